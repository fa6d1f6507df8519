/*
 * Shows the stored agent's commission totals, name and photo from the portal API, using the agent
 * ID kept in the "MyPrefs" preferences, above a tab bar and a ViewPager2 that follow each other.
 * onCreate wires the views and runs the first fetch. onResume starts a timer that reposts itself
 * and refetches every DELAY ms, and onPause cancels it, so polling runs only while the screen is
 * in the foreground. Each successful reply overwrites the text views, the progress bar and the
 * photo and QR click handlers using the first record of the returned list.
 */
package com.example.agentapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.example.agentapp.apiservice.ApiService;
import com.example.agentapp.model.DashboardInfo;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dashboard extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    ViewPagerAdapter viewPagerAdapter;
    TextView paidCommission, totalCommission, balance, dashFname, dashLname;
    ImageButton btnQR;
    ImageView agentImage;
    ProgressBar progressBar;
    /**
     * Created with the activity on the main thread, so the runnables it posts run on the main
     * looper and can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Time between refreshes in milliseconds: 20000 ms is 20 seconds.
     */
    private final int DELAY = 20000;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts a fetch, then schedules itself again, so polling continues every DELAY ms until
     * onPause removes it with removeCallbacks.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchDataAndRefresh();
            handler.postDelayed(this, DELAY);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager2 = findViewById(R.id.viewpager);

        // The tab listener and page callback below map positions one to one, so every page
        // position must also exist as a tab.
        viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager2.setAdapter(viewPagerAdapter);

        paidCommission = findViewById(R.id.textViewDashPaidCommission);
        totalCommission = findViewById(R.id.textViewDashTotalCommission);
        balance = findViewById(R.id.textViewBalance);

        dashFname = findViewById(R.id.textViewDashFirstName);
        dashLname = findViewById(R.id.textViewDashLastName);
        agentImage = findViewById(R.id.imgView_proAgentImage);
        progressBar = findViewById(R.id.progressBar);

        // The first load runs here rather than in onResume, so data is requested at once while the
        // timer's first run comes DELAY after resume.
        fetchDataAndRefresh();

        // Tab taps move the pager. The page callback below moves the tab on swipes, which keeps
        // both on the same index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager2.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.getTabAt(position).select();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a single run 20 s from now, and the runnable chains the rest. Because onPause
        // removes it, repeated resume and pause cycles do not stack timers.
        handler.postDelayed(refreshRunnable, DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    private void refreshContent() {
        Toast.makeText(this, "Dashboard Toast", Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call. BASIC logging writes the
     * request and response lines to logcat, not the bodies.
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
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // If no ID was ever stored, the request still goes out with -1 as the agent ID.
        int agentID = sharedPreferences.getInt("agentID", -1);

        ApiService apiService = retrofit.create(ApiService.class);
        // enqueue runs the request off the main thread. Retrofit on Android delivers the callbacks
        // on the main thread, which is why the views are updated directly inside them.
        Call<List<DashboardInfo>> call = apiService.getDashboardInfo(agentID);
        call.enqueue(new Callback<List<DashboardInfo>>() {
            @Override
            public void onResponse(Call<List<DashboardInfo>> call, Response<List<DashboardInfo>> response) {
                // Closed before the answer came: Glide can't load into a destroyed activity
                if (isDestroyed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    try {
                        // The error text is read and thrown away. Nothing is shown to the user,
                        // and the views keep their previous values.
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // An agent with no record gets an empty list, which leaves the views as they are.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                }

                // Only the first record is used. Any further entries in the list are ignored.
                final DashboardInfo dashboardInfo = response.body().get(0);

                double totalCommissionValue = dashboardInfo.getTotalCommission();
                double balanceValue = dashboardInfo.getBalance();
                double paidValue = dashboardInfo.getTotalPayment();

                // Locale.US fixes comma grouping and a dot decimal whatever the device locale, so
                // 1234567.891 becomes "₱1,234,567.89".
                totalCommission.setText("₱" + String.format(Locale.US, "%,.2f", totalCommissionValue));
                balance.setText("₱" + String.format(Locale.US, "%,.2f", balanceValue));
                paidCommission.setText("₱" + String.format(Locale.US, "%,.2f", paidValue));

                dashFname.setText(dashboardInfo.getAgentFirstName());
                dashLname.setText(dashboardInfo.getAgentLastName());

                // Percent of commission already paid, clamped to 0..100: 750 paid of 1000 gives
                // 75. With a total of 0, 0/0 is NaN, which passes through max and min and casts to
                // 0. A positive paid value over 0 gives Infinity, which clamps to 100.
                int progressValue = (int) Math.min(Math.max((paidValue / totalCommissionValue) * 100, 0), 100);
                progressBar.setProgress(progressValue);
                // With a maximum of 100, the value set above reads directly as a percent.
                progressBar.setMax(100);

                // The stored file name is appended to the portal's profile-photo folder. The same
                // URL is passed on to the profile screen.
                final String imageName = String.valueOf(dashboardInfo.getProfilePicture());
                final String imageUrl = "https://agent-portal.example/public/photos/ProfilePicture/" + imageName;

                Glide.with(Dashboard.this).load(imageUrl).into(agentImage);

                // Listeners are replaced on each successful refresh, so a tap sends the agent ID
                // and image URL from the latest reply.
                agentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Dashboard.this, UpdateProfile.class);
                        intent.putExtra("agentID", agentID);
                        intent.putExtra("profile", imageUrl);
                        startActivity(intent);
                    }
                });

                // The QR button is looked up and wired only here, so it does nothing until the
                // first successful response arrives.
                btnQR = findViewById(R.id.btn_qr);
                btnQR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Dashboard.this, QRCode.class);

                        // The name is built at tap time from the record captured by this refresh,
                        // e.g. first "Ana" and last "Reyes" give "Ana Reyes".
                        String agentName = dashboardInfo.getAgentFirstName() + " " + dashboardInfo.getAgentLastName();
                        int agentId = dashboardInfo.getAgentID();

                        intent.putExtra("EXTRA_NAME", agentName);
                        intent.putExtra("EXTRA_AGENT_ID", agentId);

                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(Call<List<DashboardInfo>> call, Throwable t) {
                // Network and parsing failures are only logged. The views keep their values and
                // the timer keeps running.
                Log.e("RetrofitError", "Error during API call", t);
            }
        });
    }
}
