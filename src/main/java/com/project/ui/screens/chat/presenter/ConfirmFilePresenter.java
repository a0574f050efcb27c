/*
 * Backs a confirm-before-send screen for pictures, videos or an audio recording, with the mode
 * chosen by the data type string given to setConfirmData. Pictures and videos are passed to the
 * view as the MediaItem list. Audio is played through a MediaPlayer while a Runnable, re-posted on
 * a Handler every 200 ms, reports the playback position. onCreate must create the player and
 * handler before initPassiveView runs, or initMediaPlayer loads no file. currentPosition carries
 * the audio position across pause, resume and saved instance state.
 */
package com.project.ui.screens.chat.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.cyremex.model.MediaItem;
import com.project.ui.screens.chat.view.IConfirmFileBeforeSend;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfirmFilePresenter implements IConfirmFilePresenter {

    @NotNull
    public static final Companion Companion = new Companion();
    public static final int DEFAULTS_TIME_POSITION = 0;
    @NotNull
    public static final String CURRENT_AUDIO_POSITION = "current_audio_position";

    @Nullable
    private IConfirmFileBeforeSend mView;
    @Nullable
    private MediaPlayer mMediaPlayer;
    @Nullable
    private Handler audioHandler;
    @Nullable
    private Runnable audioRunnable;

    @NotNull
    private String audioFilePath = "";
    @NotNull
    private ArrayList<MediaItem> filesPathList = new ArrayList<>();
    /**
     * Picture mode is the default until setConfirmData sets the real type.
     */
    @NotNull
    private String mDataType = "picture_type";

    /**
     * -1 means no position has been recorded yet. onPause sets it from the player, and state
     * restore sets it from the Bundle.
     */
    private int currentPosition = -1;


    @Override
    public void setConfirmData(@Nullable ArrayList<MediaItem> filesPathList, @Nullable String filePath, @NotNull String mDataType) {
        // The type is always replaced, but a null path or list keeps the previous value.
        this.mDataType = mDataType;
        if (filePath != null) {
            this.audioFilePath = filePath;
        }
        if (filesPathList != null) {
            this.filesPathList = filesPathList;
        }
    }

    @Override
    public void initPassiveView(@NotNull IConfirmFileBeforeSend view) {
        mView = view;
        initMediaPlayer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // new Handler() binds to the calling thread's Looper, so the progress Runnable later runs
        // on that thread.
        this.mMediaPlayer = new MediaPlayer();
        this.audioHandler = new Handler();
    }

    @Override
    public void onViewCreated() {
        String dataType = this.mDataType;
        // A video is shown once when the view is created, while pictures are shown again on every
        // onResume.
        if ("video_type".equals(dataType)) {
            IConfirmFileBeforeSend view = this.mView;
            if (view != null) {
                view.displayVideo(this.filesPathList);
            }
        }
    }

    @Override
    public void onResume() {
        String dataType = this.mDataType;
        if ("picture_type".equals(dataType)) {
            IConfirmFileBeforeSend view = this.mView;
            if (view != null) {
                view.displayPicture(this.filesPathList);
            }
        } else if ("audio_type".equals(dataType)) {
            initMediaPlayer();
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(currentPosition);
            }
            // A recorded position (0 or more) is shown as is. With -1 the total duration is shown,
            // the same display as an unplayed file.
            if (currentPosition >= 0) {
                if (mView != null) {
                    mView.updatePosition(currentPosition);
                }
            } else {
                if (mView != null) {
                    mView.updatePosition(mMediaPlayer != null ? mMediaPlayer.getDuration() : 0);
                }
            }
            if (mView != null) {
                mView.updateStatusButton(null, mMediaPlayer != null && mMediaPlayer.isPlaying());
            }
        }
    }

    @Override
    public void onPause() {
        String dataType = this.mDataType;
        if ("audio_type".equals(dataType)) {
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.pause();
            }
            // Saved so that onResume and onSavedInstanceState can restore the position; it falls
            // back to 0 if the player is gone.
            this.currentPosition = this.mMediaPlayer != null ? this.mMediaPlayer.getCurrentPosition() : 0;
            if (this.audioHandler != null) {
                // Stops the 200 ms polling while the screen is paused.
                this.audioHandler.removeCallbacks(this.audioRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.mMediaPlayer != null) {
            // stop, reset and release free the native player, and the fields are then nulled so
            // the null-guarded callbacks do nothing.
            stopMediaPlayer(this.mMediaPlayer);
        }
        if (this.audioHandler != null) {
            this.audioHandler.removeCallbacks(this.audioRunnable);
        }
        this.audioHandler = null;
        this.mMediaPlayer = null;
    }

    @Override
    public void onDestroyView() {
        // Every view call in this class checks mView for null, so later callbacks update nothing
        // once the view is dropped.
        this.mView = null;
    }

    @Override
    public void onRestoreSavedInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent.
            currentPosition = savedInstanceState.getInt(CURRENT_AUDIO_POSITION);
        }
        String dataType = this.mDataType;
        if ("audio_type".equals(dataType)) {
            if (this.mMediaPlayer != null) {
                // The saved position is applied once the player reports it is prepared.
                this.mMediaPlayer.setOnPreparedListener(player -> player.seekTo(this.currentPosition));
            }
        }
    }

    @Override
    public void onSavedInstanceState(@Nullable Bundle outState) {
        if (outState != null) {
            outState.putInt(CURRENT_AUDIO_POSITION, this.currentPosition);
        }
    }

    /**
     * #Audio confirm file
     * start or pause the audio record
     * */
    @Override
    public void playPauseButtonOnclick() {
        MediaPlayer mp = mMediaPlayer;
        if (mp != null) {
            // When playback has reached the end, it rewinds to 0 so that pressing play replays
            // from the start.
            if (mp.getCurrentPosition() == mp.getDuration()) {
                mp.seekTo(0);
            }
            if (mp.isPlaying()) {
                mp.pause();
            } else {
                mp.start();
                if (mView != null) {
                    mView.updatePosition(mp.getCurrentPosition());
                }
                if (audioRunnable != null && audioHandler != null) {
                    audioHandler.postDelayed(audioRunnable, 200L);
                }
            }
            // After either branch the polling loop is scheduled 200 ms ahead. It keeps re-posting
            // itself until onPause or onDestroy removes it, or until the player is null.
            if (audioRunnable != null && audioHandler != null) {
                audioHandler.postDelayed(audioRunnable, 200L);
            }
            if (mView != null) {
                mView.updateStatusButton(null, mp.isPlaying());
            }
        }
    }

    private void initMediaPlayer() {
        // On each tick, if the position has not changed since the last tick (paused or finished),
        // only the play/pause button is refreshed. Otherwise the new position is stored and sent
        // to updatePosition. For example, readings of 0, 200 and 400 ms during playback each reach
        // the view, but after a pause at 400 ms the repeated reading of 400 only refreshes the
        // button.
        audioRunnable = new Runnable() {
            // Each new Runnable starts at 0, so a first reading of 0 counts as unchanged.
            private int prePosition;

            @Override
            public void run() {
                MediaPlayer player = mMediaPlayer;
                if (player != null) {
                    int position = player.getCurrentPosition();
                    if (position == prePosition) {
                        if (mView != null) {
                            mView.updateStatusButton(null, player.isPlaying());
                        }
                        if (audioHandler != null) {
                            audioHandler.postDelayed(this, 200L);
                        }
                    } else {
                        prePosition = position;
                        if (mView != null) {
                            mView.updatePosition(position);
                        }
                        if (audioHandler != null) {
                            audioHandler.postDelayed(this, 200L);
                        }
                    }
                }
            }
        };

        try {
            MediaPlayer player = mMediaPlayer;
            if (player != null) {
                player.setDataSource(audioFilePath);
                // prepare is synchronous, so getDuration is valid right after it returns.
                player.prepare();
                // With no position past 0, the view first shows the total length of the recording.
                if (currentPosition <= 0) {
                    if (mView != null) {
                        mView.updatePosition(player.getDuration());
                    }
                }
                player.seekTo(this.currentPosition);

                // On completion the view is told, and the button is refreshed with isPlaying,
                // which is false once playback has ended.
                player.setOnCompletionListener(completedPlayer -> {
                    if (mView != null) {
                        mView.onCompleteAudioListener();
                    }
                    if (mView != null) {
                        mView.updateStatusButton(null, completedPlayer.isPlaying());
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while loading the file is printed and swallowed, which leaves the player
            // unprepared.
            e.printStackTrace();
        }
    }

    private void stopMediaPlayer(MediaPlayer player) {
        player.stop();
        player.reset();
        player.release();
    }

    /**
     * get the uri of the position
     */
    @Override
    @NotNull
    public Uri getPositionFileUri(int position) {
        // ArrayList.get throws IndexOutOfBoundsException when position is outside the list.
        return this.filesPathList.get(position).getUri();
    }


    /**
     * Holds no members; the constants are declared on the outer class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
