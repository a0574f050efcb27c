/*
 * Forwards only the first click to onOneClick and drops later clicks until reset() is called; both
 * methods synchronize on the instance.
 */
package com.project.ui.screens.call;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private boolean clickable = true;

    @Override
    public synchronized void onClick(View v) {
        if (clickable) {
            clickable = false;
            onOneClick(v);
        }
    }

    public abstract void onOneClick(View v);

    public synchronized void reset() {
        clickable = true;
    }
}
