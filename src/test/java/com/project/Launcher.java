package com.project;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.base.activities.BaseAppActivity;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as a user's tap on its icon does: the stand-ins on 127.0.0.1, MyApplication
 * (Robolectric makes it), then the manifest's launcher activity; follows every screen it opens
 * and prints the activity, its current page and its visible texts. Runs only with -Dlaunch=true
 * (README "Run the app"); -Dlaunch.login=NAME first logs in a new user of that name at the API
 * stand-in, so that the start reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        assumeTrue("run with -Dlaunch=true", Boolean.getBoolean("launch"));
        try {
            App.start();
            String login = System.getProperty("launch.login", "");
            if (!login.isEmpty()) {
                ApiStandIn.Account user = App.newUser(login);
                App.login(user);
                System.out.println("== stored login: " + user.email + " (user " + user.userId + ")");
            }
            Context context = RuntimeEnvironment.getApplication();
            Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("the manifest names no launcher", next);
            System.out.println("== application: " + context.getClass().getName());
            for (int screen = 0; next != null && screen < 5; screen++) {
                if (next.getComponent() == null) {
                    System.out.println("== it asks another app for: " + next);
                    break;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = App.launch(type, next);
                next = App.nextStarted(activity, 4000);
                show(activity);
            }
        } finally {
            App.stopStandIns();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        if (activity instanceof BaseAppActivity) {
            Fragment page = ((BaseAppActivity) activity).getNavigationManager().getCurrentPage();
            System.out.println("   page: " + (page == null ? "-" : page.getClass().getName()));
        }
        if (activity.getWindow() != null) {
            System.out.println("   texts: " + App.texts(activity.getWindow().getDecorView()));
        }
    }
}
