/*
 * Robolectric tests of the timeline tab in MainActivity. Posts, favourites and likes are set up
 * beforehand through App.post and direct ApiStandIn requests. Each test logs a user in and opens
 * the tab with openTimeline, then checks the texts shown via App.texts or the requests recorded in
 * api.received(). tabView finds a tab's child BuzzContentFragment, and tab narrows that tab's
 * texts to post texts. Both give empty results until the tab's page is built, so callers poll them
 * with Await.until.
 */
package com.project.ui.screens.buzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.views.pullrefreshview.AppPullRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buzz.details.BuzzDetailFragment;
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment;
import com.project.ui.screens.buzz.sharestatusbuzz.view.ShareStatusBuzzFragment;
import com.project.ui.screens.buzz.view.BuzzContentFragment;
import com.project.ui.screens.buzz.view.BuzzFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timeline tab. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void timelineTabListsTheStandInsPosts() throws Exception {
        // The post is written by another user before the reader logs in, so it can reach the
        // screen only through the timeline's own loading.
        App.post(App.newUser("Poster"), "Morning walk by the river", 0);
        App.login(App.newUser("Reader"));
        MainActivity main = openTimeline();
        View page = App.page(main).getView();
        assertTrue("timeline shows " + App.texts(page), Await.until(10000,
                () -> App.texts(page).contains("Morning walk by the river") && App.texts(page).contains("Poster")));
    }

    /** Favourites shows my favourites' posts and Mine only mine; scrolling to the end of All loads the next page. */
    @Test
    public void favouritesAndMineTabsShowTheirOwnPostsAndAllLoadsMoreOnScrolling() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account idol = App.newUser("Idol");
        App.post(idol, "Idol's news", 0);
        ApiStandIn.Account crowd = App.newUser("Crowd");
        // Together with Idol's post and the user's own post this makes 27 posts, more than the
        // first page of 24, so reaching the end has more to load.
        for (int i = 0; i < 25; i++) {
            App.post(crowd, "Crowd note " + i, 0);
        }
        ApiStandIn.Account me = App.newUser("Follower");
        App.post(me, "My own note", 0);
        // add_fav is sent straight to api.answer with the user's token, so Idol is a favourite
        // before the app starts. Code 0 is asserted so that a failed set-up shows up here and not
        // as an empty Favourites tab.
        JsonObject favourite = new JsonObject();
        favourite.addProperty("api", "add_fav");
        favourite.addProperty("token", me.token);
        favourite.addProperty("req_user_id", idol.userId);
        assertEquals(0, api.answer(favourite).get("code").getAsInt());
        App.login(me);
        MainActivity main = openTimeline();
        TabLayout tabs = main.findViewById(R.id.tabTypeBuzz);

        // All: a page of 24 posts (there are more), then the next page once the end is reached.
        assertTrue("all tab not loaded", Await.until(10000, () -> tabView(main, 0) != null));
        // tabView returns null until the All page exists, hence the wait above before the list is
        // read.
        RecyclerView all = ((AppPullRefreshLayout) tabView(main, 0).findViewById(R.id.rclBuzz)).getRecyclerView();
        assertTrue("all tab not loaded", Await.until(10000, () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 24));
        // Scrolling to the last of the 24 rows must trigger a further load, which the check below
        // confirms as a get_buzz request with skip 24, one that starts right after the first page.
        all.scrollToPosition(23);
        assertTrue("next page not loaded", Await.until(10000, () -> all.getAdapter().getItemCount() > 24));
        assertTrue(api.received().stream().anyMatch(body -> "get_buzz".equals(body.get("api").getAsString())
                && body.get("skip").getAsInt() == 24));

        // tab() gives an empty list until the selected tab's page is built, so exact equality is
        // polled. The equality also proves the tab shows Idol's post and neither the crowd's posts
        // nor the user's own.
        tabs.getTabAt(1).select();
        assertTrue("favourites show " + tab(main, 1), Await.until(10000, () -> tab(main, 1).equals(List.of("Idol's news"))));
        tabs.getTabAt(2).select();
        // Mine must list only the user's own note, with nothing from Idol or the crowd.
        assertTrue("mine shows " + tab(main, 2), Await.until(10000, () -> tab(main, 2).equals(List.of("My own note"))));
    }

    @Test
    public void postedStatusHeadsTheTimeline() throws Exception {
        ApiStandIn api = App.api();
        App.post(App.newUser("Earlier"), "An older post", 0);
        App.login(App.newUser("Writer"));
        MainActivity main = openTimeline();
        View timeline = App.page(main).getView();
        // Tapping the status prompt must open ShareStatusBuzzFragment, which is checked after the
        // page settles.
        timeline.findViewById(R.id.tv_buzz_input_a_status).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ShareStatusBuzzFragment);
        EditText text = App.page(main).getView().findViewById(R.id.etBuzzContent);
        text.setText("Fresh news from me");
        // On the share page the action bar's right button sends the post, and the add_buzz request
        // is then found in api.received() by its text.
        main.findViewById(R.id.actionbarRight).performClick();
        assertTrue("addBuzz not sent", Await.until(10000, () -> api.received().stream().anyMatch(
                b -> "add_buzz".equals(b.get("api").getAsString()) && b.toString().contains("Fresh news from me"))));
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzFragment));
        View page = App.page(main).getView();
        // indexOf gives -1 for a text that is not shown. The new post must be shown and, if the
        // older post is also shown, come before it: fresh 0 with older 3 passes, fresh 4 with
        // older 1 fails, and fresh 2 with older -1 passes.
        assertTrue("timeline shows " + App.texts(page), Await.until(10000, () -> {
            List<String> texts = App.texts(page);
            int fresh = texts.indexOf("Fresh news from me");
            int older = texts.indexOf("An older post");
            return fresh >= 0 && (older < 0 || fresh < older);
        }));
    }

    @Test
    public void notificationsTellWhoLikedMyPostAndOpenIt() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Author");
        String buzzId = App.post(me, "Liked by someone", 0);
        ApiStandIn.Account liker = App.newUser("Liker");
        // Only the author logs in through the app, so api.newToken gives the liker a token for the
        // like_buzz request below.
        api.newToken(liker);
        JsonObject like = new JsonObject();
        like.addProperty("api", "like_buzz");
        like.addProperty("token", liker.token);
        like.addProperty("buzz_id", buzzId);
        like.addProperty("like_type", 1);
        api.answer(like);
        App.login(me);
        MainActivity main = openTimeline();
        // On the timeline the action bar's right button opens the notifications page.
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof BuzzNotificationFragment);
        View page = App.page(main).getView();
        // The expected line is built from the app's own format string with the liker's name, so
        // the check follows the string resource rather than a fixed text.
        String said = main.getString(R.string.buzz_liked_to_notification, "Liker");
        assertTrue("notifications show " + App.texts(page), Await.until(10000, () -> App.texts(page).contains(said)));
        // Tapping the notification row must open the detail of the liked post, which is identified
        // by its text.
        page.findViewById(R.id.rl_notification).performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzDetailFragment));
        View detail = App.page(main).getView();
        assertTrue("detail shows " + App.texts(detail), Await.until(10000, () -> App.texts(detail).contains("Liked by someone")));
    }

    /**
     * Launches MainActivity and switches to the timeline tab. Every test logs in before calling
     * it, since the activity is launched here.
     */
    private static MainActivity openTimeline() throws Exception {
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTimeLine).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof BuzzFragment);
        return main;
    }

    /** The page of the timeline's tab of this type (0 all, 1 favourites, 2 mine). */
    private static View tabView(MainActivity main, int type) {
        // Scans the timeline fragment's children, because several tab pages can exist at once. A
        // match needs a built view and a BUZZ_TYPE argument equal to type.
        for (Fragment fragment : App.page(main).getChildFragmentManager().getFragments()) {
            if (fragment instanceof BuzzContentFragment && fragment.getView() != null
                    && fragment.requireArguments().getInt(BuzzContentFragment.BUZZ_TYPE) == type) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The post texts a tab shows (those of this test end in "note" or "news"). */
    private static List<String> tab(MainActivity main, int type) {
        View view = tabView(main, type);
        // The filter drops user names and other labels but keeps screen order, so a tab's result
        // can be compared with a plain list of post texts.
        return view == null ? List.of() : App.texts(view).stream()
                .filter(text -> text.endsWith("note") || text.endsWith("news"))
                .collect(Collectors.toList());
    }
}
