/*
 * Lists the stored agent's paid transactions the same way as the unpaid tab. A shimmer placeholder
 * shows first, one fetch runs on creation and one on each swipe-to-refresh, and each success
 * replaces the adapter and reveals the list 3 s later. Unlike the unpaid tab, it has no timer, so
 * the data changes only when the view is created or the user swipes. Error replies and network
 * failures are toasted when an activity is still attached.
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
import com.example.agentapp.model.PaidTransaction;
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

public class PaidFragment extends Fragment {
    String nameList[] = {"Juan Dela Cruz", "Maria Santos", "Lucio Tan", "Manny Pacquiao", "Elon Musk"};
    String businessList[] = {"Edison Corp.", "ABC Inc.", "Phil. Airline", "Manny Gym", "Tesla"};
    int images[] = {R.drawable.profile, R.drawable.maria, R.drawable.lucio, R.drawable.manny, R.drawable.elon};
    RecyclerView recyclerView;
    private TransactionAdapter adapter;
    private LinearLayout listContainer;

    ShimmerFrameLayout shimmerContainer;

    public PaidFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paid, container, false);

        // Initialize ShimmerFrameLayout
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        listContainer = view.findViewById(R.id.listContainer);
        recyclerView = view.findViewById(R.id.paidTransactionRecyclerView);
        // The list is hidden until the delayed reveal after a successful fetch, leaving the
        // shimmer as the only content.
        listContainer.setVisibility(View.GONE);
        shimmerContainer.startShimmer();

        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeReferesh);

        // The only automatic load. No timer refetches this tab later.
        fetchDataAndRefresh();

        // The spinner is cleared right after queuing the request rather than when the reply
        // arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDataAndRefresh();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Uses getContext(), so it is only valid while the fragment is attached. Each call builds its
     * own client with request-line logging.
     */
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
        // When no agent ID has been stored, -1 is sent as the ID.
        int agentID = sharedPreferences.getInt("agentID", -1);

        ApiService apiService = retrofit.create(ApiService.class);
        // Retrofit delivers the callbacks below on the main thread, so they update views directly.
        Call<List<PaidTransaction>> call = apiService.getTransactions(agentID);

        call.enqueue(new Callback<List<PaidTransaction>>() {
            @Override
            public void onResponse(Call<List<PaidTransaction>> call, Response<List<PaidTransaction>> response) {
                if (!response.isSuccessful()) {
                    String errorBody = null;
                    try {
                        // If reading the error body throws, errorBody stays null and the toast
                        // shows "Error: null".
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Skips the toast when the reply arrives after the fragment has lost its
                    // activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error: " + errorBody, Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                // Each success schedules its own 3 s reveal. Repeats end in the same state, with
                // the shimmer gone and the list shown.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                }, 3000);

                List<PaidTransaction> transactions = response.body();

                // A new layout manager and adapter are set on every success, so the list shows
                // only the latest reply.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new TransactionAdapter(getActivity(), transactions);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<PaidTransaction>> call, Throwable t) {
                // Logged with its stack trace, then the message is toasted if an activity is
                // attached.
                Log.e("RetrofitError", "Error during API call", t);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * position indexes the five-entry nameList, so it must lie in 0..4.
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
