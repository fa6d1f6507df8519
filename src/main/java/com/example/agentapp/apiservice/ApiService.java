/*
 * Declares the HTTP endpoints the agent app calls, for Retrofit to turn into Call objects; each
 * method maps to one server script path relative to the client's base URL. Nothing is sent until a
 * returned Call is executed or enqueued. The JSON response is converted into the types from the
 * model package. Reads use GET with query parameters, registration posts URL-encoded form fields,
 * and the three image uploads send multipart bodies.
 */
package com.example.agentapp.apiservice;

import com.example.agentapp.model.CancelResponse;
import com.example.agentapp.model.CancelledTransaction;
import com.example.agentapp.model.DashboardInfo;
import com.example.agentapp.model.Login;
import com.example.agentapp.model.PaidTransaction;
import com.example.agentapp.model.RegisterResponse;
import com.example.agentapp.model.TransactionInformation;
import com.example.agentapp.model.UnpaidTransaction;
import com.example.agentapp.model.UnpaidTransactionInformation;
import com.example.agentapp.model.ValidateAccountResponse;
import com.example.agentapp.model.ValidateUsernameResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The agent's transactions come back as a list, and agentID goes into the query string as
     * agentID=value.
     */
    @GET("public/Agent/PaidTransactions.php")
    Call<List<PaidTransaction>> getTransactions(@Query("agentID") int agentID);

    @GET("public/Agent/UnpaidTransactions.php")
    Call<List<UnpaidTransaction>> getUnpaidTransactions(@Query("agentID") int agentID);

    @GET("public/Agent/CancelledTransactions.php")
    Call<List<CancelledTransaction>> getCancelledTransacction(@Query("agentID") int agentID);

    /**
     * The query key is sent exactly as written, PaymentID with capitals, while the unpaid lookup
     * below uses commissionID.
     */
    @GET("public/Agent/TransactionInformation.php")
    Call<List<TransactionInformation>> getTransactionInformation(@Query("PaymentID") int paymentID);

    /**
     * The response must be a JSON array for the List conversion to succeed;
     * UnpaidTransactionDetails reads only its first element.
     */
    @GET("public/Agent/UnpaidTransactionInformation.php")
    Call<List<UnpaidTransactionInformation>> getUnpaidTransactionInformation(@Query("commissionID") int commissionID);

    /**
     * Returns a single object rather than a list, unlike the lookups above.
     */
    @GET("public/Agent/CancelCommission.php")
    Call<CancelResponse> cancelCommission(@Query("commissionID") int commissionID);

    @GET("public/Agent/DashboardInfo.php")
    Call<List<DashboardInfo>> getDashboardInfo(@Query("agentID") int agentID);

    /**
     * Both values travel as query parameters, and the reply is a list of Login objects that each
     * hold only an AgentID.
     */
    @GET("public/Agent/Login.php")
    Call<List<Login>> getLogin(@Query("username") String username, @Query("password") String password);

    /**
     * Every argument becomes a query parameter, and Retrofit leaves out any parameter whose value
     * is null.
     */
    @GET("public/Agent/ValidateAccount.php")
    Call<ValidateAccountResponse> validateAccount(
            @Query("firstname") String firstname,
            @Query("middlename") String middlename,
            @Query("lastname") String lastname,
            @Query("email") String email,
            @Query("contactNumber") String contactNumber,
            @Query("birthdate") String birthdate
    );

    @GET("public/Agent/ValidateUsername.php")
    Call<ValidateUsernameResponse> validateUsername(
            @Query("username") String username
    );

    @FormUrlEncoded
    @POST("public/Agent/Register.php")
    Call<RegisterResponse> register(
            @Field("Firstname") String firstname,
            @Field("MiddleName") String middleName,
            @Field("Lastname") String lastname,
            @Field("ContactNumber") String contactNumber,
            @Field("Email") String email,
            @Field("DateOfBirth") String dateOfBirth,
            @Field("Street") String street,
            @Field("Barangay") String barangay,
            @Field("City_Municipality") String cityMunicipality,
            @Field("Province") String province,
            @Field("Username") String username,
            @Field("Password") String password,
            @Field("ValidIDFront") String vaIDFrontBase64,
            @Field("ValidIDBack") String vaIDBackBase64,
            @Field("ValidID2Front") String newIDFrontBase64,
            @Field("ValidID2Back") String newIDBackBase64,
            @Field("ProfilePicture") String pictureBase64
    );

    /**
     * partnerID is a plain part named by its annotation, while the picture part carries its own
     * name and filename, so the caller must build that MultipartBody.Part with the field name the
     * server reads.
     */
    @Multipart
    @POST("public/Agent/image/UploadProfilePicture.php")
    Call<ResponseBody> uploadImage(
            @Part("partnerID") RequestBody partnerID,
            @Part MultipartBody.Part profilePicture
    );

    /**
     * Has the same shape as uploadImage, and only the target script differs.
     */
    @Multipart
    @POST("public/Agent/image/UploadValidIDFront.php")
    Call<ResponseBody> uploadDValidIDFrontImage(
            @Part("partnerID") RequestBody partnerID,
            @Part MultipartBody.Part profilePicture
    );

    @Multipart
    @POST("public/Agent/image/UploadValidIDBack.php")
    Call<ResponseBody> uploadDValidIDBackImage(
            @Part("partnerID") RequestBody partnerID,
            @Part MultipartBody.Part profilePicture
    );
}
