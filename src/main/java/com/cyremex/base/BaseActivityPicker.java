/*
 * Makes picker activities leave fullscreen mode and lets a fragment chosen by the subclass handle
 * back presses first. onCreate sets the window flags before the base class creates the activity.
 * onBackPressed asks getBackPressHandler for a fragment and calls the default back behaviour only
 * when no fragment consumes the press.
 */
package com.cyremex.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import unnamed.BaseFragment;

public abstract class BaseActivityPicker extends FragmentActivity {
    /**
     * Both steps are needed: adding FLAG_FORCE_NOT_FULLSCREEN alone would leave FLAG_FULLSCREEN
     * set, so the flag is also cleared.
     */
    public void setNotFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * May return null, and then onBackPressed goes straight to the default behaviour.
     */
    public abstract BaseFragment getBackPressHandler();

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        BaseFragment backHandler = getBackPressHandler();
        // Let the handler consume the back press first
        if (backHandler == null || !backHandler.handleBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        setNotFullscreen();
        super.onCreate(savedInstanceState, persistentState);
    }
}
