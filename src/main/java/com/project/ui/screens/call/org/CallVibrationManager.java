package com.project.ui.screens.call.org;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * The goal of this class is to manage telephone vibration during an incoming call.
 */
public interface CallVibrationManager
{


    /**
     * This method attemps to play a vibration sound. If the device is set to Normal or Vibrate mode, then the incoming call vibration with be activated. If the device is in silent mode,
     * then no vibrating will occur. The sound will loop indefinitely, so when you call this method, also call {@link #stop()}
     */
    void vibrate();

    /**
     * Stop the looping vibration.
     */
    void stop();

    public class CallVibrationManagerImpl implements CallVibrationManager
    {

        public AudioManager mAudioManager;
        public Vibrator mVibrator;

        public CallVibrationManagerImpl(Context context)
        {
            // The application context is used, so the manager does not keep a reference to the
            // caller's context.
            this.mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            this.mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void stop()
        {
            // Cancels any vibration this app started, not only the ring pattern.
            mVibrator.cancel();
        }

        /**
         * Repeat index 1 restarts the pattern at its second entry. The 0 ms lead-in runs once,
         * then 1000 ms on and 1000 ms off loop until stop(). Silent mode skips vibrating entirely.
         */
        @Override
        public void vibrate()
        {
            // if in Silent Mode, do not vibrate
            if (this.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ||
                    this.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
            {
                /* Start the vibration with no delay: 1000ms vibrate, 1000ms sleep, repeated indefinitely */
                mVibrator.vibrate(new long[]{0, 1000, 1000}, 1);
            }
        }
    }

}
