/*
 * Checks the header of the meet-people page and its banner slider in MainActivity, run against
 * ApiStandIn. Each test logs in a new account, sometimes with fields such as verification or point
 * preset, launches the activity and clicks a header view. It then asserts the page that opened,
 * the account's waiting flags, the preference values, or the requests recorded since a saved
 * index. The banner test sends raw touch events to the ViewPager to tap a banner.
 */
package com.project.ui.screens.meetpeople;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.callsetting.view.CallSettingFragment;
import com.project.ui.screens.connection.view.ConnectionFragment;
import com.project.ui.screens.dialog.VerifiedAgeDialog;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.mission.view.MissionFragment;
import com.project.ui.screens.verifyage.view.VerifyAgeFragment;
import com.project.ui.screens.webview.view.WebViewFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The meet-people page's header (call settings, waiting for calls, points, favourites) and banner slider. */
@RunWith(RobolectricTestRunner.class)
public class MeetPeopleHeaderTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void callSettingsButtonOpensCallSettings() throws Exception {
        App.login(App.newUser("Caller"));
        MainActivity main = App.launch(MainActivity.class);
        // The settings button opens its page at once, so one settle is enough before the check.
        main.findViewById(R.id.imgSettingCall).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof CallSettingFragment);
    }

    @Test
    public void waitingForCallsSwitchTurnsWaitingOnAndOff() throws Exception {
        ApiStandIn.Account me = App.newUser("Waiting Wendy");
        // verification 1 lets the switch turn waiting on; the unverified test below gets a dialog
        // instead.
        me.verification = 1;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.switchEnableCall).performClick();
        // The app turns the switch off only once it has kept the reply.
        assertTrue("not waiting", Await.until(10000, () -> me.voiceWaiting && me.videoWaiting
                && UserPrefs.get().isOnCallNow()));
        // A second click turns both flags off.
        main.findViewById(R.id.switchEnableCall).performClick();
        assertTrue("still waiting", Await.until(10000, () -> !me.voiceWaiting && !me.videoWaiting));
    }

    /** An unverified user gets the verified-age dialog instead, which leads to age verification. */
    @Test
    public void unverifiedUserGetsTheVerifiedAgeDialogFromTheSwitch() throws Exception {
        ApiStandIn.Account me = App.newUser("Young Yuri");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        // The count before the click marks where this test's requests start in the recorded list.
        int before = App.api().received().size();
        main.findViewById(R.id.switchEnableCall).performClick();
        App.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog " + dialog, dialog instanceof VerifiedAgeDialog && dialog.isShowing());
        // None of the requests sent after the click may be set_call_waiting.
        assertFalse(App.api().received().subList(before, App.api().received().size()).stream()
                .anyMatch(body -> "set_call_waiting".equals(body.get("api").getAsString())));
        dialog.findViewById(R.id.btnVerifyAge).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof VerifyAgeFragment);
        // The account's waiting flag stays false through the whole path.
        assertFalse(me.voiceWaiting);
    }

    @Test
    public void headerShowsMyPointsAndLeadsToPointsAndFavourites() throws Exception {
        ApiStandIn.Account me = App.newUser("Pointy");
        me.point = 1234;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        TextView points = main.findViewById(R.id.tvCurrentPoint);
        // The 1234 points preset on the account appear with a grouping separator, as "1,234".
        assertTrue("points " + points.getText(), Await.until(5000, () -> points.getText().toString().contains("1,234")));

        main.findViewById(R.id.llCurrentPoint).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof WebViewFragment);
        // Back returns from the points page to MeetPeopleFragment, where the favourites view is
        // clicked next.
        main.onBackPressed();
        App.settle();
        assertTrue(App.page(main) instanceof MeetPeopleFragment);

        main.findViewById(R.id.rlNotifyMppFavoriteMe).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof ConnectionFragment);
    }

    @Test
    public void bannerSliderShowsTheStandInsBannersAndATapOpensItsPage() throws Exception {
        App.login(App.newUser("Looker"));
        MainActivity main = App.launch(MainActivity.class);
        ViewPager banners = main.findViewById(R.id.banner_pager);
        // Waits for the pager to be visible with an adapter holding three banners.
        assertTrue("no banners", Await.until(10000, () -> banners.getVisibility() == View.VISIBLE
                && banners.getAdapter() != null && banners.getAdapter().getCount() == 3));
        // The first banner's link is the stand-in's "act=mission".
        banners.setCurrentItem(0, false);
        // A down and an up at (20, 20), 50 ms apart, make a tap on the current banner.
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertTrue("page " + App.page(main), Await.until(10000, () -> App.page(main) instanceof MissionFragment));
    }
}
