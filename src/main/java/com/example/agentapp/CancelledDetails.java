/*
 * Shows the details of one cancelled commission and lets the agent approve the cancellation. The
 * commission ID arrives as a string extra and is parsed once. The detail fetch started here and
 * the cancel request sent from the approve button both use that parsed ID. The detail fetch fills
 * the text views and the partner photo from the returned records, and a loading overlay covers the
 * screen until that fetch ends in any way. A successful cancel, like the back button, starts the
 * Dashboard activity.
 */
package com.example.agentapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.example.agentapp.apiservice.ApiService;
import com.example.agentapp.model.CancelResponse;
import com.example.agentapp.model.UnpaidTransactionInformation;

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

public class CancelledDetails extends AppCompatActivity {
    private LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_details);


        TextView name = findViewById(R.id.txt_cancelPartnerName);
        TextView partnerID = findViewById(R.id.txt_cancelParnterID);
        TextView totalPayment = findViewById(R.id.etcancelTotalPayment);
        TextView commissionAmount = findViewById(R.id.etcancelTotalCommission);
        TextView balance = findViewById(R.id.etcancelBalance);
        TextView numberOfPayment = findViewById(R.id.etcancelNumberOfPayments);
        TextView transactionNumber = findViewById(R.id.etcancelTransctionNo);
        ImageView partnerImage = findViewById(R.id.imgView_cancelParnterImage);
        Button btnApproveCancel = findViewById(R.id.btnApproveCancel);

        lottieAnimationView = findViewById(R.id.transLoadingAnimationView);
        RelativeLayout loadingOverlay = findViewById(R.id.transLoadingOverlay);

        // The overlay and animation stay up until the first fetch returns; every outcome hides
        // them.
        loadingOverlay.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();

        Intent intent = getIntent();
        String selectedCommissionID = intent.getStringExtra("SELECTED_COMMISSIONID");

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC level logs the request and response lines only, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // Build Retrofit instance
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        // The extra must be a decimal integer string; the adapter writes it with String.valueOf of
        // the commission ID, so "42" becomes 42. This parsed value is reused later by the approve
        // button's cancel call.
        int commissionID = Integer.parseInt(selectedCommissionID);
        ApiService apiService = retrofit.create(ApiService.class);
        // The call is built here but not sent yet. enqueue runs it on OkHttp's background threads,
        // and Retrofit on Android delivers the callbacks on the main thread, so the views can be
        // changed directly inside them.
        Call<List<UnpaidTransactionInformation>> call = apiService.getUnpaidTransactionInformation(commissionID);


        call.enqueue(new Callback<List<UnpaidTransactionInformation>>() {
            @Override
            public void onResponse(Call<List<UnpaidTransactionInformation>> call, Response<List<UnpaidTransactionInformation>> response) {
                // Closed before the answer came: Glide can't load into a destroyed activity
                if (isDestroyed()) {
                    return;
                }
                // A non-2xx status shows the server's error text in a toast and leaves every field
                // at its layout default.
                if (!response.isSuccessful()) {
                    // Handle unsuccessful response
                    String errorBody = null;
                    try {
                        // string() consumes the body stream, so it can be read only once. An
                        // IOException leaves errorBody null, and the toast then reads "Error:
                        // null".
                        errorBody = response.errorBody().string(); // Retrieve error response body
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadingOverlay.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                    Toast.makeText(CancelledDetails.this, "Error: " + errorBody, Toast.LENGTH_LONG).show();
                    return;
                }
                // A null or empty list hides the loader without any message, so the screen stays
                // blank apart from its layout defaults.
                if (response.body() == null || response.body().isEmpty()) {
                    loadingOverlay.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                    return;
                }

                // Only the first record is used.
                UnpaidTransactionInformation transaction = response.body().get(0);

                name.setText(transaction.getPartnerFirstname() + " " + transaction.getPartnerLastname());
                partnerID.setText("Partner ID: " + transaction.getPartnerID());


                double commissionAmountValue = transaction.getCommissionAmount();
                // Two decimals with grouping in the device locale: 1234.5 shows as "1,234.50"
                // under an English locale and as "1.234,50" under German.
                commissionAmount.setText(String.format(Locale.getDefault(), "%,.2f", commissionAmountValue));


                double paymentAmountValue = transaction.getTotalPaidAmount();
                totalPayment.setText(String.format(Locale.getDefault(), "%,.2f", paymentAmountValue));


                double balanceValue = transaction.getBalance();
                balance.setText(String.format(Locale.getDefault(), "%,.2f", balanceValue));

                // Numbers go through String.valueOf because setText(int) would treat the number as
                // a string resource ID.
                numberOfPayment.setText(String.valueOf(transaction .getNumberOfPayments()));
                transactionNumber.setText(String.valueOf(transaction.getCommissionID()));

                // String.valueOf turns a null picture name into the text "null" rather than
                // throwing, so the URL below is always formed.
                String imageName = String.valueOf(transaction.getProfilePicture());

                String imageUrl = "https://api.example/public/photos/ProfilePicture/" + imageName;
                // The image loads asynchronously, so the overlay is hidden below without waiting
                // for the photo.
                Glide.with(CancelledDetails.this)
                        .load(imageUrl)
                        .placeholder(R.drawable.profile_placeholder) // placeholder image while loading
                        .error(R.drawable.profile_placeholder) // error image if loading fails
                        .into(partnerImage);

                loadingOverlay.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<UnpaidTransactionInformation>> call, Throwable t) {
                // A network or conversion failure hides the loader the same way as the other
                // paths, logs the throwable and shows its message.
                loadingOverlay.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);
                Log.e("RetrofitError", "Error during API call", t);
                Toast.makeText(CancelledDetails.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Each tap sends its own cancel request for the commission ID parsed above.
        btnApproveCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Call<CancelResponse> call = apiService.cancelCommission(commissionID);
                call.enqueue(new Callback<CancelResponse>() {
                    @Override
                    public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {
                        // Unlike the detail fetch, this path uses no loading overlay. A failure
                        // only shows a toast and keeps the user on this screen.
                        if (!response.isSuccessful()) {
                            String errorBody = null;
                            try {
                                errorBody = response.errorBody().string(); // Retrieve error response body
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(CancelledDetails.this, "Error: " + errorBody, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The response body is never read, so any 2xx reply moves on to the
                        // Dashboard.
                        Intent intent = new Intent(CancelledDetails.this, Dashboard.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<CancelResponse> call, Throwable t) {
                        // Handle network failure
                        Log.e("RetrofitError", "Error during API call", t);
                        Toast.makeText(CancelledDetails.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new Dashboard activity instead of finishing this one, so this screen
                // stays on the back stack.
                Intent intent = new Intent(CancelledDetails.this, Dashboard.class);
                startActivity(intent);
            }
        });
    }
}
