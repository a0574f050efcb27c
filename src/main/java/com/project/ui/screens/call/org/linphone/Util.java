/*
 * Tells whether a wired or USB headset, or a Bluetooth output, is among the device's current audio
 * outputs; both checks run the same scan over the output device list.
 */
package com.project.ui.screens.call.org.linphone;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Tells which headset the call audio can go to now.
 */
final class Util {
    private Util() {
    }

    static boolean isWiredHeadsetOutput(Context context) {
        return hasOutput(context, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET);
    }

    static boolean isBluetoothOutput(Context context) {
        return hasOutput(context, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
    }

    private static boolean hasOutput(Context context, int... types) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without the audio service, no headset counts as connected.
        if (audioManager == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            // Stops at the first output whose type matches any given type; with no types passed,
            // nothing matches and the result is false.
            for (int type : types) {
                if (device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }
}
