/*
 * Previews a captured photo and reports the user's choice back through local broadcasts. The
 * companion launcher puts the image path in the intent, and onCreate reads it, loads it into the
 * image view with Glide and wires three buttons to onClick. Submit broadcasts
 * SUBMIT_AGE_CONFIRMATION carrying the path, btnCancel and the back key broadcast submit_age_back,
 * and tvCancel broadcasts submit_age_cancel; each then finishes the activity. Receivers of those
 * actions must be registered with LocalBroadcastManager, since every broadcast here goes through
 * it.
 */
package com.project.ui.screens.verifyage.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.RequestBuilder;

public final class PreviewConfirmationImageActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Extra key for the image path; the launcher, onCreate and the submit broadcast each use the
     * same literal, so all must change together.
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    @NotNull
    public static final PreviewConfirmationImageActivity.Companion Companion = new PreviewConfirmationImageActivity.Companion((DefaultConstructorMarker)null);
    @NotNull
    private String imagePath = "";

    private final void backToCapture() {
        LocalBroadcastManager.getInstance(ViewExtensionsKt.getAppContext()).sendBroadcast(new Intent("submit_age_back"));
        this.finish();
    }

    @NotNull
    public final String getImagePath() {
        return this.imagePath;
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.backToCapture();
    }

    public void onClick(@Nullable View v) {
        // Each branch looks the button up again by id and compares it with the clicked view; a
        // view that matches none of the three does nothing.
        if (Intrinsics.areEqual(v, (TextView)this.findViewById(R.id.btnCancel))) {
            this.backToCapture();
        } else {
            if (Intrinsics.areEqual(v, (TextView)this.findViewById(R.id.btnSubmit))) {
                Intent intent = new Intent("SUBMIT_AGE_CONFIRMATION");
                intent.putExtra("key_image_path", this.imagePath);
                LocalBroadcastManager.getInstance(ViewExtensionsKt.getAppContext()).sendBroadcast(intent);
                this.finish();
                return;
            }

            if (Intrinsics.areEqual(v, (View)((TextView)this.findViewById(R.id.tvCancel)))) {
                LocalBroadcastManager.getInstance(ViewExtensionsKt.getAppContext()).sendBroadcast(new Intent("submit_age_cancel"));
                this.finish();
                return;
            }
        }

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview_confirmation_image);
        ((TextView)this.findViewById(R.id.btnCancel)).setOnClickListener((View.OnClickListener)this);
        ((TextView)this.findViewById(R.id.btnSubmit)).setOnClickListener((View.OnClickListener)this);
        ((TextView)this.findViewById(R.id.tvCancel)).setOnClickListener((View.OnClickListener)this);
        // checkNotNullExpressionValue throws if the activity was started without the
        // key_image_path extra, so it must always be launched with a path.
        String stringExtra = this.getIntent().getStringExtra("key_image_path");
        Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(KEY_IMAGE_PATH)");
        this.imagePath = stringExtra;
        ((RequestBuilder)Glide.with(this).load(this.imagePath)).into(new ImageViewTarget<Drawable>((ImageView)this.findViewById(R.id.imageView)) {
            public void setResource(@Nullable Drawable resource) {
                // A null resource leaves the view as it was. A square image such as 3000 by 3000
                // is not wider than tall, so it gets CENTER_CROP, while 4000 by 3000 gets
                // FIT_CENTER. The scale type is set before the drawable is shown.
                if (resource != null) {
                    // Landscape images are fitted, portrait images fill the view
                    if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                        ((ImageView)PreviewConfirmationImageActivity.this.findViewById(R.id.imageView)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        ((ImageView)PreviewConfirmationImageActivity.this.findViewById(R.id.imageView)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    ((ImageView)PreviewConfirmationImageActivity.this.findViewById(R.id.imageView)).setImageDrawable(resource);
                }

            }
        });
    }

    public final void setImagePath(@NotNull String imagePath) {
        Intrinsics.checkNotNullParameter(imagePath, "<set-?>");
        this.imagePath = imagePath;
    }

    /**
     * Opens the preview of the photo at imagePath over the given activity.
     */
    public static void startActivity(String imagePath, @NotNull AppCompatActivity activity) {
        // The companion's launcher throws if either argument is null.
        Companion.startActivity(imagePath, activity);
    }

    /**
     * Holds the launcher as a single instance created by the outer class through the marker
     * constructor, which only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void startActivity(@NotNull String imagePath, @NotNull AppCompatActivity activity) {
            Intrinsics.checkNotNullParameter(imagePath, "imagePath");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, PreviewConfirmationImageActivity.class);
            intent.putExtra("key_image_path", imagePath);
            activity.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
