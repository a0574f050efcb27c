package com.project.ui.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.testutil.App;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.settings.view.SettingsFragment;
import com.project.ui.screens.webview.view.WebViewFragment;
import com.suke.widget.SwitchButton;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings menu: sound and vibration, the version, terms and privacy, rating the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void soundAndVibrationOffAreKeptAndTheVersionShows() throws Exception {
        App.login(App.newUser("Quiet"));
        MainActivity main = App.launch(MainActivity.class);
        View page = openSettings(main);
        SwitchButton sound = page.findViewById(R.id.checkboxSettingNotificationsSound);
        SwitchButton vibration = page.findViewById(R.id.checkboxSettingNotificationsVibration);
        // A new user starts with both switches on, so turning them off is a real change.
        assertTrue(sound.isChecked() && vibration.isChecked());
        sound.setChecked(false);
        vibration.setChecked(false);
        // The switches report the change when their animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The version comes from the PackageManager. The page text only has to contain it, so it
        // may carry other text around it.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertTrue(((TextView) page.findViewById(R.id.settingsVersionServer)).getText().toString().contains(version));

        // Opened again, the page shows what was kept.
        main.getNavigationManager().goBack();
        App.settle();
        // Going back leaves the menu showing, so only the action-bar button is tapped to reopen
        // settings.
        View again = openSettingsFromMenu(main);
        assertFalse(((SwitchButton) again.findViewById(R.id.checkboxSettingNotificationsSound)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.checkboxSettingNotificationsVibration)).isChecked());
        // Comparing with Boolean.FALSE also fails when the getter returns null.
        assertEquals(Boolean.FALSE, UserPrefs.get().isSoundOn());
        assertEquals(Boolean.FALSE, UserPrefs.get().isVibration());
    }

    @Test
    public void termsPrivacyAndRatingTheAppOpenTheirPages() throws Exception {
        App.login(App.newUser("Reader"));
        MainActivity main = App.launch(MainActivity.class);
        openSettings(main).findViewById(R.id.settingServiceTerms).performClick();
        App.settle();
        // Terms must open a WebViewFragment whose presenter reports page type 3. Privacy below
        // expects 4. Going back between them returns to settings.
        assertEquals(3, ((WebViewFragment) App.page(main)).getPresenter().getCurrentPageType());
        main.getNavigationManager().goBack();
        App.settle();
        App.page(main).getView().findViewById(R.id.settingPrivacyPolicy).performClick();
        App.settle();
        assertEquals(4, ((WebViewFragment) App.page(main)).getPresenter().getCurrentPageType());
        main.getNavigationManager().goBack();
        App.settle();
        App.page(main).getView().findViewById(R.id.rateApp).performClick();
        // There is no settle after the tap. App.viewed supplies the view intent that was started,
        // if any, and a null result fails the comparison instead of throwing.
        Intent store = App.viewed(main);
        assertEquals("market://details?id=" + main.getPackageName(), store == null ? null : store.getDataString());
    }

    private static View openSettings(MainActivity main) throws Exception {
        // Opening settings takes two steps: the left-menu tab, then the action-bar button that
        // openSettingsFromMenu taps.
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        return openSettingsFromMenu(main);
    }

    private static View openSettingsFromMenu(MainActivity main) throws Exception {
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof SettingsFragment);
        return App.page(main).getView();
    }
}
