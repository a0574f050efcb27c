/*
 * Retrofit declarations for sticker lookup, image download, upload-existence checks and video URL
 * lookup; each method returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.project.api;

import com.project.ui.emoticon.models.ResponseSticker;
import com.project.ui.screens.chat.model.CheckFileUploadResponse;
import com.project.ui.screens.chat.model.CheckImageUploadResponse;
import com.project.ui.screens.chat.models.VideoUrlResponse;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import unnamed.ApiResponse;

public interface RetrofitImageService {
   @NotNull
   @GET("/api={api}&token={token}&sticker_cat_id={sticker_cat_id}")
   Call<ApiResponse<ResponseSticker>> getStickerCategory(@Nullable @Path("api") String api, @Nullable @Path("token") String token, @NotNull @Path("sticker_cat_id") String stickerCatId);

   @NotNull
   @Streaming
   @GET
   Call<ResponseBody> downloadImage(@NotNull @Url String url);

   @NotNull
   @GET("/api={api}&token={token}&size={size}&time={time}")
   Call<ApiResponse<CheckImageUploadResponse>> checkImageExisted(@Nullable @Path("api") String api, @Nullable @Path("token") String token, @Path("size") long size, @Path("time") long time);

   /**
    * Same URL template as checkImageExisted; only the parsed response type differs.
    */
   @NotNull
   @GET("/api={api}&token={token}&size={size}&time={time}")
   Call<ApiResponse<CheckFileUploadResponse>> checkVideoExisted(@Nullable @Path("api") String api, @Nullable @Path("token") String token, @Path("size") long size, @Path("time") long time);

   @NotNull
   @GET("/api={api}&token={token}&file_id={file_id}")
   Call<ApiResponse<VideoUrlResponse>> getVideoUrl(@Nullable @Path("api") String api, @Nullable @Path("token") String token, @Nullable @Path("file_id") String fileId);
}
