/*
 * Wraps the Adjust attribution SDK behind one static entry point. The static block picks the
 * active app token, environment and event tokens; here they are the _HONBAN values with the
 * "production" environment. initializeSDK builds an AdjustConfig from those values, attaches
 * listeners that log results, and passes it to Adjust.onCreate. trackEvent and trackGooglePurchase
 * then send events through Adjust. Both static wrappers delegate to the single Companion instance.
 */
package com.project.adjust;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.project.prefers.AppPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdjustSdk {
    /**
     * Created once in the static block. Every static wrapper and every getter goes through it.
     */
    public static final Companion Companion;
    private static final String TAG;
    @NotNull
    private static String ADJUST_ENVIRONMENT;
    private static String APP_TOKEN;
    private static final String APP_TOKEN_HONBAN = "YOUR_ADJUST_APP_TOKEN";
    private static final String APP_TOKEN_STAGING = "YOUR_ADJUST_STAGING_APP_TOKEN";
    public static final String TRACK_INSTALL;
    private static String TRACK_GOOGLE_PURCHASE;
    public static final String TRACK_REGISTER_GLASS;
    private static final String TRACK_FINISH_REGISTER;
    public static final String TRACK_USER_DEACTIVATE;
    private static final String TRACK_INSTALL_HONBAN = "po6j7h";
    private static final String TRACK_INSTALL_STAGING = "9iu7k4";
    private static final String TRACK_REGISTER_GLASS_HONBAN = "wigeca";
    private static final String TRACK_REGISTER_GLASS_STAGING = "lc5374";
    private static final String TRACK_FINISH_REGISTER_HONBAN = "l6ra4q";
    private static final String TRACK_FINISH_REGISTER_STAGING = "6jnacf";
    private static final String TRACK_USER_DEACTIVATE_HONBAN = "izvw9z";
    private static final String TRACK_USER_DEACTIVATE_STAGING = "yzj2ry";
    private static final String TRACK_GOOGLE_PURCHASE_HONBAN = "s0m1p1";
    private static final String TRACK_GOOGLE_PURCHASE_STAGING = "aelmoe";

    static {
        Companion = new Companion(null);
        TAG = "AdjustSdk";
        String environment = "production";
        // Read by initializeSDK both for the config and for the first log line.
        AdjustSdk.ADJUST_ENVIRONMENT = environment;
        AdjustSdk.APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
        TRACK_INSTALL = "po6j7h";
        // Not final, unlike the other tracked tokens, and read only by trackGooglePurchase.
        AdjustSdk.TRACK_GOOGLE_PURCHASE = "s0m1p1";
        TRACK_REGISTER_GLASS = "wigeca";
        TRACK_FINISH_REGISTER = "l6ra4q";
        TRACK_USER_DEACTIVATE = "izvw9z";
    }

    /**
     * Static forms of the Companion's trackers, for callers that reach them as AdjustSdk.trackEvent.
     */
    public static void trackEvent(@NotNull String eventToken) {
        Companion.trackEvent(eventToken);
    }

    public static void trackGooglePurchase(double revenue, @NotNull String currency) {
        Companion.trackGooglePurchase(revenue, currency);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTRACK_FINISH_REGISTER() {
            return AdjustSdk.TRACK_FINISH_REGISTER;
        }

        public final String getTRACK_INSTALL() {
            return AdjustSdk.TRACK_INSTALL;
        }

        public final String getTRACK_REGISTER_GLASS() {
            return AdjustSdk.TRACK_REGISTER_GLASS;
        }

        public final String getTRACK_USER_DEACTIVATE() {
            return AdjustSdk.TRACK_USER_DEACTIVATE;
        }

        /**
         * Must receive a Context. Kotlin's checkNotNullParameter throws on null before any config
         * is built.
         */
        public final void initializeSDK(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Log.d("AdjustSdk", AdjustSdk.ADJUST_ENVIRONMENT);

            AdjustConfig config = new AdjustConfig(context, AdjustSdk.APP_TOKEN, AdjustSdk.ADJUST_ENVIRONMENT);
            // Limits the SDK's own logging to warnings and above. The listeners below log through
            // Log.d regardless of this setting.
            config.setLogLevel(LogLevel.WARN);
            config.setAppSecret(1L, 0L, 0L, 0L, 0L);

            // Runs after each event the SDK reports as tracked. It stores the returned adid and
            // logs the outcome.
            config.setOnEventTrackingSucceededListener((AdjustEventSuccess eventSuccessResponseData) -> {

                // Stores an empty string when the response or its adid is null, so the saved value
                // is never null.
                AppPrefs.Companion.get().setAdId(eventSuccessResponseData != null && eventSuccessResponseData.adid != null ? eventSuccessResponseData.adid : "");
                Log.d(TAG,  "Adjust-Event-prefernces-ADID: " + AppPrefs.Companion.get().getGpsAdId());

                Log.d(TAG,  "Adjust-Event-ADID: " + (eventSuccessResponseData != null ? eventSuccessResponseData.adid : null));


                Log.d(TAG,"Adjust-jsonResponse: " +  (eventSuccessResponseData != null ? eventSuccessResponseData.jsonResponse : null));
            });
            config.setOnEventTrackingFailedListener((AdjustEventFailure eventFailureResponseData) -> {
                Log.d(TAG,"Adjust-Event-Failed-message: " + (eventFailureResponseData != null ? eventFailureResponseData.message : null));
            });
            // The session listeners only log and change no state.
            config.setOnSessionTrackingSucceededListener((AdjustSessionSuccess sessionSuccessResponseData) -> {
                Log.d(TAG,"Adjust-Session-adid: " + (sessionSuccessResponseData != null ? sessionSuccessResponseData.adid : null));
            });
            config.setOnSessionTrackingFailedListener((AdjustSessionFailure sessionFailureResponseData) -> {
                Log.d(TAG,"Adjust-Session-Failed-message: " + (sessionFailureResponseData != null ? sessionFailureResponseData.message : null));
            });

            // Hands the finished config to the SDK. The listeners must be set before this call to
            // be part of the config.
            Adjust.onCreate(config);
        }

        public final void trackEvent(@NotNull String eventToken) {
            Intrinsics.checkNotNullParameter(eventToken, "eventToken");
            // The token is passed unchanged. The caller chooses one of the TRACK_ constants or
            // getters.
            Adjust.trackEvent(new AdjustEvent(eventToken));
        }

        /**
         * For example, trackGooglePurchase(4.99, "USD") logs "Google purchase: 4.99" and sends one
         * event under the TRACK_GOOGLE_PURCHASE token with revenue 4.99 in USD.
         */
        public final void trackGooglePurchase(double revenue, @NotNull String currency) {
            Intrinsics.checkNotNullParameter(currency, "currency");
            Log.i("AdjustSdk", "Google purchase: " + revenue);
            AdjustEvent event = new AdjustEvent(AdjustSdk.TRACK_GOOGLE_PURCHASE);
            event.setRevenue(revenue, currency);
            Adjust.trackEvent(event);
        }

        /**
         * The static block calls this with a null marker. The marker is ignored, and the call
         * forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
