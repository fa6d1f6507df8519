/*
 * Lists the signed-in agent's cancelled transactions in a RecyclerView and keeps the list up to
 * date. Each fetch reads the agent ID from the "MyPrefs" shared preferences and asks the API for
 * that agent's cancelled transactions. It then replaces the adapter with a new one built from the
 * reply. Fetches run when the view is created, on a swipe-to-refresh gesture, and every 20 seconds
 * while the fragment is resumed. A shimmer placeholder covers the list until a successful reply
 * arrives.
 */
package com.example.agentapp;

import android.content.Context;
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
import com.example.agentapp.model.CancelledTransaction;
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

public class CancelledFragment extends Fragment {

    CancelledTransactionAdapter adapter;
    RecyclerView recyclerView;
    ShimmerFrameLayout shimmerContainer;

    private LinearLayout listContainer;
    /**
     * Main-thread handler that drives the periodic refresh. onResume, onPause and the runnable all
     * share it, so removeCallbacks can cancel what the others posted.
     */
    private Handler handler = new Handler();
    /**
     * Polling interval in milliseconds: 20000 ms is 20 seconds.
     */
    private final int DELAY = 20000;

    String[] nameList = {"Alex Example", "Sam Example", "Manny Pacquiao", "Lucio Tan", "Elon Musk"};
    String [] businessList = {"Edison Corp.", "ABC Inc.", "Phil. Airline", "Manny Gym", "Tesla"};
    int[] images = { R.drawable.maria, R.drawable.profile, R.drawable.manny, R.drawable.lucio, R.drawable.elon};

    public CancelledFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancelled, container, false);

        shimmerContainer = view.findViewById(R.id.shimmer_view_container);

        recyclerView = view.findViewById(R.id.cancelledTransactionRecyclerView);

        listContainer = view.findViewById(R.id.listContainer);
        // The list stays hidden until a successful reply; the shimmer takes its place meanwhile.
        listContainer.setVisibility(View.GONE);

        shimmerContainer.startShimmer();

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeReferesh);

        // The first load happens here; the periodic refresh scheduled in onResume starts only one
        // DELAY later.
        fetchDataAndRefresh();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDataAndRefresh();
                // enqueue returns before the reply arrives, so the spinner is cleared as soon as
                // the request is queued, not when the new data is shown.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Schedules the first poll one DELAY after resuming; from then on the runnable reposts
        // itself.
        handler.postDelayed(refreshRunnable, DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending post of the runnable, which stops the polling chain while the
        // fragment is not in the foreground.
        handler.removeCallbacks(refreshRunnable);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchDataAndRefresh();
            // Reposting after each fetch keeps one pending callback at a time, so a fetch starts
            // about every 20 s until onPause.
            handler.postDelayed(this, DELAY);
        }
    };


    /**
     * Builds a fresh OkHttp client and Retrofit instance on every call. The fragment must be
     * attached, because the result of getContext() is used directly.
     */
    private void fetchDataAndRefresh() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Create OkHttpClient
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // Build Retrofit instance
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // If no agent ID was saved, the fallback -1 is sent to the API unchanged.
        int agentID = sharedPreferences.getInt("agentID", -1);

        ApiService apiService = retrofit.create(ApiService.class);
        Call<List<CancelledTransaction>> call = apiService.getCancelledTransacction(agentID);

        // Asynchronously send request and handle the result on the UI thread
        call.enqueue(new Callback<List<CancelledTransaction>>() {
            @Override
            public void onResponse(Call<List<CancelledTransaction>> call, Response<List<CancelledTransaction>> response) {
                if (!response.isSuccessful()) {
                    // Handle unsuccessful response
                    String errorBody = null;
                    try {
                        errorBody = response.errorBody().string(); // Retrieve error response body
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // getActivity() returns null once the fragment is detached, so the toast is
                    // skipped if the reply arrives after that.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error: " + errorBody, Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                // This is a separate Handler from the polling one, so onPause does not cancel the
                // delayed reveal. The list appears 3000 ms after a successful reply.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                }, 3000);
                // Retrofit automatically handles JSON deserialization
                List<CancelledTransaction> transactions = response.body();
                // Populate RecyclerView with transaction data
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // A new adapter on every reply replaces the old one, so the rows always show the
                // latest reply in full.
                adapter = new CancelledTransactionAdapter(getActivity(), transactions);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<CancelledTransaction>> call, Throwable t) {
                // Handle failure
                Log.e("RetrofitError", "Error during API call", t); // Log the throwable
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
