// Stand-in for the Linphone media streamer's device quirks (org.linphone.mediastream.video.capture
// .hwconf.Hacks): tells whether this device is one of the Galaxy S models whose audio mode must be
// reset after playing a sound.
package org.linphone.mediastream.video.capture.hwconf;

import android.os.Build;

public final class Hacks {
    private Hacks() {
    }

    public static boolean needGalaxySAudioHack() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return model.startsWith("GT-I9000") || model.startsWith("SC-02B") || model.startsWith("SGH-T959")
                || model.startsWith("SGH-I897") || model.startsWith("SPH-D700");
    }
}
