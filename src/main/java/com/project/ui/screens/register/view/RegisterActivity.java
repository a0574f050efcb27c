/*
 * Hosts the register screen. It sets up the toolbar as the action bar and reads an optional user
 * from the launching intent. It then hands the navigation manager a register fragment built with
 * or without that user. The back key closes the activity outright.
 */
package com.project.ui.screens.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

import com.base.activities.BaseAppActivity;
import com.project.Const;
import com.project.R;
import com.project.ui.models.User;

import org.jetbrains.annotations.Nullable;

public final class RegisterActivity extends BaseAppActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        User user = null;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The delegate setup runs only when a support action bar exists after
            // setSupportActionBar.
            getMDelegate().setupActionBar(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            user = (User) intent.getParcelableExtra(Const.INSTANCE.getEXTRA_USER_DATA());
        }
        // A fragment is handed over only when no page is current, so a page the navigation manager
        // already holds is left in place.
        if (getNavigationManager().getCurrentPage() == null) {
            if (user != null) {
                getNavigationManager().removePage(
                        RegisterFragment.Companion.newInstance(user),
                        false
                );
            } else {
                getNavigationManager().removePage(RegisterFragment.Companion.newInstance(), false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so super never receives it.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
