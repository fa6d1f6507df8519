/*
 * Logs an agent in. The login button sends the typed username and password to the server. The
 * reply either shows a toast or saves the first returned agent's ID in preferences and then opens
 * the Dashboard. The register link opens the registration screen instead. The request runs
 * asynchronously. A non-2xx reply, an empty result and a network failure each end in a toast and
 * leave this screen in place.
 */
package com.example.agentapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.agentapp.apiservice.ApiService;
import com.example.agentapp.model.Login;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Login screen and launcher. A matching agent's ID is stored as "agentID" in the "MyPrefs"
 * preferences, which every other screen reads, and the Dashboard opens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Looked up once in onCreate and read again on every click, so login always sends what is
     * typed at that moment.
     */
    EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
        findViewById(R.id.registerLink).setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, RegisterActivity.class)));
    }

    /**
     * Builds a new Retrofit client on each click and caches nothing between attempts, so repeated
     * taps send separate requests.
     */
    private void login() {
        // No logging interceptor here: the request line holds the password.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://agent-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<List<Login>> call = apiService.getLogin(etUsername.getText().toString(), etPassword.getText().toString());

        call.enqueue(new Callback<List<Login>>() {
            @Override
            public void onResponse(Call<List<Login>> call, Response<List<Login>> response) {
                if (!response.isSuccessful()) {
                    String errorBody = null;
                    try {
                        // If reading the error body fails, errorBody stays null and the toast
                        // reads "Error: null".
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(MainActivity.this, "Error: " + errorBody, Toast.LENGTH_LONG).show();
                    return;
                }

                // The server answers with the matching agents, none for a wrong username or password.
                List<Login> agents = response.body();
                if (agents == null || agents.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Login failed: wrong username or password", Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                // Only the first matching agent is used. apply() writes to disk in the background,
                // but the in-memory value changes at once, so the Dashboard started next can read
                // it.
                sharedPreferences.edit().putInt("agentID", agents.get(0).getAgentID()).apply();
                startActivity(new Intent(MainActivity.this, Dashboard.class));
            }

            @Override
            public void onFailure(Call<List<Login>> call, Throwable t) {
                Log.e("RetrofitError", "Error during API call", t);
                Toast.makeText(MainActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
