/*
 * Implements WebApi for the age-verification server. The constructor builds one Retrofit service
 * on that server's base URL. Each method builds a call and enqueues it with a RetrofitCallback
 * variant that reports to the caller's functions. Replies reach those callbacks on a single
 * background thread, and the callbacks then post results to the main thread.
 */
package com.project.api;

import com.project.BuildConfig;

import com.base.api.errors.BaseError;
import com.project.ui.screens.verifyage.model.MessageVerifyAgeResponse;
import com.project.ui.screens.verifyage.model.VerifyAgeResponse;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ApiResponse;
import unnamed.WebApi;

public final class RetrofitWebApi implements WebApi {
   @NotNull
   private RetrofitWebService retrofitService;
   /**
    * Both timeouts are seconds, as applied in createBaseHttpClient.
    */
   private final int TIMEOUT_READ = 100;
   private final int TIMEOUT_CONNECT = 100;

   private final OkHttpClient createBaseHttpClient() {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      // Bodies are logged only in debug builds; release builds log nothing.
      logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      return (new OkHttpClient.Builder()).readTimeout(this.TIMEOUT_READ, TimeUnit.SECONDS).connectTimeout(this.TIMEOUT_CONNECT, TimeUnit.SECONDS).addInterceptor(logging).build();
   }

   @Override
   public void verifyAge(@NotNull String requestId, @NotNull String token, @NotNull String filePath, @NotNull String firstNameKanji, @NotNull String lastNameKanji, @NotNull String firstNameKata, @NotNull String lastNameKata, @NotNull String day, @NotNull String month, @NotNull String year, boolean isJapan, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<MessageVerifyAgeResponse>, Unit> apiSuccess) {
      File file = new File(filePath);
      // The file is read when the request is written, not here, so a bad path fails only after
      // enqueue and then reaches apiError through onFailure.
      RequestBody requestFile = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), file);
      MultipartBody.Part body = MultipartBody.Part.Companion.createFormData("picture", file.getName(), requestFile);
      RequestBody n1 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), firstNameKanji);
      RequestBody n2 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), lastNameKanji);
      RequestBody n3 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), firstNameKata);
      RequestBody n4 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), lastNameKata);
      RequestBody n5 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), day);
      RequestBody n6 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), month);
      RequestBody n7 = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), year);
      // The server receives the flag as the text "1" or "0".
      String isJapanValue = isJapan ? "1" : "0";
      RequestBody isJapanBody = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"), isJapanValue);
      // Uses RetrofitCallbackV2, so code 11 in this reply triggers no invalid-email broadcast,
      // unlike getVerifyAge, which uses the base callback.
      this.retrofitService.verifyAge(token, body, n1, n2, n3, n4, n5, n6, n7, isJapanBody).enqueue(new RetrofitCallbackV2<>(requestId, apiError, apiSuccess));
   }

   @Override
   public void getVerifyAge(@NotNull String requestId, @NotNull String token, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<VerifyAgeResponse>, Unit> apiSuccess) {
      Call<ApiResponse<VerifyAgeResponse>> call = this.retrofitService.getVerifyAge(token);
      call.enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
   }

   public RetrofitWebApi() {
      // The single-thread callback executor runs onResponse and onFailure off the main thread, so
      // the callback's blocking re-login and retry calls can run there.
      Object service = (new Retrofit.Builder()).baseUrl(BuildConfig.VERIFY_AGE_SERVER_URL).client(this.createBaseHttpClient()).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(Executors.newSingleThreadExecutor()).build().create(RetrofitWebService.class);
      this.retrofitService = (RetrofitWebService)service;
   }
}
