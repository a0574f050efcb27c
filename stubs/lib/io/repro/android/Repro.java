// Stand-in for the Repro analytics SDK (io.repro.android.Repro), which no registry serves. It
// keeps what the app hands it (token, user id, push registration id) and sends nothing anywhere.
package io.repro.android;

import android.app.Application;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class Repro {

    private static String token;
    private static String userId;
    private static String pushRegistrationId;

    private Repro() {
    }

    public static synchronized void setup(Application application, String appToken) {
        token = appToken;
    }

    public static synchronized void setUserID(String id) {
        userId = id;
    }

    public static synchronized void setPushRegistrationID(String registrationId) {
        pushRegistrationId = registrationId;
    }

    /** The page tracking of the real SDK; the stand-in leaves the WebView and its client as they are. */
    public static void startWebViewTracking(WebView webView, WebViewClient client) {
    }
}
