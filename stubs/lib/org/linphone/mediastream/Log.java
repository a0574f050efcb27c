// Stand-in for the Linphone media streamer's log (org.linphone.mediastream.Log): the same log as
// org.linphone.core.tools.Log.
package org.linphone.mediastream;

public final class Log {
    private Log() {
    }

    public static void d(Object... objects) {
        org.linphone.core.tools.Log.d(objects);
    }

    public static void i(Object... objects) {
        org.linphone.core.tools.Log.i(objects);
    }

    public static void w(Object... objects) {
        org.linphone.core.tools.Log.w(objects);
    }

    public static void e(Object... objects) {
        org.linphone.core.tools.Log.e(objects);
    }
}
