/*
 * Forwards activity lifecycle changes to the Adjust SDK. Each resume calls Adjust.onResume and
 * each pause calls Adjust.onPause, so the SDK can follow when the app is in the foreground. The
 * other callbacks do nothing, and none of them take effect until the instance is registered with
 * an Application.
 */
package com.project.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import org.jetbrains.annotations.Nullable;

public final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@Nullable Activity activity) {

    }

    @Override
    public void onActivityResumed(@Nullable Activity activity) {
        // This runs for every activity, not only the first one, so switching between two
        // activities produces a pause followed by a resume.
        Adjust.onResume();
    }

    @Override public void onActivityPaused(@Nullable Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(@Nullable Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@Nullable Activity activity) {

    }

}
