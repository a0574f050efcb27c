package com.project.ui.screens.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.mymenu.view.MyMenuFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user's profile opened from the people list, and my menu. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * Static so the static row helpers can reach it, and replaced before every test.
     */
    private static ApiStandIn api;

    @Before
    public void start() throws Exception {
        api = App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void profileFromPeopleListShowsNameAndAddsAndRemovesAFavourite() throws Exception {
        ApiStandIn.Account me = App.newUser("Viewer");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.listMeetPeople);
        // The first person the list shows, as the user sees it.
        assertTrue("no one listed", Await.until(10000, () -> firstRow(list) != null));
        View row = firstRow(list);
        // The account is found from the row's texts, so the test does not depend on which user the
        // list puts first.
        ApiStandIn.Account other = shown(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue("no profile opened", Await.until(10000, () -> App.page(main) instanceof UserProfileFragment));
        View page = App.page(main).getView();
        assertTrue("profile shows no name", Await.until(10000, () -> App.texts(page).contains(other.userName)));

        // Await.until's result chooses between the button and null, so a button that never shows
        // fails the assertNotNull below with its message.
        View favourite = Await.until(10000, () -> App.shown(page, R.id.btnFavoriteUserProfile) != null)
                ? App.shown(page, R.id.btnFavoriteUserProfile) : null;
        assertNotNull("no favourite button", favourite);
        favourite.performClick();
        JsonObject body = new JsonObject();
        body.addProperty("api", "lst_fav");
        body.addProperty("token", me.token);
        assertTrue("lst_fav does not list " + other.userName, Await.until(10000,
                () -> api.answer(body).toString().contains(other.userId)));

        // A man is offered to send a gift with it; closed, the button takes the favourite back.
        assertTrue("no gift offer", Await.until(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        // The offer is closed without sending anything, and a second tap on the same button must
        // then drop the user from lst_fav.
        ShadowDialog.getLatestDialog().dismiss();
        App.shown(page, R.id.btnFavoriteUserProfile).performClick();
        assertTrue("lst_fav still lists " + other.userName, Await.until(10000,
                () -> !api.answer(body).toString().contains(other.userId)));
    }

    @Test
    public void myMenuShowsMyPointsAndName() throws Exception {
        ApiStandIn.Account me = App.newUser("Menuet");
        // 4321 points must appear as "4,321 pt", grouped by thousands.
        me.point = 4321;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof MyMenuFragment);
        View page = App.page(main).getView();
        View screen = main.getWindow().getDecorView();
        // My name heads the page in the action bar, my points in the menu.
        assertTrue("my menu shows " + App.texts(screen), Await.until(10000, () -> App.texts(screen).contains("Menuet")
                && App.texts(page).contains("4,321 pt")));
    }

    /** The first row of the list that shows a person. */
    private static View firstRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The stand-in's account whose name the row shows. */
    private static ApiStandIn.Account shown(View row) {
        for (ApiStandIn.Account account : api.accounts()) {
            if (App.texts(row).contains(account.userName)) {
                return account;
            }
        }
        return null;
    }
}
