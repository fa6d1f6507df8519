/*
 * Lets an agent replace the profile photo. The current photo loads from the "profile" extra, and
 * the button opens the gallery picker. The picked image's bytes are posted as a multipart upload
 * together with the agent ID. The new picture replaces the shown one only after the server answers
 * with success. An error reply or a network failure ends in a toast, and a local read error is
 * only printed.
 */
package com.example.agentapp;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.agentapp.apiservice.ApiService;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the agent's photo from the "profile" extra and replaces it with one picked from the
 * gallery, uploaded for the agent in the "agentID" extra.
 */
public class UpdateProfile extends AppCompatActivity {

    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private ImageView imgViewProfile;
    /**
     * -1 when the "agentID" extra is missing; it is sent to the server unchanged.
     */
    private int agentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        imgViewProfile = findViewById(R.id.imgViewProfile);
        Button btnUpdateProfile = findViewById(R.id.btnUpdateProfile);

        agentID = getIntent().getIntExtra("agentID", -1);
        // The placeholder shows while loading and also when the load fails.
        Glide.with(this)
                .load(getIntent().getStringExtra("profile"))
                .placeholder(R.drawable.profile_placeholder)
                .error(R.drawable.profile_placeholder)
                .into(imgViewProfile);

        btnUpdateProfile.setOnClickListener(v -> {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            uploadImage(data.getData());
        }
    }

    private void uploadImage(Uri selectedImage) {
        // BASIC logging records the request line and response code, not the image bytes.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://agent-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        ContentResolver contentResolver = getContentResolver();
        // The MIME type sets both the part's content type and the file name's extension; for
        // image/png the extension is png, so the part is named image.png.
        String type = contentResolver.getType(selectedImage);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);

        // Try-with-resources closes the stream; the whole image is read into memory before the
        // request is built.
        try (InputStream inputStream = contentResolver.openInputStream(selectedImage)) {
            byte[] bytes = IOUtils.toByteArray(inputStream);
            // The agent ID travels as its decimal text in a plain-text part.
            RequestBody requestpartnerid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(agentID));
            RequestBody requestFile = RequestBody.create(MediaType.parse(type), bytes);
            // The file goes under the form field "image".
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", "image." + extension, requestFile);

            apiService.uploadImage(requestpartnerid, body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        String errorBody = null;
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(UpdateProfile.this, "Error: " + errorBody, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Shows the picked local image rather than reloading it from the server.
                    imgViewProfile.setImageURI(selectedImage);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("RetrofitError", "Error during API call", t);
                    Toast.makeText(UpdateProfile.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            // A read failure only prints the trace: no request is sent and no toast appears.
            e.printStackTrace();
        }
    }
}
