/*
 * Implements the image and media API on top of Retrofit. The constructor builds one Retrofit
 * instance against the media image base URL with Gson conversion, and each method copies fields of
 * a request model into the matching RetrofitImageService call and enqueues it. Four of the methods
 * wrap the caller's error and success functions in a RetrofitCallback together with the request
 * id. downloadImage instead hands the caller's raw ResponseBody callback straight to Retrofit.
 * Results are delivered through one single-thread executor per instance, so the callbacks of all
 * calls run one after another on the same background thread.
 */
package com.project.api.errors;

import com.project.BuildConfig;

import com.base.api.errors.BaseError;
import com.project.api.RetrofitCallback;
import com.project.api.RetrofitImageService;
import com.project.ui.emoticon.models.RequestStickerCategory;
import com.project.ui.emoticon.models.ResponseSticker;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.model.CheckFileUploadRequest;
import com.project.ui.screens.chat.model.CheckFileUploadResponse;
import com.project.ui.screens.chat.model.CheckImageUploadRequest;
import com.project.ui.screens.chat.model.CheckImageUploadResponse;
import com.project.ui.screens.chat.model.GetVideoUrlRequest;
import com.project.ui.screens.chat.models.VideoUrlResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;
import unnamed.ApiResponse;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ImageApi;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import kotlin.Unit;

public final class RetrofitImageApi implements ImageApi {

    /**
     * Read timeout in seconds for the OkHttp builder: a response may stall up to 100 s between
     * reads before the call fails.
     */
    private final int TIMEOUT_READ = 100;
    /**
     * Connect timeout, also in seconds: 100 s to open the connection.
     */
    private final int TIMEOUT_CONNECT = 100;
    /**
     * Set once in the constructor and reused for every request, so all calls share one OkHttp
     * client and one callback executor.
     */
    @NotNull
    private RetrofitImageService retrofitService;

    /**
     * Logs full requests, responses and bodies only when BuildConfig.DEBUG is true; in other
     * builds the interceptor logs nothing.
     */
    private final OkHttpClient createBaseHttpClient() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout( TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    public RetrofitImageApi() {
        // Gson parses response bodies into the types declared by RetrofitImageService, and the
        // single-thread callbackExecutor replaces Retrofit's default delivery of callbacks.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.MEDIA_IMAGE_URL)
                .client(createBaseHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build();
        // Retrofit.create builds a proxy that turns each annotated interface method into an HTTP
        // call.
        retrofitService = retrofit.create(RetrofitImageService.class);
    }

    @Override
    public void checkImageExist(@NotNull String requestId, @NotNull CheckImageUploadRequest checkImageUploadRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckImageUploadResponse>, Unit> apiSuccess) {
        // Each check fails at once and names the parameter, before any request is built.
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(checkImageUploadRequest, "checkImageUploadRequest");
        Intrinsics.checkNotNullParameter(apiError, "apiError");
        Intrinsics.checkNotNullParameter(apiSuccess, "apiSuccess");
        // Fields go in by position, so their order must match the parameters of checkImageExisted.
        // RetrofitCallback gets requestId along with both functions, whose first argument is a
        // String.
        retrofitService.checkImageExisted(
                checkImageUploadRequest.getApi(),
                checkImageUploadRequest.getToken(),
                checkImageUploadRequest.getSize(),
                checkImageUploadRequest.getTime()
        ).enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
    }

    @Override
    public void checkVideoExist(@NotNull String requestId, @NotNull CheckFileUploadRequest checkFileUploadRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<CheckFileUploadResponse>, Unit> apiSuccess) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(checkFileUploadRequest, "checkFileUploadRequest");
        Intrinsics.checkNotNullParameter(apiError, "apiError");
        Intrinsics.checkNotNullParameter(apiSuccess, "apiSuccess");
        // Same shape as checkImageExist, but for video: the reply is typed as
        // CheckFileUploadResponse.
        retrofitService.checkVideoExisted(
                checkFileUploadRequest.getApi(),
                checkFileUploadRequest.getToken(),
                checkFileUploadRequest.getSize(),
                checkFileUploadRequest.getTime()
        ).enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
    }

    @Override
    public void downloadImage(@NotNull String requestId, @NotNull ImageRequest imageRequest, @NotNull Callback<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(imageRequest, "imageRequest");
        Intrinsics.checkNotNullParameter(response, "response");
        // The whole ImageRequest is turned into the single argument of downloadImage through its
        // toString. The caller's Callback then receives the raw ResponseBody, with no
        // RetrofitCallback wrapping.
        retrofitService.downloadImage(imageRequest.toString()).enqueue(response);
    }

    @Override
    public void getStickerCategory(@NotNull String requestId, @NotNull RequestStickerCategory requestStickerCategory, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<ResponseSticker>, Unit> apiSuccess) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(requestStickerCategory, "requestStickerCategory");
        Intrinsics.checkNotNullParameter(apiError, "apiError");
        Intrinsics.checkNotNullParameter(apiSuccess, "apiSuccess");
        // Only api, token and category id are sent, and the reply is parsed as ResponseSticker.
        retrofitService.getStickerCategory(
                requestStickerCategory.getApi(),
                requestStickerCategory.getToken(),
                requestStickerCategory.getCategoryId()
        ).enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
    }

    @Override
    public void getUrlVideo(@NotNull String requestId, @NotNull GetVideoUrlRequest videoUrlRequest, @NotNull Function2<? super String, ? super BaseError, Unit> apiError, @NotNull Function2<? super String, ? super ApiResponse<VideoUrlResponse>, Unit> apiSuccess) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(videoUrlRequest, "videoUrlRequest");
        Intrinsics.checkNotNullParameter(apiError, "apiError");
        Intrinsics.checkNotNullParameter(apiSuccess, "apiSuccess");
        // Sends api, token and file id, and the reply is parsed as VideoUrlResponse.
        retrofitService.getVideoUrl(
                videoUrlRequest.getApi(),
                videoUrlRequest.getToken(),
                videoUrlRequest.getFileId()
        ).enqueue(new RetrofitCallback<>(requestId, apiError, apiSuccess));
    }
}
