package com.project.ui.screens.chat.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.InputStreamEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Request entity that streams an input of known length and reports, while it is written, the
 * share of it sent so far as a percent (0 before the first byte, 100 at the end).
 */
public final class CountingInputStreamEntity extends InputStreamEntity {

    public interface UploadListener {
        void onChange(int percent);
    }

    private final long length;
    @Nullable
    private UploadListener uploadListener;

    public CountingInputStreamEntity(@NotNull InputStream instream, long length) {
        super(instream, length);
        this.length = length;
    }

    public void setUploadListener(@Nullable UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void writeTo(@NotNull OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream));
    }

    private final class CountingOutputStream extends FilterOutputStream {
        private long transferred;

        CountingOutputStream(OutputStream out) {
            super(out);
            notifyChange();
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            notifyChange();
        }

        @Override
        public void write(@NotNull byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            notifyChange();
        }

        private void notifyChange() {
            UploadListener listener = uploadListener;
            if (listener == null) return;
            // An empty input counts as complete.
            int percent = length > 0 ? (int) (transferred * 100 / length) : 100;
            listener.onChange(Math.min(percent, 100));
        }
    }
}
