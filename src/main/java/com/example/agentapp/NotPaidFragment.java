/*
 * Lists the stored agent's unpaid transactions in a RecyclerView, fetched from the portal API with
 * the agent ID from "MyPrefs". onCreateView hides the list behind a running shimmer placeholder
 * and starts the first fetch. A successful reply installs a new adapter and, 3 s later, swaps the
 * shimmer for the list. The same fetch runs on swipe-to-refresh and, while the fragment is
 * resumed, every DELAY ms through a runnable that reposts itself until onPause cancels it. Error
 * replies and network failures are shown as a long toast while an activity is attached.
 */
package com.example.agentapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agentapp.apiservice.ApiService;
import com.example.agentapp.model.UnpaidTransaction;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotPaidFragment extends Fragment {
    String nameList[] = {"Maria Santos", "Juan Dela Cruz", "Manny Pacquiao", "Lucio Tan", "Elon Musk"};
    String businessList[] = {"Edison Corp.", "ABC Inc.", "Phil. Airline", "Manny Gym", "Tesla"};
    int images[] = {R.drawable.maria, R.drawable.profile, R.drawable.manny, R.drawable.lucio, R.drawable.elon};
    RecyclerView recyclerView;
    private LinearLayout listContainer;

    ShimmerFrameLayout shimmerContainer;
    private UnpaidTransactionAdapter adapter;

    /**
     * Created with the fragment on the main thread, so the refresh runnable runs on the main
     * looper.
     */
    private Handler handler = new Handler();
    private final int DELAY = 20000;
    /**
     * Fetches, then schedules itself DELAY ms (20 s) later, repeating until onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchDataAndRefresh();
            handler.postDelayed(this, DELAY);
        }
    };

    public NotPaidFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_not_paid, container, false);

        // Initialize ShimmerFrameLayout
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        listContainer = view.findViewById(R.id.listContainer);
        recyclerView = view.findViewById(R.id.unpaidTransactionRecyclerView);
        // The list starts hidden, so only the shimmer shows until the delayed swap that follows a
        // successful fetch.
        listContainer.setVisibility(View.GONE);
        shimmerContainer.startShimmer();

        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeReferesh);

        fetchDataAndRefresh();

        // The spinner is cleared as soon as the request is queued, not when the reply arrives, so
        // it only flashes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDataAndRefresh();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules the first timed refresh 20 s after resume. onPause removes it, so timers do
        // not pile up across resumes.
        handler.postDelayed(refreshRunnable, DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    private void fetchDataAndRefresh() {
        // Fetch data from Retrofit/API and update UI
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://agent-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        // Retrieve the agentID from shared preferences
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // getContext() returns null once the fragment is detached, so this must only run while
        // attached. If no ID was stored, -1 is sent.
        int agentID = sharedPreferences.getInt("agentID", -1);

        ApiService apiService = retrofit.create(ApiService.class);
        Call<List<UnpaidTransaction>> call = apiService.getUnpaidTransactions(agentID);

        call.enqueue(new Callback<List<UnpaidTransaction>>() {
            @Override
            public void onResponse(Call<List<UnpaidTransaction>> call, Response<List<UnpaidTransaction>> response) {
                if (!response.isSuccessful()) {
                    String errorBody = null;
                    try {
                        // If reading the error body fails, errorBody stays null and the toast
                        // reads "Error: null".
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A reply can arrive after the fragment has left its activity. Without an
                    // activity, no toast is shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error: " + errorBody, Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                // A new main-thread Handler is made for each reply. Every success queues another 3
                // s reveal, and repeats leave the same end state: shimmer gone, list visible.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                }, 3000);

                // Each success builds a new layout manager and adapter, so the rows reflect only
                // the latest reply.
                List<UnpaidTransaction> transactions = response.body();

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new UnpaidTransactionAdapter(getActivity(), transactions);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<UnpaidTransaction>> call, Throwable t) {
                // Failures are both logged with the stack trace and toasted with the exception
                // message when an activity is attached.
                Log.e("RetrofitError", "Error during API call", t);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * position indexes the five-entry nameList, so it must be 0..4.
     */
    private void showDialogForItem(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Selected Item");
        builder.setMessage("You selected: " + nameList[position]);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); // Dismiss the dialog
            }
        });
        builder.show();
    }
}
