package com.example.agentapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.example.agentapp.apiservice.ApiService;
import com.example.agentapp.model.TransactionInformation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows one paid transaction, fetched by the ID in the SELECTED_PAYMENTID extra. The loading
 * overlay covers the screen until the request succeeds, returns an error, or fails.
 */
public class TransactionDetails extends AppCompatActivity {

    private LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);

        final TextView name = findViewById(R.id.txt_TransInfoPartnerName);
        final TextView partnerID = findViewById(R.id.txt_TransInfoPartnerID);
        final TextView paymentAmount = findViewById(R.id.et_TransInfoPaymentAmount);
        final TextView paymentDate = findViewById(R.id.et_TransInfoPaymentDate);
        final TextView paymentMethod = findViewById(R.id.et_TransInfoPaymentMethod);

        final ImageView partnerImage = findViewById(R.id.imgView_PartnerImage);
        final ImageView proofOfPayment = findViewById(R.id.imgView_TransInfo_ProofOfPayment);

        lottieAnimationView = findViewById(R.id.transLoadingAnimationView);
        final RelativeLayout loadingOverlay = findViewById(R.id.transLoadingOverlay);

        // Show the loading overlay
        loadingOverlay.setVisibility(View.VISIBLE);

        // Show the loading indicator while fetching data
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();

        // Holds the payment ID that TransactionAdapter sent as a String. It is parsed to an int
        // below before the request is built.
        String selectedPaymentID = getIntent().getStringExtra("SELECTED_PAYMENTID");

        // Create a custom OkHttpClient with a logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At BASIC level, only the request and response lines are logged, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // Create Retrofit instance with the custom OkHttpClient
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        // Parse the selected ID to an integer
        int paymentID = Integer.parseInt(selectedPaymentID);

        // Create ApiService instance
        ApiService apiService = retrofit.create(ApiService.class);

        // Make the API call to fetch transaction details based on the provided ID
        Call<List<TransactionInformation>> call = apiService.getTransactionInformation(paymentID);

        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be changed directly inside them.
        call.enqueue(new Callback<List<TransactionInformation>>() {
            @Override
            public void onResponse(Call<List<TransactionInformation>> call, Response<List<TransactionInformation>> response) {
                // Closed before the answer came: Glide can't load into a destroyed activity
                if (isDestroyed()) {
                    return;
                }
                // Non-2xx HTTP responses arrive here, not in onFailure. Only transport or
                // conversion errors reach onFailure.
                if (!response.isSuccessful()) {
                    String errorBody = null;
                    try {
                        // The error body can be read only once. If reading it fails, the toast
                        // shows "Error: null".
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Hide the loading overlay and indicator on an error response
                    loadingOverlay.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                    Toast.makeText(TransactionDetails.this, "Error: " + errorBody, Toast.LENGTH_LONG).show();
                } else if (response.body() == null || response.body().isEmpty()) {
                    // No payment came back: there is nothing to show, so only the overlay goes
                    loadingOverlay.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                } else {
                    // Display the details of the first transaction in the list
                    TransactionInformation transaction = response.body().get(0);
                    // Only the first element of the returned list is shown; any further elements
                    // are ignored.
                    name.setText(transaction.getPartnerFirstname() + " " + transaction.getPartnerLastname());
                    partnerID.setText("Agent ID: " + transaction.getPartnerID());

                    double paymentAmountValue = transaction.getAmount();
                    // Two decimals with grouping, but no currency sign, unlike the list rows.
                    paymentAmount.setText(String.format(Locale.getDefault(), "%,.2f", paymentAmountValue));

                    Date paymentDate1 = transaction.getPaymentDate();
                    // Full month name, unpadded day and four-digit year. The month name follows
                    // the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
                    String formattedDate = sdf.format(paymentDate1);
                    paymentDate.setText(formattedDate);

                    paymentMethod.setText(transaction.getPaymentMethod());

                    // load and display the profile picture
                    String imageName = String.valueOf(transaction.getProfilePicture());
                    // A null picture name becomes the text "null" here, giving a URL that still
                    // loads into the error drawable path.
                    String imageUrl = "https://portal.example/public/photos/ProfilePicture/" + imageName;

                    Glide.with(TransactionDetails.this)
                            .load(imageUrl)
                            .placeholder(R.drawable.profile_placeholder) // Placeholder image while loading
                            .error(R.drawable.profile_placeholder)       // Error image if loading fails
                            .into(partnerImage);

                    // load and display the receipt
                    String receiptImage = String.valueOf(transaction.getReceipt());
                    String imageReceiptUrl = "https://portal.example/public/photos/Receipt/" + receiptImage;

                    // The receipt falls back to a different drawable than the profile picture.
                    Glide.with(TransactionDetails.this)
                            .load(imageReceiptUrl)
                            .placeholder(R.drawable.mayorspermit) // Placeholder image while loading
                            .error(R.drawable.mayorspermit)       // Error image if loading fails
                            .into(proofOfPayment);

                    // Hide the loading overlay
                    loadingOverlay.setVisibility(View.GONE);
                    // Hide the loading indicator after data is fetched
                    lottieAnimationView.cancelAnimation();
                    // The overlay and animation are hidden on every outcome. Any new exit path
                    // must hide them too, or the overlay stays over the screen.
                    lottieAnimationView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<TransactionInformation>> call, Throwable t) {
                // Hide the loading overlay
                loadingOverlay.setVisibility(View.GONE);
                // Hide the loading indicator on failure
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);

                // Log the error for debugging
                Log.e("RetrofitError", "Error during API call", t);

                // getMessage may be null, which shows as "Error: null".
                Toast.makeText(TransactionDetails.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens a new Dashboard rather than finishing, so this activity stays in the
                // back stack beneath it.
                Intent intent = new Intent(TransactionDetails.this, Dashboard.class);
                startActivity(intent);
            }
        });
    }
}
