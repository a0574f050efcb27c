/*
 * Full-screen video playback screen that serves as the passive view of a video presenter. onCreate
 * builds the presenter, attaches this activity to it, and then hands it either the saved state or
 * the launch intent. playVideo sets up the VideoView with a media controller, forwards playback
 * errors to the presenter, and starts playing once the video is prepared. The resumeAfterBuffering
 * flag links the buffering-start and buffering-end info events. The error dialogs and the Back key
 * close the screen.
 */
package com.project.ui.screens.chat.passiveViews;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.project.R;
import com.project.ui.screens.chat.presenter.IVideoPresenter;
import com.project.ui.screens.chat.presenter.VideoPresenter;
import com.project.ui.screens.chat.view.IVideoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DialogHelper;

/**
 * Activity for play video
 */

public final class VideoViewActivity extends com.base.activities.BaseAppActivity implements MediaPlayer
		.OnInfoListener, IVideoView {

	/**
	 * Created in onCreate; getPresenter returns it as is, so it is null before onCreate runs.
	 */
	private IVideoPresenter videoPresenter;
	/**
	 * Replaced by a new controller on every playVideo call.
	 */
	private MediaController mediaController;
	/**
	 * Set at buffering start to whether the video was playing, and cleared once buffering end
	 * resumes it.
	 */
	private boolean resumeAfterBuffering;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_view);

		// The view must be attached before onCreate is forwarded, so the presenter already has a
		// view when it handles the bundle or intent.
		this.videoPresenter = new VideoPresenter();
		getPresenter().initPassiveView(this);

		// A saved bundle takes precedence, so a recreated activity gives the presenter its saved
		// state instead of the intent.
		if (savedInstanceState != null) {
			getPresenter().onCreate(savedInstanceState);

		} else if (getIntent() != null) {
			getPresenter().onCreate(getIntent());
		}
	}

	@Override
	public void onErrorWithRetriable() {
		// Retry asks the presenter to try again. OK dismisses the dialog and finishes the
		// activity.
		DialogHelper.showDialog$default(DialogHelper.INSTANCE, this, null, getString(R.string.can_not_play_file_not_found),
				getString(R.string.retry), (dialog, which) -> getPresenter().onRetry(), getString(R.string
						.common_ok), (dialog, which) -> {
					dialog.dismiss();
					finish();
				}, null, null, 386, null);
	}

	@Override
	public void onErrorWithoutRetriable() {
		// The dialog has no retry button, and its only button closes the screen.
		DialogHelper.showDialog$default(DialogHelper.INSTANCE, this, null, getString(R.string.can_not_play_file_not_found),
				null, null, getString(R.string
						.common_ok), (dialog, which) -> {
					dialog.dismiss();
					finish();
				}, null, null, 410, null);
	}

	/**
	 * Returning true marks every info event as handled. Buffering pauses and shows the spinner
	 * only if video was playing, and buffering end resumes only what buffering start paused.
	 */
	@Override
	public boolean onInfo(@Nullable MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
				findViewById(R.id.progressVideoView).setVisibility(View.GONE);
				break;
			}
			case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
				// Example: if the video was playing, the flag becomes true, the video is paused
				// and the spinner is shown. If it was already paused, nothing changes.
				resumeAfterBuffering = ((VideoView) findViewById(R.id.videoView)).isPlaying();
				if (resumeAfterBuffering) {
					((VideoView) findViewById(R.id.videoView)).pause();
					findViewById(R.id.progressVideoView).setVisibility(View.VISIBLE);
				}
				break;
			}
			case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
				if (resumeAfterBuffering) {
					resumeAfterBuffering = false;
					((VideoView) findViewById(R.id.videoView)).start();
				}
				// The spinner is hidden on buffering end even when buffering start paused nothing.
				findViewById(R.id.progressVideoView).setVisibility(View.GONE);
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
		// Back finishes the activity at once and consumes the key, so the superclass never sees
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void playVideo(@NotNull Uri uri) {
		((VideoView) findViewById(R.id.videoView)).setVideoURI(uri);
		((VideoView) findViewById(R.id.videoView)).setOnErrorListener((mp, what, extra)
				-> {
			// Returning true marks the error as handled, so VideoView shows none of its own error
			// dialog.
			getPresenter().onPlayError(mp, what, extra);
			return true;
		});
		mediaController = new MediaController(this);
		((VideoView) findViewById(R.id.videoView)).setMediaController(mediaController);
		// Anchoring to the video view positions the playback controls over it.
		mediaController.setAnchorView(((VideoView) findViewById(R.id.videoView)));
		((VideoView) findViewById(R.id.videoView)).requestFocus();

		int currentapiVersion = Build.VERSION.SDK_INT;
		// VideoView.setOnInfoListener exists only from API 17, so older devices get no buffering
		// pause or spinner handling.
		if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			((VideoView) findViewById(R.id.videoView)).setOnInfoListener(this);
		}

		((VideoView) findViewById(R.id.videoView)).setOnPreparedListener(
				mp -> {
					((VideoView) findViewById(R.id.videoView)).start();
					// Playback starts automatically once the video is prepared, and the loading
					// spinner is hidden.
					findViewById(R.id.progressVideoView).setVisibility(View.GONE);
				});
	}

	@Override
	public void showDialogFileDeleted() {
		// Same OK-only dialog as the non-retriable error, with a different message.
		DialogHelper.showDialog$default(DialogHelper.INSTANCE, this, null, getString(R.string.an_error_file_delete),
				null, null, getString(R.string
						.common_ok), (dialog, which) -> {
					dialog.dismiss();
					finish();
				}, null, null, 410, null);
	}


	@NotNull
	@Override
	public IVideoPresenter getPresenter() {
		return this.videoPresenter;
	}


}
