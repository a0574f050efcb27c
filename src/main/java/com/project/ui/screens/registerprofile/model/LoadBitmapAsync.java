/*
 * Decodes an image file path on a background thread. It then wraps the bitmap in a
 * RoundedAvatarDrawable and hands it to a callback in onPostExecute, which AsyncTask runs on the
 * main thread. If decoding fails, the callback is never invoked.
 */
package com.project.ui.screens.registerprofile.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.project.customview.RoundedAvatarDrawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoadBitmapAsync extends AsyncTask<String, Void, Bitmap> {
    @NotNull
    private final Function1<RoundedAvatarDrawable, Unit> result;

    @SuppressWarnings("unchecked")
    public LoadBitmapAsync(@NotNull Function1<? super RoundedAvatarDrawable, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // The wildcard is narrowed to the exact type. A function that accepts a supertype of
        // RoundedAvatarDrawable still accepts the instance passed to it here.
        this.result = (Function1<RoundedAvatarDrawable, Unit>) result;
    }

    @NotNull
    public final Function1<RoundedAvatarDrawable, Unit> getResult() {
        return this.result;
    }

    @Override
    @Nullable
    public Bitmap doInBackground(@NotNull String... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // Only params[0] is read; if the file does not decode, decodeFile returns null and that
        // null is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
        if (bitmap == null) {
            return null;
        }
        Intrinsics.checkNotNullExpressionValue(bitmap, "decodeFile(params[0])");
        return bitmap;
    }

    @Override
    public void onPostExecute(@Nullable Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A failed decode returns without calling the callback, so the caller receives no failure
        // signal.
        if (bitmap == null) {
            return;
        }
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.result.invoke(new RoundedAvatarDrawable(bitmap));
    }
}
