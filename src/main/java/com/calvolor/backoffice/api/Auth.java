/*
 * Declares the Retrofit calls for login, password recovery and logout. Each one posts the caller's
 * JSON object as a single form-encoded field named webdata.
 */
package com.calvolor.backoffice.api;

import com.calvolor.backoffice.model.ForgotResponse;
import com.calvolor.backoffice.model.LoginResponse;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Auth {
    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginResponse> login(@Field("webdata") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("auth/forgot_password")
    Call<ForgotResponse> forgotPass(@Field("webdata") JSONObject jsonObject);

    /**
     * The reply is kept as a raw Gson JsonObject rather than mapped to a model class.
     */
    @FormUrlEncoded
    @POST("auth/logout")
    Call<JsonObject> logout(@Field("webdata") JSONObject jsonObject);

}
