/*
 * Retrofit declarations for one age-verification path: a multipart POST that uploads a picture
 * with name and birth-date fields, and a GET that reads the verification state, both passing the
 * token as a query parameter.
 */
package com.project.api;

import com.project.ui.screens.verifyage.model.MessageVerifyAgeResponse;
import com.project.ui.screens.verifyage.model.VerifyAgeResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import unnamed.ApiResponse;

public interface RetrofitWebService {
   @Multipart
   @NotNull
   @POST("/verify_age.php")
   Call<ApiResponse<MessageVerifyAgeResponse>> verifyAge(@NotNull @Query("token") String token, @NotNull @Part MultipartBody.Part picture, @NotNull @Part("name1") RequestBody firstNameKanji, @NotNull @Part("name2") RequestBody lastNameKanji, @NotNull @Part("kana1") RequestBody firstNameKata, @NotNull @Part("kana2") RequestBody lastNameKata, @NotNull @Part("birthd") RequestBody day, @NotNull @Part("birthm") RequestBody month, @NotNull @Part("birthy") RequestBody year, @NotNull @Part("is_japan") RequestBody isJapan);

   @NotNull
   @GET("/verify_age.php")
   Call<ApiResponse<VerifyAgeResponse>> getVerifyAge(@NotNull @Query("token") String token);
}
