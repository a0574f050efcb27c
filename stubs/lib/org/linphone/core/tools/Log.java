// Stand-in for the Linphone SIP engine's log (org.linphone.core.tools.Log): joins its arguments
// into one line of the Android log.
package org.linphone.core.tools;

/**
 * While enabled, each call joins its arguments, unseparated, into one Android log line under the
 * current tag.
 */
public final class Log {
    private static boolean enabled = true;
    private static String tag = "Linphone";

    private Log() {
    }

    public static void setEnabled(boolean enable, String logTag) {
        enabled = enable;
        if (logTag != null) {
            tag = logTag;
        }
    }

    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o);
        }
        return sb.toString();
    }

    public static void d(Object... objects) {
        if (enabled) android.util.Log.d(tag, join(objects));
    }

    public static void i(Object... objects) {
        if (enabled) android.util.Log.i(tag, join(objects));
    }

    public static void w(Object... objects) {
        if (enabled) android.util.Log.w(tag, join(objects));
    }

    public static void e(Object... objects) {
        if (enabled) android.util.Log.e(tag, join(objects));
    }
}
