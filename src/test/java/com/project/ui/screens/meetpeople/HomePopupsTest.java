/*
 * Checks the pop-ups the home page shows after MainActivity launches, for women created by
 * loginWoman. Each test sets UserPrefs flags before launch to bring about one pop-up, then polls
 * for it. The news dialog is found through ShadowDialog. The other dialogs are found with shown,
 * among the home fragment's child fragments. The assertions then check that the flag was cleared,
 * that the request sent carried the right values, or that the API's later answer is empty.
 */
package com.project.ui.screens.meetpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.NotificationHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.loginbonus.view.LoginBonusDialog;
import com.project.ui.screens.dialog.WarningFamaleEndCallDiaLog;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.news.view.NewsDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.WarningDialog;

/** The pop-ups the home page shows in turn; the users are women, who get no tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void newsPopupShowsTheStandInsNewsForMyGender() throws Exception {
        loginWoman("Reader Rosa");
        // News display is switched on and first-day registration off before launch, so the news
        // pop-up can appear.
        UserPrefs.get().setSettingShowNews(true);
        UserPrefs.get().setFirstDayReg(false);
        MainActivity main = App.launch(MainActivity.class);
        assertTrue("no news", Await.until(10000, () -> ShadowDialog.getLatestDialog() instanceof NewsDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.listNews);
        // Two of the three news are for women (one for all, one for women).
        assertEquals(2, list.getAdapter().getItemCount());
        // The news request must carry gender 1, the value loginWoman sets.
        assertTrue(App.api().received().stream().anyMatch(body -> "list_news_client".equals(body.get("api").getAsString())
                && body.get("gender").getAsInt() == 1));
    }

    @Test
    public void loginBonusPopupShowsOnceADay() throws Exception {
        loginWoman("Bonus Bea");
        // An image id is set so there is a bonus to show.
        UserPrefs.get().setLoginBonusImageId("bonus_image_1");
        MainActivity main = App.launch(MainActivity.class);
        Fragment home = App.page(main);
        assertTrue("no login bonus", Await.until(10000, () -> shown(home, LoginBonusDialog.class) != null));
        // Once the dialog is shown the bonus is no longer out of date; this is what limits it to
        // once a day.
        assertFalse(UserPrefs.get().isOutOfDateLoginBounus());
    }

    @Test
    public void femaleEndCallWarningShowsOnce() throws Exception {
        loginWoman("Talker Tia");
        UserPrefs.get().setShowPopupWarningFemaleEndCall(true);
        MainActivity main = App.launch(MainActivity.class);
        Fragment home = App.page(main);
        assertTrue("no end-call warning", Await.until(10000, () -> shown(home, WarningFamaleEndCallDiaLog.class) != null));
        // Showing the warning clears the flag, so it will not be shown again.
        assertFalse(UserPrefs.get().isShowPopupWarningFemaleEndCall());
    }

    @Test
    public void warningPopupShowsTheStandInsWarningAndMarksItSeen() throws Exception {
        ApiStandIn.Account me = loginWoman("Warned Wilma");
        ApiStandIn api = App.api();
        NotificationHandlers.warn(api, me.userId, "Please be polite.");
        MainActivity main = App.launch(MainActivity.class);
        // As after a login or a re-login, the activity fetches the warnings.
        main.getWarningPopupRequest();
        Fragment home = App.page(main);
        // Polls until a WarningDialog is showing and its texts include the message set for this
        // user.
        assertTrue("no warning", Await.until(10000, () -> shown(home, WarningDialog.class) != null
                && App.texts(shown(home, WarningDialog.class).getView()).contains("Please be polite.")));
        // The dialog is looked up again here rather than kept, since shown re-reads the child
        // fragments on every call.
        shown(home, WarningDialog.class).getView().findViewById(R.id.btnWarningConfirm).performClick();
        // After confirming, asking the API for this user's warnings must return an empty data
        // array, which means the warning is marked seen.
        assertTrue("not seen", Await.until(10000, () -> api.answer(list(me)).getAsJsonArray("data").size() == 0));
    }

    /**
     * The same request the app sends to fetch warnings: the API name and the user's token.
     */
    private static com.google.gson.JsonObject list(ApiStandIn.Account me) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("api", "get_warning_popups");
        body.addProperty("token", me.token);
        return body;
    }

    private static ApiStandIn.Account loginWoman(String name) throws Exception {
        ApiStandIn.Account me = App.newUser(name);
        // gender 1 and verification 1 are set before login.
        me.gender = 1;
        me.verification = 1;
        App.login(me);
        return me;
    }

    /** The shown dialog of the type among the fragment's children, or null. */
    static DialogFragment shown(Fragment parent, Class<? extends DialogFragment> type) {
        // Only the parent's child fragments are searched, and the first showing dialog of the
        // given type is returned.
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            Dialog dialog = type.isInstance(child) ? ((DialogFragment) child).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return (DialogFragment) child;
            }
        }
        return null;
    }
}
