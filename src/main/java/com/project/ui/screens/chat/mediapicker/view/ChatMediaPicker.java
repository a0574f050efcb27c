/*
 * Hosts the media-picker fragment for one image or video and hands the chosen file back to the
 * fragment that opened it. open puts the requested type in the Intent, and onCreate reads that
 * type to build the fragment and pick the title. onMediaClick stores the current selection and
 * shows or hides the send controls. The send button then packs the selection's URI and type into
 * the result and finishes.
 */
package com.project.ui.screens.chat.mediapicker.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.project.R;
import com.project.ui.screens.chat.mediapicker.models.ImageFile;
import com.project.ui.screens.chat.mediapicker.models.MediaFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatMediaPicker extends AppCompatActivity {
    /**
     * The same extra key carries the requested type in and the chosen file's type back out as a
     * result.
     */
    public static final String PARAMS_MEDIA_TYPE = "media_type";
    public static final String PARAMS_MEDIA_URI = "media_uri";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Holds the single current selection; it is null until onMediaClick receives a file, and while
     * it is null the send button does nothing.
     */
    @Nullable
    private MediaFile mediaFile;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker_chat);

        // A missing extra gives 0, and the title check below treats 0 like any value other than 1,
        // so it shows the video prompt.
        final int typeSelected = getIntent().getIntExtra(PARAMS_MEDIA_TYPE, 0);

        final MediaPickerFragment mediaPickerFragment = MediaPickerFragment.Companion.newInstance(typeSelected);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mediaPicker, mediaPickerFragment)
                .commit();

        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            if (mediaFile != null) {
                final Intent intent = new Intent();
                intent.putExtra(PARAMS_MEDIA_URI, mediaFile.getMediaUri());
                int mediaType;
                // 1 = image, 2 = video
                if (mediaFile instanceof ImageFile) {
                    mediaType = 1;
                } else {
                    mediaType = 2;
                }
                intent.putExtra(PARAMS_MEDIA_TYPE, mediaType);

                // Only this path sets RESULT_OK with a URI and type; closing through btnClose
                // finishes without setting any result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvName)).setText(typeSelected == 1 ? getString(R.string.choose_photo) : getString(R.string.choose_video));
        TextView tvNumberChoosed = findViewById(R.id.tvNumberChoosed);
        tvNumberChoosed.setText(String.format(getString(R.string.selected_media_count, 1)));
    }

    /**
     * Replaces any earlier selection with the latest one. Null clears it and hides the count label
     * and the send button; any file shows both.
     */
    public final void onMediaClick(@Nullable final MediaFile mediaFile) {
        this.mediaFile = mediaFile;
        if(mediaFile == null) {
            ((TextView) findViewById(R.id.tvNumberChoosed)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.btnSend)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.tvNumberChoosed)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btnSend)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static form of Companion.open, for callers that reach it as ChatMediaPicker.open.
     */
    public static void open(@NotNull Fragment fragment, int typeSelected, int requestCode) {
        Companion.open(fragment, typeSelected, requestCode);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the picker so that its result, tagged with requestCode, comes back to this
         * fragment. The fragment must be attached, because its activity is the Intent's context.
         */
        public final void open(@NotNull final Fragment fragment, final int typeSelected, final int requestCode) {
            final Intent intent = new Intent(fragment.getActivity(), ChatMediaPicker.class);
            intent.putExtra(PARAMS_MEDIA_TYPE, typeSelected);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
