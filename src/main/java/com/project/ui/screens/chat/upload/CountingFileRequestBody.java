/*
 * Streams a local file as an OkHttp request body while reporting upload progress. OkHttp reads the
 * length from the file size and the media type from the stored string, then calls writeTo, which
 * copies the file into the sink in reads of at most 1024 bytes. After each flushed segment the
 * callback receives the running byte total.
 */
package com.project.ui.screens.chat.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okio.Source;
import okhttp3.MediaType;
import kotlin.io.CloseableKt;
import okhttp3.RequestBody;
import okio.BufferedSink;
import kotlin.Unit;
import okio.Okio;
import kotlin.jvm.functions.Function1;

public final class CountingFileRequestBody extends RequestBody {
   @NotNull
   private final File file;
   @NotNull
   private final String contentType;
   @NotNull
   private final Function1<Long, Unit> listenerCallback;
   /**
    * Fixed at 1024 in the constructor; it caps each read and so sets how often the callback fires.
    */
   private final long SEGMENT_SIZE;

   public CountingFileRequestBody(@NotNull File file, @NotNull String contentType, @NotNull Function1<? super Long, Unit> listenerCallback) {
      super();
      this.file = file;
      this.contentType = contentType;
      this.listenerCallback = (Function1<Long, Unit>)listenerCallback;
      this.SEGMENT_SIZE = 1024L;
   }

   @Override
   public long contentLength() {
      // File.length() returns 0 for a missing file, while writeTo then throws when it tries to
      // open it.
      return this.file.length();
   }

   @Override
   @Nullable
   public MediaType contentType() {
      // parse yields null for a malformed string, leaving the body without a content type.
      return MediaType.Companion.parse(this.contentType);
   }

   @NotNull
   public final File getFile() {
      return this.file;
   }

   @NotNull
   public final Function1<Long, Unit> getListenerCallback() {
      return this.listenerCallback;
   }

   public final long getSEGMENT_SIZE() {
      return this.SEGMENT_SIZE;
   }

   @Override
   public void writeTo(@NotNull BufferedSink sink) throws IOException {
      FileInputStream stream = new FileInputStream(this.file);
      Throwable streamError = null;

      try {
         Source source = Okio.source(stream);
         Throwable sourceError = null;

         try {
            long uploaded = 0L;
            // Copy the file segment by segment, reporting the running byte count after each one
            long read = source.read(sink.getBuffer(), this.SEGMENT_SIZE);

            // Example: a 2500-byte file normally reads as 1024, 1024 and 452, so the callback gets
            // 1024, 2048 and 2500; -1 marks end of file.
            while(read != -1L) {
               uploaded += read;
               sink.flush();
               this.listenerCallback.invoke(uploaded);
               read = source.read(sink.getBuffer(), this.SEGMENT_SIZE);
            }

            Unit result = Unit.INSTANCE;
         } catch (Throwable e) {
            sourceError = e;
            throw e;
         } finally {
            // Closes the source, adding any close failure to the original error as suppressed
            // instead of replacing it.
            CloseableKt.closeFinally(source, sourceError);
         }
      } catch (Throwable e) {
         streamError = e;
         throw e;
      } finally {
         CloseableKt.closeFinally(stream, streamError);
      }

   }
}
