package com.base.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. It records whether the instance state has been saved, so that page
 * changes made after onSaveInstanceState do not fail.
 */
public abstract class NActivity extends AppCompatActivity {

    /**
     * True from onSaveInstanceState until the activity resumes again.
     */
    protected boolean mSaveInstanceStateCalled = false;

    public boolean isSaveInstanceStateCalled() {
        return mSaveInstanceStateCalled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSaveInstanceStateCalled = false;
    }
}
