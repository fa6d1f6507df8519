/*
 * Shows the details of one unpaid commission. onCreate reads a commission ID from the launching
 * Intent, shows a loading overlay with a Lottie animation, and asks the server for the matching
 * record through Retrofit. The asynchronous callback fills the text views from the first list item
 * and loads the partner photo with Glide, or shows a Toast on failure. Every branch of the
 * callback hides the overlay and stops the animation, so the screen is not left behind it. A back
 * button opens the Dashboard activity.
 */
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

public class UnpaidTransactionDetails extends AppCompatActivity {
    /**
     * Kept as a field, while the overlay layout is a local; the callbacks can use the local
     * because it is effectively final.
     */
    private LottieAnimationView lottieAnimationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpaid_transaction_details);
        TextView name = findViewById(R.id.txt_UnpaidPartnerName);
        TextView partnerID = findViewById(R.id.txt_UnpaidParnterID);
        TextView totalPayment = findViewById(R.id.etUnpaidTotalPayment);
        TextView commissionAmount = findViewById(R.id.etUnpaidTotalCommission);
        TextView balance = findViewById(R.id.etUnpaidBalance);
        TextView numberOfPayment = findViewById(R.id.etUnpaidNumberOfPayments);

        TextView transactionNumber = findViewById(R.id.etUnpaidTransctionNo);

        ImageView partnerImage = findViewById(R.id.imgView_unpaidParnterImage);

        lottieAnimationView = findViewById(R.id.transLoadingAnimationView);
        RelativeLayout loadingOverlay = findViewById(R.id.transLoadingOverlay);

        // The overlay is shown before the request is built so progress covers the whole round
        // trip; each callback branch hides it again.
        loadingOverlay.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();

        Intent intent = getIntent();
        // Arrives as a string and is null unless the caller put it under exactly this key.
        String selectedCommissionID = intent.getStringExtra("SELECTED_COMMISSIONID");
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines with status and timing, not headers or
        // bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // A new OkHttp client and Retrofit instance are built on each launch of this screen.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://agentportal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        // parseInt throws NumberFormatException when the extra is null or not a whole number,
        // before any request is queued; for example "42" gives 42 but "42a" throws.
        int commissionID = Integer.parseInt(selectedCommissionID);

        ApiService apiService = retrofit.create(ApiService.class);

        Call<List<UnpaidTransactionInformation>> call = apiService.getUnpaidTransactionInformation(commissionID);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, so the callbacks can touch views directly.
        call.enqueue(new Callback<List<UnpaidTransactionInformation>>() {

            @Override
            public void onResponse(Call<List<UnpaidTransactionInformation>> call, Response<List<UnpaidTransactionInformation>> response) {
                // Closed before the answer came: Glide can't load into a destroyed activity
                if (isDestroyed()) {
                    return;
                }
                // A non-2xx status still arrives in onResponse, not onFailure; the server's error
                // text is read once for the Toast, which reads "Error: null" if that read fails.
                if (!response.isSuccessful()) {
                    String errorBody = null;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    loadingOverlay.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                    Toast.makeText(UnpaidTransactionDetails.this, "Error: " + errorBody, Toast.LENGTH_LONG).show();
                    return;
                }
                // An empty list means no record came back: the overlay is removed, the fields keep
                // their layout defaults and no message is shown.
                if (response.body() == null || response.body().isEmpty()) {
                    loadingOverlay.setVisibility(View.GONE);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                    return;
                }

                // Only the first item is shown; any further items are ignored.
                UnpaidTransactionInformation trans = response.body().get(0);
                name.setText(trans.getPartnerFirstname() + " " + trans.getPartnerLastname());
                partnerID.setText("Partner ID: " + trans.getPartnerID());
                double commissionAmountValue = trans.getCommissionAmount();
                // %,.2f uses the device locale for grouping and the decimal mark, so 12345.5 shows
                // as 12,345.50 in an English locale.
                commissionAmount.setText(String.format(Locale.getDefault(), "%,.2f", commissionAmountValue));

                double paymentAmountValue = trans.getTotalPaidAmount();
                totalPayment.setText(String.format(Locale.getDefault(), "%,.2f", paymentAmountValue));
                double balanceValue = trans.getBalance();
                balance.setText(String.format(Locale.getDefault(), "%,.2f", balanceValue));
                numberOfPayment.setText(String.valueOf(trans.getNumberOfPayments()));
                transactionNumber.setText(String.valueOf(trans.getCommissionID()));

                // String.valueOf turns a null picture name into the text "null", which still
                // builds a URL; if that load fails, Glide shows the error drawable.
                String imageName = String.valueOf(trans.getProfilePicture());
                String imageUrl = "https://agentportal.example/public/photos/ProfilePicture/" + imageName;

                // Glide.with(this activity) ties the load to the activity's lifecycle, and the
                // placeholder shows while the image loads.
                Glide.with(UnpaidTransactionDetails.this)

                        .load(imageUrl)
                        .placeholder(R.drawable.profile_placeholder)
                        .error(R.drawable.profile_placeholder) // Placeholder image if something goes wrong
                        .into(partnerImage);

                // Hidden only after every field is set, so all the data appears at once.
                loadingOverlay.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<UnpaidTransactionInformation>> call, Throwable t) {
                // Network errors, timeouts and a body that cannot be converted into the model list
                // all arrive here.
                loadingOverlay.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);

                Log.e("RetrofitError", "Error during API call", t);
                Toast.makeText(UnpaidTransactionDetails.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        ImageButton back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new Dashboard instance on top of the back stack rather than finishing
                // this one.
                Intent intent = new Intent(UnpaidTransactionDetails.this, Dashboard.class);
                startActivity(intent);
            }
        });
    }

}
