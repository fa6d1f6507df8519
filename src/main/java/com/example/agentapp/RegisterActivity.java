/*
 * Runs a registration screen that collects personal details, a birth date and up to three photos,
 * then registers an account through a chain of Retrofit calls. Tapping register checks required
 * fields, asks the server whether the person already has an account, then whether the username is
 * taken, and only then submits the registration; each call is started from the previous call's
 * callback, so they run strictly in that order. When registration succeeds, the returned partner
 * ID is used to upload each chosen photo as its own multipart request. Photo buttons record which
 * ImageView is being filled in currentSelectedImageView before opening the camera or gallery, and
 * onActivityResult reads that field to decide which URI field gets the result. The URI fields are
 * the only link between photo selection and the later uploads.
 */
package com.example.agentapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.example.agentapp.apiservice.ApiService;
import com.example.agentapp.model.RegisterResponse;
import com.example.agentapp.model.ValidateAccountResponse;
import com.example.agentapp.model.ValidateUsernameResponse;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the screen's form fields, the chosen photo URIs and the loading overlay; all network
 * callbacks and activity results write back into these fields on the UI thread.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    private static final int PICK_IMAGE = 1;
    private static final int TAKE_PHOTO = 2;

    private Button btnProfile, btnValidIDFront, btnValidIDBack, btnRegister;
    private ImageView imgView_ProfilePicture, imgView_ValidIDFront, imgView_ValidIDBack;
    /**
     * Set in onActivityResult and read only after a successful registration; a null value means no
     * photo was chosen for that slot, and its upload is skipped.
     */
    private Uri uriProfilePicture, uriValidIDFront, uriValidIDBack, uriCOR, uriDTISEC, uriMayor;
    private TextInputEditText etFirstname, etMiddlename, etLastName, etStreet, etBarangay, etCityMunicipality, etProvince, etContactNumber, etEmail, etDateOfBirth, etUsername, etPassword;
    /**
     * Records which preview the next camera or gallery result belongs to; it is assigned by a
     * photo button just before the chooser dialog opens and compared by reference in
     * onActivityResult.
     */
    private ImageView currentSelectedImageView;
    private HashMap<ImageView, Uri> imageViewUriMap = new HashMap<>();

    //    Gallery permission request
    private static final int PERMISSIONS_REQUEST_READ_STORAGE = 101;
    //    Camera permission request
    private static final int PERMISSIONS_REQUEST_CAMERA = 102;

    /**
     * Overlay and animation shown when register is tapped and hidden again when the request chain
     * stops early, fails or succeeds, so the user cannot start a second registration while one is
     * in flight.
     */
    RelativeLayout loadingOverlay;
    LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        TextInputEditText dateEditText = findViewById(R.id.etDateOfBirth);
        // Shared by the picker dialog and the date listener; it starts at today and keeps the last
        // picked date, so reopening the picker starts from the previous choice.
        final Calendar myCalendar = Calendar.getInstance();

        lottieAnimationView = findViewById(R.id.transLoadingAnimationView);
        loadingOverlay = findViewById(R.id.transLoadingOverlay);

        // Create the onDateSetListener for the date picker
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, the same as Calendar.MONTH, so it can be
                // stored without adjustment; picking March gives 2 here.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Writes the formatted date into the field, which is the only way the birth date
                // gets into the form.
                updateLabel(myCalendar, dateEditText);
            }
        };

        // Set the click listener for the EditText
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Display a date picker dialog when the EditText is clicked
                new DatePickerDialog(RegisterActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Find the input fields
        etFirstname = findViewById(R.id.etFirstname);
        // These references are fields rather than locals because the register callbacks and
        // clearAllFocus reach them long after onCreate returns.
        etMiddlename = findViewById(R.id.etMiddlename);
        etLastName = findViewById(R.id.etLastName);
        etStreet = findViewById(R.id.etStreet);
        etBarangay = findViewById(R.id.etBarangay);
        etCityMunicipality = findViewById(R.id.etCityMunicipality);
        etProvince = findViewById(R.id.etProvince);
        etContactNumber = findViewById(R.id.etContactNumber);
        etEmail = findViewById(R.id.etEmail);
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);

        //Finding the id of button
        btnProfile = findViewById(R.id.btnProfile);
        btnValidIDFront = findViewById(R.id.btnValidIDFront);
        btnValidIDBack = findViewById(R.id.btnValidIDBack);
        btnRegister = findViewById(R.id.btnRegister);

        imgView_ProfilePicture = findViewById(R.id.imgView_ProfilePicture);
        imgView_ValidIDFront = findViewById(R.id.imgView_ValidIDFront);
        imgView_ValidIDBack = findViewById(R.id.imgView_ValidIDBack);

        // Each photo button first records its own preview as the target and then opens the
        // chooser; the order matters because onActivityResult has nothing else to tell which slot
        // a returned image fills.
        findViewById(R.id.btnProfile).setOnClickListener(v -> {
            // Drops focus from the text fields before the dialog opens, so no field keeps the
            // cursor while the user is away in the camera or gallery.
            clearAllFocus();
            currentSelectedImageView = imgView_ProfilePicture;
            selectImage();
        });

        findViewById(R.id.btnValidIDFront).setOnClickListener(v -> {
            clearAllFocus();
            currentSelectedImageView = imgView_ValidIDFront;
            selectImage();
        });

        findViewById(R.id.btnValidIDBack).setOnClickListener(v -> {
            clearAllFocus();
            currentSelectedImageView = imgView_ValidIDBack;
            selectImage();
        });

        // Runs the registration chain: local field check, account check, username check,
        // registration, then photo uploads, each step started only from the previous step's
        // success callback.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay goes up before any check, so each early exit below must hide it
                // again and cancel the animation.
                loadingOverlay.setVisibility(View.VISIBLE);

                lottieAnimationView.setVisibility(View.VISIBLE);

                lottieAnimationView.playAnimation();

                // A new client and Retrofit instance are built on every tap; BASIC logging records
                // each request line and the response code and size, not the bodies.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);  // Set the desired logging level

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                httpClient.addInterceptor(logging);  // Add the logging interceptor

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://backend.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())  // Attach the client to Retrofit
                        .build();

                ApiService apiService = retrofit.create(ApiService.class);

                // Values are captured once here and reused by the nested callbacks; middle name
                // and province are read but are not part of the required check below.
                String firstname = etFirstname.getText().toString();
                String middleName = etMiddlename.getText().toString();
                String lastname = etLastName.getText().toString();
                String username = etUsername.getText().toString();
                String contactNumber = etContactNumber.getText().toString();
                String email = etEmail.getText().toString();
                String dateString = dateEditText.getText().toString();
                String street = etStreet.getText().toString();
                String barangay = etBarangay.getText().toString();
                String cityMunicipality = etCityMunicipality.getText().toString();
                String province = etProvince.getText().toString();

                // Nine fields must be non-empty; TextUtils.isEmpty treats an empty string as
                // missing, but a field holding only spaces passes.
                if (TextUtils.isEmpty(firstname) || TextUtils.isEmpty(lastname) || TextUtils.isEmpty(username) ||
                        TextUtils.isEmpty(contactNumber) || TextUtils.isEmpty(email) || TextUtils.isEmpty(dateString) ||
                        TextUtils.isEmpty(street) || TextUtils.isEmpty(barangay) || TextUtils.isEmpty(cityMunicipality)) {
                    loadingOverlay.setVisibility(View.GONE);

                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Please complete all the fields", Toast.LENGTH_LONG).show();

                } else {
                    // First server step: asks whether a person with this name, email, contact
                    // number and birth date already has an account.
                    Call<ValidateAccountResponse> call = apiService.validateAccount(firstname, middleName, lastname,
                            email, contactNumber, dateString);

                    call.enqueue(new Callback<ValidateAccountResponse>() {
                        @Override
                        public void onResponse(Call<ValidateAccountResponse> call, Response<ValidateAccountResponse> response) {

                            // Retrofit delivers these callbacks on the Android main thread, which
                            // is what lets them change views and show toasts directly.
                            if (response.isSuccessful()) {
                                ValidateAccountResponse accountResponse = response.body();
                                String status = accountResponse.getStatus();

                                // Only the exact lowercase status "exist" stops the chain here;
                                // any other status moves on to the username check.
                                if (status.equals("exist")) {
                                    loadingOverlay.setVisibility(View.GONE);

                                    lottieAnimationView.cancelAnimation();
                                    lottieAnimationView.setVisibility(View.GONE);
                                    Toast.makeText(RegisterActivity.this, "Account Existed", Toast.LENGTH_LONG).show();
                                } else {
                                    // Second server step, reached only when the account check did
                                    // not report "exist".
                                    Call<ValidateUsernameResponse> usernameCall = apiService.validateUsername(username);

                                    usernameCall.enqueue(new Callback<ValidateUsernameResponse>() {
                                        @Override
                                        public void onResponse(Call<ValidateUsernameResponse> call, Response<ValidateUsernameResponse> response) {

                                            if (response.isSuccessful()) {
                                                ValidateUsernameResponse usernameResponse = response.body();
                                                String status = usernameResponse.getStatus();

                                                // This username shadows the one captured at click
                                                // time; it and the password are read from the fields
                                                // when the callback runs, so edits made while the
                                                // checks were pending are what gets registered.
                                                String username = etUsername.getText().toString();
                                                String password = etPassword.getText().toString();
                                                // The registration call receives these empty strings
                                                // for its image parameters; the actual photos go out
                                                // afterwards through separate uploads keyed by the
                                                // partner ID.
                                                String validIDFront = "";
                                                String validIDBack = "";
                                                String validID2Front = "";
                                                String validID2Back = "";
                                                String profilePicture = "";


                                                // Repeats the click-time check; every value except
                                                // username is the same captured string that already
                                                // passed, so this branch is reached only when the
                                                // username field was emptied while the server checks
                                                // ran.
                                                if (TextUtils.isEmpty(firstname) || TextUtils.isEmpty(lastname) || TextUtils.isEmpty(username) ||
                                                        TextUtils.isEmpty(contactNumber) || TextUtils.isEmpty(email) || TextUtils.isEmpty(dateString) ||
                                                        TextUtils.isEmpty(street) || TextUtils.isEmpty(barangay) || TextUtils.isEmpty(cityMunicipality)) {
                                                    loadingOverlay.setVisibility(View.GONE);
                                                    lottieAnimationView.cancelAnimation();
                                                    lottieAnimationView.setVisibility(View.GONE);
                                                    Toast.makeText(RegisterActivity.this, "All fields are required except middle name and email.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // If the username exists, show an error
                                                    if (status.equals("exist")) {
                                                        loadingOverlay.setVisibility(View.GONE);

                                                        lottieAnimationView.cancelAnimation();
                                                        lottieAnimationView.setVisibility(View.GONE);
                                                        Toast.makeText(RegisterActivity.this, "Username already exists. Please try generating a new username.", Toast.LENGTH_LONG).show();
                                                    } else {

                                                        // If the username is unique, proceed with registration
                                                        Call<RegisterResponse> callR = apiService.register(firstname, middleName, lastname, contactNumber, email, dateString,
                                                                street, barangay, cityMunicipality, province, username, password,
                                                                validIDFront, validIDBack, validID2Front, validID2Back, profilePicture);

                                                        callR.enqueue(new Callback<RegisterResponse>() {
                                                            @Override
                                                            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                                                                // Assigned only on the success path and captured by
                                                                // the upload requests below, which tie each photo to
                                                                // the new account.
                                                                int partnerID;

                                                                if (response.isSuccessful()) {
                                                                    RegisterResponse registerResponse = response.body();
                                                                    // Success needs both a 2xx HTTP status and a body
                                                                    // whose success flag is set; a 2xx response with the
                                                                    // flag cleared falls to the failure toast below.
                                                                    if (registerResponse != null && registerResponse.isSuccess()) {
                                                                        partnerID = registerResponse.getPartnerID();

                                                                        // Clears every text field for the next registration;
                                                                        // the photo previews and the URI fields are left as
                                                                        // they are and change only when an upload succeeds.
                                                                        etFirstname.setText("");
                                                                        etMiddlename.setText("");
                                                                        etLastName.setText("");
                                                                        etStreet.setText("");
                                                                        etBarangay.setText("");
                                                                        etCityMunicipality.setText("");
                                                                        etProvince.setText("");
                                                                        etContactNumber.setText("");
                                                                        etEmail.setText("");
                                                                        dateEditText.setText("");
                                                                        etUsername.setText("");
                                                                        etPassword.setText("");
                                                                        // The account exists now, whatever becomes of the
                                                                        // uploads below.
                                                                        loadingOverlay.setVisibility(View.GONE);

                                                                        lottieAnimationView.cancelAnimation();
                                                                        lottieAnimationView.setVisibility(View.GONE);
                                                                        Toast.makeText(RegisterActivity.this, "Registered Successfully", Toast.LENGTH_LONG).show();

                                                                        // Uploads the profile picture. The MIME type comes
                                                                        // from the content resolver and is mapped to a file
                                                                        // extension, so "image/jpeg" becomes "jpg" and the
                                                                        // part is named "image.jpg".
                                                                        if (uriProfilePicture != null) {
                                                                            ContentResolver contentResolver = getContentResolver();
                                                                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                                                                            String type = contentResolver.getType(uriProfilePicture);
                                                                            String extension = mime.getExtensionFromMimeType(type);

                                                                            // The try-with-resources closes the stream even if
                                                                            // reading fails; a null stream means the resolver
                                                                            // could not open the URI, and that photo is silently
                                                                            // left out.
                                                                            try (InputStream inputStream = contentResolver.openInputStream(uriProfilePicture)) {
                                                                                if (inputStream != null) {
                                                                                    // Reads the whole image into memory, on the main
                                                                                    // thread, before building the request body.
                                                                                    byte[] bytes = IOUtils.toByteArray(inputStream);
                                                                                    // The partner ID travels as a separate plain-text
                                                                                    // part next to the image part, which is how the
                                                                                    // server links the file to the new account.
                                                                                    RequestBody requestpartnerid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(partnerID));

                                                                                    RequestBody requestFile = RequestBody.create(MediaType.parse(type), bytes);

                                                                                    // The form field name "image" is shared by all three
                                                                                    // uploads; the endpoint called is what tells the
                                                                                    // server which photo this is.
                                                                                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", "image." + extension, requestFile);

                                                                                    Call<ResponseBody> uploadCall = apiService.uploadImage(requestpartnerid, body);
                                                                                    uploadCall.enqueue(new Callback<ResponseBody>() {
                                                                                        @Override
                                                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> uploadResponse) {
                                                                                            if (uploadResponse.isSuccessful()) {
                                                                                                // On a 2xx response the preview is replaced by a
                                                                                                // placeholder drawable; a non-2xx response leaves
                                                                                                // the preview unchanged and shows no message.
                                                                                                imgView_ProfilePicture.setImageResource(R.drawable.profilepic);
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                                            // Transport failures report the exception message;
                                                                                            // by this point the overlay is already hidden and
                                                                                            // the form already cleared.
                                                                                            Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            } catch (IOException e) {
                                                                                // A read failure is only printed to the log; no
                                                                                // toast is shown, and the remaining photos are still
                                                                                // uploaded.
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        // Registration succeeded; upload the selected images
                                                                        if (uriValidIDFront != null) {
                                                                            // Same steps as the profile upload, sent to the
                                                                            // front-of-ID endpoint with the same partner ID.
                                                                            ContentResolver contentResolver = getContentResolver();
                                                                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                                                                            String type = contentResolver.getType(uriValidIDFront);
                                                                            String extension = mime.getExtensionFromMimeType(type);

                                                                            try (InputStream inputStream = contentResolver.openInputStream(uriValidIDFront)) {
                                                                                if (inputStream != null) {
                                                                                    byte[] bytes = IOUtils.toByteArray(inputStream);
                                                                                    RequestBody requestpartnerid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(partnerID));

                                                                                    RequestBody requestFile = RequestBody.create(MediaType.parse(type), bytes);

                                                                                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", "image." + extension, requestFile);

                                                                                    Call<ResponseBody> uploadCall = apiService.uploadDValidIDFrontImage(requestpartnerid, body);
                                                                                    uploadCall.enqueue(new Callback<ResponseBody>() {
                                                                                        @Override
                                                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> uploadResponse) {
                                                                                            if (uploadResponse.isSuccessful()) {
                                                                                                // A successful upload swaps in a placeholder
                                                                                                // drawable, just as the profile upload does.
                                                                                                imgView_ValidIDFront.setImageResource(R.drawable.id);
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                                            Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            } catch (IOException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        if (uriValidIDBack != null) {
                                                                            // Same steps again for the back of the ID, with its
                                                                            // own endpoint and placeholder.
                                                                            ContentResolver contentResolver = getContentResolver();
                                                                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                                                                            String type = contentResolver.getType(uriValidIDBack);
                                                                            String extension = mime.getExtensionFromMimeType(type);

                                                                            try (InputStream inputStream = contentResolver.openInputStream(uriValidIDBack)) {
                                                                                if (inputStream != null) {
                                                                                    byte[] bytes = IOUtils.toByteArray(inputStream);
                                                                                    RequestBody requestpartnerid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(partnerID));

                                                                                    RequestBody requestFile = RequestBody.create(MediaType.parse(type), bytes);

                                                                                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", "image." + extension, requestFile);

                                                                                    Call<ResponseBody> uploadCall = apiService.uploadDValidIDBackImage(requestpartnerid, body);
                                                                                    uploadCall.enqueue(new Callback<ResponseBody>() {
                                                                                        @Override
                                                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> uploadResponse) {
                                                                                            // The three uploads are enqueued together, so they
                                                                                            // can complete in any order.
                                                                                            if (uploadResponse.isSuccessful()) {
                                                                                                imgView_ValidIDBack.setImageResource(R.drawable.idback);
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                                            Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            } catch (IOException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Reached on a 2xx response whose body is missing or
                                                                        // whose success flag is false; the server's message
                                                                        // is shown when there is a body, otherwise the HTTP
                                                                        // reason phrase.
                                                                        loadingOverlay.setVisibility(View.GONE);
                                                                        lottieAnimationView.cancelAnimation();
                                                                        lottieAnimationView.setVisibility(View.GONE);
                                                                        Toast.makeText(RegisterActivity.this, "Registration Failed: " + (registerResponse != null ? registerResponse.getMessage() : response.message()), Toast.LENGTH_LONG).show();
                                                                    }
                                                                } else {
                                                                    // Non-2xx registration response; only the HTTP
                                                                    // reason phrase is shown, and the form keeps its
                                                                    // contents so the user can retry.
                                                                    loadingOverlay.setVisibility(View.GONE);
                                                                    lottieAnimationView.cancelAnimation();
                                                                    lottieAnimationView.setVisibility(View.GONE);
                                                                    Toast.makeText(RegisterActivity.this, "Registration Failed: " + response.message(), Toast.LENGTH_LONG).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                                                                // Network or conversion failure of the registration
                                                                // request; the form is left filled in.
                                                                loadingOverlay.setVisibility(View.GONE);
                                                                lottieAnimationView.cancelAnimation();
                                                                lottieAnimationView.setVisibility(View.GONE);
                                                                Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                                            }
                                                        });

                                                    }
                                                }
                                            } else {
                                                try {
                                                    // Reads the error body to its end; the text is
                                                    // neither shown nor logged.
                                                    response.errorBody().string();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                loadingOverlay.setVisibility(View.GONE);
                                                lottieAnimationView.cancelAnimation();
                                                lottieAnimationView.setVisibility(View.GONE);
                                                Toast.makeText(RegisterActivity.this, "Response Error", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ValidateUsernameResponse> call, Throwable t) {
                                            // Log the failure
                                            Log.e("RetrofitError", "Error during API call", t);
                                            // Hides the overlay so the form becomes usable again
                                            // after the username check fails to complete.
                                            loadingOverlay.setVisibility(View.GONE);
                                            lottieAnimationView.cancelAnimation();
                                            lottieAnimationView.setVisibility(View.GONE);
                                            Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } else {
                                try {
                                    // Same handling as the username step: the error body is read,
                                    // then a generic "Response Error" toast is shown.
                                    response.errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                loadingOverlay.setVisibility(View.GONE);
                                lottieAnimationView.cancelAnimation();
                                lottieAnimationView.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "Response Error", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateAccountResponse> call, Throwable t) {
                            // Log the failure
                            Log.e("RetrofitError", "Error during API call", t);
                            loadingOverlay.setVisibility(View.GONE);
                            lottieAnimationView.cancelAnimation();
                            lottieAnimationView.setVisibility(View.GONE);
                            Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Each field is null-checked, so the method does not throw for a field reference that was
     * never assigned.
     */
    private void clearAllFocus() {
        if (etFirstname != null) etFirstname.clearFocus();
        if (etMiddlename != null) etMiddlename.clearFocus();
        if (etLastName != null) etLastName.clearFocus();
        if (etStreet != null) etStreet.clearFocus();
        if (etBarangay != null) etBarangay.clearFocus();
        if (etCityMunicipality != null) etCityMunicipality.clearFocus();
        if (etProvince != null) etProvince.clearFocus();
        if (etContactNumber != null) etContactNumber.clearFocus();
        if (etEmail != null) etEmail.clearFocus();
        if (etDateOfBirth != null) etDateOfBirth.clearFocus();
        if (etUsername != null) etUsername.clearFocus();
        if (etPassword != null) etPassword.clearFocus();
    }

    private boolean validateFields() {
        if ((etFirstname == null || etFirstname.getText() == null || etFirstname.getText().toString().isEmpty())
                && (etLastName == null || etLastName.getText() == null || etLastName.getText().toString().isEmpty())
                && (etStreet == null || etStreet.getText() == null || etStreet.getText().toString().isEmpty())
                && (etBarangay == null || etBarangay.getText() == null || etBarangay.getText().toString().isEmpty())
                && (etCityMunicipality == null || etCityMunicipality.getText() == null || etCityMunicipality.getText().toString().isEmpty())
                && (etProvince == null || etProvince.getText() == null || etProvince.getText().toString().isEmpty())
                && (etContactNumber == null || etContactNumber.getText() == null || etContactNumber.getText().toString().isEmpty())
                && (etEmail == null || etEmail.getText() == null || etEmail.getText().toString().isEmpty())
                && (etDateOfBirth == null || etDateOfBirth.getText() == null || etDateOfBirth.getText().toString().isEmpty())
                && (etUsername == null || etUsername.getText() == null || etUsername.getText().toString().isEmpty())
                && (etPassword == null || etPassword.getText() == null || etPassword.getText().toString().isEmpty())) {
            // Handle the case where all fields are empty
            loadingOverlay.setVisibility(View.GONE);

            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
            Toast.makeText(this, "All fields are required except middle name.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private MultipartBody.Part prepareFilePartFromUri(Context context, String partName, Uri fileUri) {
        ContentResolver contentResolver = context.getContentResolver();
        // Get the MIME type of the file from its URI
        String mimeType = contentResolver.getType(fileUri);

        RequestBody requestFile = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mimeType != null ? MediaType.parse(mimeType) : null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream inputStream = contentResolver.openInputStream(fileUri)) {
                    sink.writeAll(Okio.buffer(Okio.source(inputStream)));
                }
            }
        };

        return MultipartBody.Part.createFormData(partName, "filename", requestFile);
    }

    /**
     * Shows a three-item chooser. Camera and gallery each check their runtime permission first:
     * when it is granted the picker opens at once, otherwise a permission request is made and
     * onRequestPermissionsResult opens the picker after the user grants it.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, (dialog, item) -> {
            // Choices are told apart by comparing the label text, so the strings here must stay
            // identical to those in the options array.
            if (options[item].equals("Take Photo")) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous; the camera opens only later, from
                    // onRequestPermissionsResult, and only if the user grants access.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
                } else {
                    openCamera();
                }
            } else if (options[item].equals("Choose from Gallery")) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_READ_STORAGE);
                } else {
                    openGallery();
                }
            } else if (options[item].equals("Cancel")) {
                // Cancel only closes the dialog; currentSelectedImageView keeps the slot chosen by
                // the button.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // Open the camera to take a photo
    private void openCamera() {
        // No output location is supplied, so the camera app returns only a small thumbnail bitmap
        // in the "data" extra, which onActivityResult reads.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, TAKE_PHOTO);
    }

    // Open the gallery to choose a photo
    private void openGallery() {
        // Picks from the shared external image collection; the result comes back as a content URI
        // in the intent's data.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, PICK_IMAGE);
    }

    // Handle permissions results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request asks for a single permission, so only the first grant result is checked; a
        // denial or an empty result array does nothing.
        if (requestCode == PERMISSIONS_REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    // Image selection or camera capture result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result leaves the earlier preview and URI for that slot untouched.
        if (resultCode == RESULT_OK) {
            Uri selectedImage = null;
            Bitmap imageBitmap = null;

            if (requestCode == PICK_IMAGE) {
                // The gallery returns a content URI that can be shown and uploaded directly.
                selectedImage = data.getData();
            }

            if (requestCode == TAKE_PHOTO) {
                // The camera returns a bitmap rather than a URI, which is why it is written to a
                // file below before it can be uploaded.
                imageBitmap = (Bitmap) data.getExtras().get("data");
            }

            // Camera results are turned into a file URI so that all three slots store a URI the
            // upload code can open through the content resolver.
            Uri imageUri = requestCode == TAKE_PHOTO ? getImageUriFromBitmap(RegisterActivity.this, imageBitmap) : selectedImage;

            // Reference comparison against the three previews picks the slot; if
            // currentSelectedImageView is null or some other view, the result is dropped.
            if (currentSelectedImageView == imgView_ProfilePicture) {
                if (selectedImage != null) {
                    // setImageURI shows the gallery image, and setImageBitmap shows the camera
                    // thumbnail; only one of the two values is non-null for a given request code.
                    imgView_ProfilePicture.setImageURI(selectedImage);
                }
                if (imageBitmap != null) {
                    imgView_ProfilePicture.setImageBitmap(imageBitmap);
                }
                // Stored for the upload that runs after registration; choosing again for the same
                // slot simply replaces it.
                uriProfilePicture = imageUri;
            } else if (currentSelectedImageView == imgView_ValidIDFront) {
                if (selectedImage != null) {
                    imgView_ValidIDFront.setImageURI(selectedImage);
                }
                if (imageBitmap != null) {
                    imgView_ValidIDFront.setImageBitmap(imageBitmap);
                }
                uriValidIDFront = imageUri;
            } else if (currentSelectedImageView == imgView_ValidIDBack) {
                if (selectedImage != null) {
                    imgView_ValidIDBack.setImageURI(selectedImage);
                }
                if (imageBitmap != null) {
                    imgView_ValidIDBack.setImageBitmap(imageBitmap);
                }
                uriValidIDBack = imageUri;
            }
        }
    }

    // Save the bitmap to cache and return its URI
    private Uri getImageUriFromBitmap(Context context, Bitmap bitmap) {
        // The millisecond timestamp keeps successive captures from overwriting each other, for
        // example JPEG_1700000000000_compressed.jpg.
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_compressed.jpg";
        File path = new File(context.getCacheDir(), "images");
        // The result of mkdirs is ignored; it returns false when the folder already exists, and a
        // real failure shows up as an IOException when the file is opened.
        path.mkdirs();
        File file = new File(path, imageFileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, so the file is as large as the thumbnail
            // allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Get the URI using FileProvider
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // The authority must equal the package name plus ".provider" and match a
                // FileProvider declared with the same authority, or getUriForFile throws
                // IllegalArgumentException.
                return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                // Before API 24 a plain file URI is returned, which the content resolver can still
                // open for the upload.
                return Uri.fromFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A null URI leaves that slot's URI field null, so no upload is attempted for it even
            // though the preview shows the thumbnail.
            return null;
        }
    }

    /**
     * Formats the picked date as two-digit month, day and year with fixed US symbols; picking 5
     * March 1990 gives "03/05/90", the exact string sent to the server as the birth date.
     */
    private void updateLabel(Calendar myCalendar, TextInputEditText dateEditText) {
        String myFormat = "MM/dd/yy";  // Use your preferred date format
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateEditText.setText(sdf.format(myCalendar.getTime()));
    }
}
