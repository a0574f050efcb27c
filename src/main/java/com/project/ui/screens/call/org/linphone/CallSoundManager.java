/*
 * Plays the call screen's ringing, ringback, end-of-call and reminder tones through one shared
 * MediaPlayer, and picks the audio route before each sound. Each public play method first checks
 * the output with Util: Bluetooth output turns the speakerphone off and starts SCO, a wired
 * headset turns it off, and otherwise the speakerphone is on for incoming and video sounds and off
 * for voice and reminder sounds. It then passes a resource URI, a looping flag and an integer to
 * playSound, which reuses or recreates the player. stopSound releases the player, so the next play
 * call builds a new one.
 */
package com.project.ui.screens.call.org.linphone;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import org.linphone.core.Call;
import org.linphone.mediastream.Log;
import org.linphone.mediastream.video.capture.hwconf.Hacks;

import unnamed.AppLogger;

public interface CallSoundManager {

    /**
     * Holds the shared player and the route state between calls, so a play call and a later
     * stopSound must run on the same instance.
     */
    class CallSoundManagerImpl implements CallSoundManager {
        private final String TAG = "CallSoundManager";

        /**
         * Null after stopSound until the four-argument playSound creates a new player.
         */
        private MediaPlayer mMediaPlayer;
        private Context mContext;
        private Uri mIncomingCallSoundUri;
        private Uri mOutgoingCallSoundUri;
        private Uri mEndingCallSoundUri;
        private Uri notiBuyPointCall3Min;
        private Uri notiBuyPointCall10Min;
        private AudioManager mAudioManager;
        /**
         * Set only when requestAudioFocus is granted and cleared by stopSound, so focus is
         * requested at most once per play/stop cycle.
         */
        private boolean mAudioFocused;

        public CallSoundManagerImpl(Context context) {
            this.mContext = context;
            // Each sound is an android.resource URI built from the app package name and a fixed
            // numeric path segment, which setDataSource resolves through mContext.
            this.mIncomingCallSoundUri = Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131755013");
            this.mOutgoingCallSoundUri = Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131755012");
            this.mEndingCallSoundUri = Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131755011");
            this.notiBuyPointCall3Min = Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131755009");
            this.notiBuyPointCall10Min = Uri.parse("android.resource://" + context.getPackageName() + File.separator + "2131755010");
            // Created at once, so the first play call takes the reset branch in playSound rather
            // than the creation branch.
            this.mMediaPlayer = new MediaPlayer();
            this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * Passes a null runnable, so no completion action is attached.
         */
        private void playSound(Uri resId, boolean loop, int loudspeakerRoutingDelayInMs) {
            playSound(resId, loop, loudspeakerRoutingDelayInMs, null);
        }

        /**
         * A denied request leaves mAudioFocused false, so the next call asks again; the null
         * listener means later focus changes are not reported back.
         */
        private void requestAudioFocus(int stream) {
            if (!mAudioFocused) {
                int res = mAudioManager.requestAudioFocus(null, stream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                Log.d("Audio focus requested: " + (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "Granted" : "Denied"));
                if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                    mAudioFocused = true;
            }
        }

        private void startBluetoothSco() {
            mAudioManager.setBluetoothScoOn(true);
            mAudioManager.startBluetoothSco();
        }

        /**
         * Used as the completion callback of the ending sounds, so SCO is turned off only after
         * the tone has finished playing.
         */
        private void stopBluetoothSco() {
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
        }

        @Override
        public void play10MinSound() {
            // Bluetooth setup is done inline here and matches startBluetoothSco; on every other
            // route the speakerphone ends up off.
            if (Util.isBluetoothOutput(mContext)) {
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            } else {
                if (Util.isWiredHeadsetOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    mAudioManager.setSpeakerphoneOn(false);
                }
            }
            // Plays once without looping; the integer 5 is used as the AudioAttributes usage in
            // playSound.
            playSound(notiBuyPointCall10Min, false, 5);
        }

        @Override
        public void play3MinSound() {
            if (Util.isBluetoothOutput(mContext)) {
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            } else {
                if (Util.isWiredHeadsetOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    mAudioManager.setSpeakerphoneOn(false);
                }
            }
            playSound(notiBuyPointCall3Min, false, 5);
        }

        @Override
        public void playEndSoundWithVideo(Call.State state) {
            // Any state other than End does nothing, so callers may pass every state change
            // straight through.
            if (state == Call.State.End) {
                if (Util.isBluetoothOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                    startBluetoothSco();
                } else {
                    if (Util.isWiredHeadsetOutput(mContext)) {
                        mAudioManager.setSpeakerphoneOn(false);
                    } else {
                        mAudioManager.setSpeakerphoneOn(true);
                    }
                }
                // Not looping with a non-null runnable, so playSound attaches a completion
                // listener that stops SCO when the tone ends.
                playSound(mEndingCallSoundUri, false, 2, this::stopBluetoothSco);
            }
        }

        @Override
        public void playEndSoundWithVoice(Call.State state) {
            if (state == Call.State.End) {
                if (Util.isBluetoothOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                    startBluetoothSco();
                } else {
                    if (Util.isWiredHeadsetOutput(mContext)) {
                        mAudioManager.setSpeakerphoneOn(false);
                    } else {
                        mAudioManager.setSpeakerphoneOn(false);
                    }
                }
                // Same flow as the video variant, but the loudspeaker stays off when no headset or
                // Bluetooth output is present.
                playSound(mEndingCallSoundUri, false, 2, this::stopBluetoothSco);
            }
        }

        @Override
        public void playIncomingSound() {
            if (Util.isBluetoothOutput(mContext)) {
                mAudioManager.setSpeakerphoneOn(false);
                startBluetoothSco();
            } else {
                if (Util.isWiredHeadsetOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    mAudioManager.setSpeakerphoneOn(true);
                }
            }
            // Loops until stopSound is called, because a looping player never fires its completion
            // listener.
            playSound(mIncomingCallSoundUri, true, 6);
        }

        @Override
        public void playOutgoingSoundVoice() {
            if (Util.isBluetoothOutput(mContext)) {
                mAudioManager.setSpeakerphoneOn(false);
                startBluetoothSco();
            } else {
                if (Util.isWiredHeadsetOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    mAudioManager.setSpeakerphoneOn(false);
                }
            }
            // Loops like the incoming sound; the speakerphone is off on every branch for voice
            // calls.
            playSound(mOutgoingCallSoundUri, true, 1);
        }

        @Override
        public void playOutgoingSoundWithVideo() {
            if (Util.isBluetoothOutput(mContext)) {
                mAudioManager.setSpeakerphoneOn(false);
                startBluetoothSco();
            } else {
                if (Util.isWiredHeadsetOutput(mContext)) {
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    mAudioManager.setSpeakerphoneOn(true);
                }
            }
            playSound(mOutgoingCallSoundUri, true, 1);
        }

        @Override
        public void stopSound() {
            // A player that is already released and null makes repeated stopSound calls do
            // nothing.
            if (mMediaPlayer == null) {
                return;
            }
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            // stop throws IllegalStateException when the player was never prepared, for example
            // right after construction or after a failed setDataSource; the error is logged and
            // teardown goes on.
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                AppLogger.logger.error(TAG + e.getMessage());
            }
            mMediaPlayer.reset();
            // After release the object cannot be reused, so the field is nulled to send the next
            // four-argument playSound into its creation branch.
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The mode is reset to normal only when the Hacks check says the device needs it.
            if (Hacks.needGalaxySAudioHack()) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
            // Clearing the flag lets requestAudioFocus ask for focus again on the next cycle.
            mAudioFocused = false;
        }

        /**
         * Sets no audio attributes, and once stopSound has nulled the player this overload plays
         * nothing.
         */
        private void playSound(Uri soundUri, boolean looping) {
            try {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mMediaPlayer.stop();
                    }
                    // reset returns the player to the idle state, the only state in which
                    // setDataSource is allowed.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mContext, soundUri);
                    mMediaPlayer.setLooping(looping);
                    // prepare is synchronous and blocks the calling thread until the resource is
                    // decoded.
                    mMediaPlayer.prepare();

                    mMediaPlayer.start();

                    if (mMediaPlayer.isPlaying()) {
                        AppLogger.logger.d("CallSoundManagerPlaying: " + soundUri);
                    }
                }
            } catch (IllegalArgumentException e) {
                AppLogger.logger.error(TAG + e.getMessage());
            } catch (SecurityException e) {
               AppLogger.logger.error(TAG + e.getMessage());
            } catch (IllegalStateException e) {
               AppLogger.logger.error(TAG + e.getMessage());
            } catch (IOException e) {
               AppLogger.logger.error(TAG + e.getMessage());
            }
        }

        /**
         * Either reuses the existing player after stopping and resetting it, or creates a new one
         * after stopSound, then plays soundUri with the given usage and looping flag.
         */
        private void playSound(Uri soundUri, boolean looping, int loudspeakerRoutingDelayInMs, Runnable runnable) {
            try {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.reset();
                    // The integer argument becomes the usage and the content type is music;
                    // attributes must be set before setDataSource and prepare to take effect.
                    AudioAttributes audio = new AudioAttributes.Builder()
                            .setUsage(loudspeakerRoutingDelayInMs)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    mMediaPlayer.setAudioAttributes(audio);

                    mMediaPlayer.setDataSource(mContext, soundUri);
                    mMediaPlayer.setLooping(looping);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    if (mMediaPlayer.isPlaying()) {
                        AppLogger.logger.d("CallSoundManagerPlaying: " + soundUri);
                    }
                } else {
                    // A new player starts idle, so no reset is needed before configuring it.
                    mMediaPlayer = new MediaPlayer();
                    AudioAttributes audio = new AudioAttributes.Builder()
                            .setUsage(loudspeakerRoutingDelayInMs)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    mMediaPlayer.setAudioAttributes(audio);

                    mMediaPlayer.setDataSource(mContext, soundUri);
                    mMediaPlayer.setLooping(looping);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    if (mMediaPlayer.isPlaying()) {
                        AppLogger.logger.d("CallSoundManagerPlaying: " + soundUri);
                    }
                }

                // The listener is attached only for one-shot sounds with a runnable. Example:
                // after stopSound, play3MinSound reaches the creation branch with usage 5, no
                // looping and a null runnable, so no listener is set.
                if (!looping && runnable != null) {
                    mMediaPlayer.setOnCompletionListener(mediaPlayer -> runnable.run());
                }
            } catch (IllegalArgumentException e) {
               AppLogger.logger.error(TAG + e.getMessage());
            } catch (SecurityException e) {
                AppLogger.logger.error(TAG + e.getMessage());
            } catch (IllegalStateException e) {
                AppLogger.logger.error(TAG + e.getMessage());
            } catch (IOException e) {
                AppLogger.logger.error(TAG + e.getMessage());
            }
        }
    }

    void play3MinSound();
    void play10MinSound();
    /**
     * Implementations play only when the state is End.
     */
    void playEndSoundWithVideo(Call.State callState);
    void playEndSoundWithVoice(Call.State callState);
    void playIncomingSound();
    void playOutgoingSoundWithVideo();
    void playOutgoingSoundVoice();
    /**
     * Needed to end looping sounds, and leaves the player released until the next play call
     * creates a new one.
     */
    void stopSound();
}
