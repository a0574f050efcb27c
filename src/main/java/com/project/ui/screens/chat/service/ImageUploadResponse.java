/*
 * Holds a parsed image-upload reply: an integer status plus an optional nested object carrying the
 * server's image id, filled by Gson from the JSON keys named in the annotations.
 */
package com.project.ui.screens.chat.service;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ImageUploadResponse {
   @SerializedName("code")
   private int code;
   @SerializedName("data")
   @Nullable
   private ImageUploadResponse.ImageUpload data;

   /**
    * Gson keeps constructor values for keys it does not find, so a reply without a code key reads
    * as -1 rather than 0.
    */
   public ImageUploadResponse() {
      this.code = -1;
   }

   public final int getCode() {
      return this.code;
   }

   @Nullable
   public final ImageUploadResponse.ImageUpload getData() {
      return this.data;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final void setData(@Nullable ImageUploadResponse.ImageUpload data) {
      this.data = data;
   }

   public static final class ImageUpload {
      /**
       * Empty string when the key is absent, but an explicit JSON null replaces it with null,
       * hence the nullable accessors.
       */
      @SerializedName("image_id")
      @Nullable
      private String imgId = "";

      @Nullable
      public final String getImgId() {
         return this.imgId;
      }

      public final void setImgId(@Nullable String imgId) {
         this.imgId = imgId;
      }
   }
}
