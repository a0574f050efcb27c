/*
 * Holds a parsed file-upload reply: an integer status plus an optional nested object carrying the
 * server's file id, filled by Gson from the JSON keys named in the annotations.
 */
package com.project.ui.screens.chat.service;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FileUploadResponse {
   @SerializedName("code")
   private int code;
   @SerializedName("data")
   @Nullable
   private FileUploadResponse.FileUpload data;

   /**
    * Gson keeps constructor values for keys it does not find, so a reply without a code key reads
    * as -1 rather than 0.
    */
   public FileUploadResponse() {
      this.code = -1;
   }

   public final int getCode() {
      return this.code;
   }

   @Nullable
   public final FileUploadResponse.FileUpload getData() {
      return this.data;
   }

   public final void setCode(int code) {
      this.code = code;
   }

   public final void setData(@Nullable FileUploadResponse.FileUpload data) {
      this.data = data;
   }

   public static final class FileUpload {
      /**
       * Empty string when the key is absent, but an explicit JSON null replaces it with null,
       * hence the nullable accessors.
       */
      @SerializedName("file_id")
      @Nullable
      private String fileId = "";

      @Nullable
      public final String getFileId() {
         return this.fileId;
      }

      public final void setFileId(@Nullable String fileId) {
         this.fileId = fileId;
      }
   }
}
