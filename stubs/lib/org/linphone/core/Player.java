// Stand-in for the Linphone SIP engine (org.linphone.core): plays a file into a call. There is no
// media here, so it only keeps the file it was given and whether it is playing.
package org.linphone.core;

import java.io.File;

public class Player {
    private String path;
    private boolean playing;

    Player() {
    }

    /** Returns 0 when the file exists, -1 otherwise. */
    public int open(String path) {
        if (path == null || !new File(path).exists()) {
            return -1;
        }
        this.path = path;
        return 0;
    }

    public int start() {
        if (path == null) {
            return -1;
        }
        playing = true;
        return 0;
    }

    public void close() {
        path = null;
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
