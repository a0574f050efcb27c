package com.project.ui.screens.tutorialmale;

import static com.project.testutil.App.shown;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.GiftPointHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-run male tutorial on the home page: its point reward and its coach marks. */
@RunWith(RobolectricTestRunner.class)
public class MaleTutorialTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void tutorialRewardIsPaidAndClosingTheCoachMarkLogsIt() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Newbie Ned");
        App.login(me);
        // The tutorial has reached its reward step (status 5) with the tooltips still on.
        UserPrefs.get().saveShowTooltipsMeetPeople(true);
        UserPrefs.get().saveTutorialStatus(5);
        // The prefs are written after login and before launch, so they are already in place when
        // MainActivity starts.
        MainActivity main = App.launch(MainActivity.class);

        assertTrue("points " + me.point, Await.until(10000, () -> me.point == GiftPointHandlers.TUTORIAL_POINTS));
        assertTrue(Await.until(5000, () -> UserPrefs.get().getTutorialStatus() == 7));
        View decor = main.getWindow().getDecorView();
        assertTrue("no success coach mark", Await.until(5000, () -> shown(decor, R.id.btnGoToChatDetail) != null));
        // btnClose is looked up under btnGoToChatDetail's parent, so the tap hits that coach
        // mark's close button and not another one on screen.
        View close = ((View) shown(decor, R.id.btnGoToChatDetail).getParent()).findViewById(R.id.btnClose);
        assertNotNull(close);
        close.performClick();
        assertTrue("not logged", Await.until(10000, () -> api.received().stream()
                .anyMatch(body -> "log_user_accessed_page".equals(body.get("api").getAsString()))));
        // After the close, the tooltip flag must read false and the coach mark must no longer be
        // shown.
        assertTrue(Await.until(5000, () -> !UserPrefs.get().isShouldShowTooltipsMeetPeople()));
        assertTrue(shown(decor, R.id.btnGoToChatDetail) == null);
    }
}
