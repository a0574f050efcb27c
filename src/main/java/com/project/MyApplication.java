/*
 * The application class, created before any activity. onCreate stores the instance, creates the
 * API client, then sets up the Adjust and Repro SDKs. Static get and getApi work only after
 * onCreate has run. Activities report their resume and pause through Companion so that
 * isAppVisible reflects the foreground state.
 */
package com.project;

import androidx.multidex.MultiDexApplication;

import com.project.adjust.AdjustLifecycleCallbacks;
import com.project.adjust.AdjustSdk;
import com.project.api.RetrofitApi;
import com.project.prefers.AppPrefs;

import io.repro.android.Repro;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiService;
import kotlin.jvm.internal.Intrinsics;

public final class MyApplication extends MultiDexApplication {
    /**
     * Set only by Companion.activityResumed and activityPaused; the value is only as current as
     * those calls.
     */
    private static boolean sApplicationVisible;
    private static MyApplication myApplicationInstance;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Static access for Kotlin callers, the same instance as Companion.get().
     */
    @NotNull
    public static MyApplication get() {
        return Companion.get();
    }

    public static boolean isAppVisible() {
        return sApplicationVisible;
    }

    public static final class Companion {

        @NotNull
        public final MyApplication get() {
            // Before onCreate stores the instance this throws an uninitialized-property exception
            // instead of returning null.
            MyApplication application = myApplicationInstance;
            if (application == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myApplicationInstance");
            }
            return application;
        }

        public static boolean isAppVisible() {
            return sApplicationVisible;
        }

        /**
         * Must be paired with activityPaused by the caller; nothing here updates the flag on its
         * own.
         */
        public final void activityResumed() {
            sApplicationVisible = true;
        }

        public final void activityPaused() {
            sApplicationVisible = false;
        }

        private Companion() {
        }

    }

    private ApiService api;

    @NotNull
    public final ApiService getApi() {
        // Null until onCreate runs, and then access throws instead of handing out null.
        ApiService api = this.api;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }
        return api;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Stored right after super.onCreate, before any SDK setup, so later calls in onCreate can
        // already reach the instance through get.
        myApplicationInstance = this;

        this.api = new RetrofitApi();

        AdjustSdk.Companion.initializeSDK(this);
        this.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        Repro.setup(this, "YOUR_REPRO_TOKEN");
        CharSequence pushFCMKey = AppPrefs.Companion.get().getPushFCMKey();
        // A null or zero-length stored key skips registration, so Repro only gets a push ID when
        // one was saved earlier.
        boolean isKeyEmpty = pushFCMKey == null || pushFCMKey.length() == 0;
        if (!isKeyEmpty) {
            Repro.setPushRegistrationID(AppPrefs.Companion.get().getPushFCMKey());
        }
    }
}
