/*
 * ViewPager adapter for previewing a list of videos, with one VideoView and one play/pause icon
 * per page. A single tap toggles play and pause, shows the icon, and hides it again 400 ms later
 * if the video is playing. onItemClick receives the page's icon and the current playing state
 * after each tap, on completion and on every info event. During buffering, the page pauses a
 * playing video and resumes it when buffering ends. destroyItem stops playback before removing a
 * page, and setListVideo replaces the list and rebuilds all pages.
 */
package com.project.ui.screens.chat.passiveViews.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyremex.model.MediaItem;
import com.project.R;
import com.project.ui.screens.call.OnSingleClickListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function2;
import unnamed.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import androidx.viewpager.widget.PagerAdapter;
import kotlin.Unit;

public final class ConfirmVideoPagerAdapter extends PagerAdapter {

	@NotNull
	private final Context context;
	/**
	 * Called with the page's play/pause icon and whether its video is playing.
	 */
	@NotNull
	final Function2<ImageView, Boolean, Unit> onItemClick;
	@NotNull
	private final Function0<Unit> onCompleteListener;
	@NotNull
	private final String TAG = ConfirmVideoPagerAdapter.class.getSimpleName();

	@Nullable
	private ArrayList<MediaItem> videos;
	/**
	 * Cleared when any video completes, and readable and writable through the getter and setter.
	 */
	private boolean isInvisibleThumbnail;


	public ConfirmVideoPagerAdapter(
			@NotNull Context context,
			@NotNull final Function2<? super ImageView, ? super Boolean, Unit> onItemClick,
			@NotNull Function0<Unit> onCompleteListener) {
		super();
		this.context = context;
		this.onItemClick = (Function2<ImageView, Boolean, Unit>) onItemClick;
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * isPlaying is captured at call time. After 400 ms the button is shown if the video was paused
	 * and hidden if it was playing.
	 */
	final void invisibleButton(boolean isPlaying, ImageView button) {
		new Handler().postDelayed(() -> {
			button.setVisibility(!isPlaying
			                     ? View.VISIBLE
			                     : View.GONE);
		}, 400);
	}

	/**
	 * Only ConstraintLayout page roots are handled. Playback is paused and stopped before removal,
	 * so a page that scrolls away no longer plays.
	 */
	public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object obj) {
		if (container instanceof ViewPager) {
			if (obj instanceof ConstraintLayout) {
				((VideoView) ((ConstraintLayout) obj).findViewById(R.id.videoPreview)).pause();
				((VideoView) ((ConstraintLayout) obj).findViewById(R.id.videoPreview)).stopPlayback();
				container.removeView((View) obj);
			}
		}
	}

	public int getCount() {
		return this.videos != null ? this.videos.size() : 0;
	}

	@NotNull
	public String getTAG() {
		return this.TAG;
	}

	@NotNull
	public Object instantiateItem(@NotNull ViewGroup container, int it) {
		View view =
				LayoutInflater.from(this.context).inflate(R.layout.item_confirm_video, container, false);
		// Example: the page at position 2 is tagged "view2".
		view.setTag("view" + it);


		ArrayList<MediaItem> videos = this.videos;
		if (videos != null) {

			Uri uri = videos.get(it).getUri();

			final VideoView videoView = (VideoView) view.findViewById(R.id.videoPreview);

			videoView.setVideoURI(uri);

			// Each tap first makes the icon visible. The delayed call below then hides it again if
			// playback is running.
			videoView.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onOneClick(@Nullable View v) {
					ImageView icView = (ImageView) view.findViewById(R.id.icPlayPause);
					((icView)).setVisibility(View.VISIBLE);

					if (videoView.isPlaying()) {
						videoView.pause();
					} else {
						videoView.start();
					}
					onItemClick
							.invoke(view.findViewById(R.id.icPlayPause), videoView.isPlaying());

					// Example: a tap on a paused video starts it, so isPlaying is true and the
					// icon turns GONE after 400 ms.
					invisibleButton(videoView.isPlaying(), ((icView)));

					new Handler().postDelayed(() -> reset(), 500);
				}
			});

			// Seeks to 1 ms before any tap, and the first start then plays from that position.
			videoView.seekTo(1);
			videoView.setOnErrorListener((mp, what, extra)
					-> {

				// The "what" and "extra" codes are checked separately, and codes not listed are
				// not logged. Returning true marks the error as handled, so VideoView shows no
				// error dialog of its own.
				switch (what) {
					case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
						AppLogger.INSTANCE.log("Problem: " + "MEDIA_ERROR_UNKNOWN");
						break;
					}
					case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: {
						AppLogger.INSTANCE.log("Problem: " + "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
						break;
					}
				}

				switch (extra) {

					case MediaPlayer.MEDIA_ERROR_TIMED_OUT: {
						AppLogger.INSTANCE.log("Problem: " + "MEDIA_ERROR_TIMED_OUT");
						break;
					}
					case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
						AppLogger.INSTANCE.log("Problem: " + "MEDIA_ERROR_UNSUPPORTED");
						break;
					}
					case MediaPlayer.MEDIA_ERROR_MALFORMED: {
						AppLogger.INSTANCE.log("Problem: " + "MEDIA_ERROR_MALFORMED");
						break;
					}
					case MediaPlayer.MEDIA_ERROR_IO: {
						AppLogger.INSTANCE.log("Problem: " + "MEDIA_ERROR_IO");
						break;
					}
				}

				return true;
			});

			// On completion the icon is shown and the callback is told the video is not playing.
			videoView.setOnCompletionListener(mp -> {
				isInvisibleThumbnail = false;
				((ImageView) view.findViewById(R.id.icPlayPause)).setVisibility(View.VISIBLE);

				onItemClick
						.invoke(((ImageView) view.findViewById(R.id.icPlayPause)), false);
			});

			videoView.requestFocus();

			// A one-element array lets the lambda change state it captured, since captured locals
			// must be effectively final. Each page gets its own array.
			final boolean[] resumeAfterBuffering = {false};
			videoView.setOnInfoListener((mp, what, extra) -> {

				switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
						resumeAfterBuffering[0] = videoView.isPlaying();
						if (videoView.isPlaying()) {
							videoView.pause();
						}
						break;
					}
					case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
						if (resumeAfterBuffering[0]) {
							resumeAfterBuffering[0] = false;
							videoView.start();
						}
						break;
					}
				}

				// Runs for every info event, not only for buffering, reporting the state after any
				// pause or resume above.
				onItemClick
						.invoke(((ImageView) view.findViewById(R.id.icPlayPause)),
								videoView.isPlaying());

				// Returning false reports the info event as not handled.
				return false;
			});

		}

		container.addView(view);

		return view;
	}

	public boolean isInvisibleThumbnail() {
		return this.isInvisibleThumbnail;
	}

	public void setInvisibleThumbnail(boolean isInvisibleThumbnail) {
		this.isInvisibleThumbnail = isInvisibleThumbnail;
	}

	public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
		return Intrinsics.areEqual(view, obj);
	}

	/**
	 * Copies the items into an adapter-owned list, and the refresh rebuilds every page because
	 * getItemPosition returns POSITION_NONE.
	 */
	public void setListVideo(@NotNull ArrayList<MediaItem> listVideo) {
		if (this.videos == null) {
			this.videos = new ArrayList();
		}
		if (this.videos != null) {
			this.videos.clear();
		}
		if (this.videos != null) {
			this.videos.addAll(listVideo);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(@NotNull Object object) {
		int POSITION_NONE = -2;
		return POSITION_NONE;
	}
}
