package com.project.ui.screens.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.chat.message.messagetype.MessageType;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.chat.Peer;
import com.project.ui.screens.connection.model.chart.HorizontalChartModel;
import com.project.ui.screens.connection.view.ChartFootPrintsView;
import com.project.ui.screens.connection.view.ConnectionFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Favourites and footprints, reached from the meet-people page. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /**
     * Static so the static call helper can reach it; it holds whatever App.start returned for the
     * current test.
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
    public void favouritedMeAndFavouritesTabsShowTheirOwnListsAndCounts() throws Exception {
        ApiStandIn.Account me = App.newUser("Hub");
        ApiStandIn.Account fan = App.newUser("Fan Fiona");
        ApiStandIn.Account idol = App.newUser("Idol Ida");
        App.login(me);
        call("add_fav", api.newToken(fan), "req_user_id", me.userId);
        call("add_fav", me.token, "req_user_id", idol.userId);
        MainActivity main = App.launch(MainActivity.class);

        // This entry on the main screen opens ConnectionFragment on the favourited-me tab.
        main.findViewById(R.id.rlNotifyMppFavoriteMe).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ConnectionFragment);
        View page = App.page(main).getView();
        TextView left = page.findViewById(R.id.tab_left);
        TextView right = page.findViewById(R.id.tab_right);
        // The page opens on "favourited me": the fan, not the one I favourited.
        assertTrue("left: " + App.texts(page), Await.until(10000,
                () -> listed(page, fan) && !listed(page, idol) && left.getText().toString().equals("Favorited me 1")));

        // Switching tabs should replace the list and show its own count, one for the idol.
        right.performClick();
        assertTrue("right: " + App.texts(page), Await.until(10000,
                () -> listed(page, idol) && !listed(page, fan) && right.getText().toString().equals("Favorites 1")));
    }

    @Test
    public void footprintsListVisitorsWithTheWeeksChartAndWhomIVisited() throws Exception {
        ApiStandIn.Account me = App.newUser("Host Hana");
        ApiStandIn.Account visitor = App.newUser("Visitor Vic");
        ApiStandIn.Account visited = App.newUser("Visited Val");
        App.login(me);
        String visitorToken = api.newToken(visitor);
        call("get_user_inf_version_2", visitorToken, "req_user_id", me.userId);
        call("get_user_inf_version_2", visitorToken, "req_user_id", me.userId);
        call("get_user_inf_version_2", me.token, "req_user_id", visited.userId);
        MainActivity main = App.launch(MainActivity.class);

        main.findViewById(R.id.rlFootprint).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ConnectionFragment);
        View page = App.page(main).getView();
        // chart only becomes non-null once its models are set, so it doubles as a "chart loaded"
        // condition.
        assertTrue("visitors: " + App.texts(page), Await.until(10000,
                () -> listed(page, visitor) && !listed(page, visited) && chart(page) != null));
        // Today's bar, the last of the week, counts both visits.
        HorizontalChartModel[] bars = chart(page).getHorizontalChartModels();
        // One bar per day of the week.
        assertEquals(7, bars.length);
        assertEquals(2, bars[bars.length - 1].getValue());

        page.findViewById(R.id.tab_right).performClick();
        assertTrue("visited: " + App.texts(page), Await.until(10000,
                () -> listed(page, visited) && !listed(page, visitor)));
    }

    @Test
    public void aQuickMessageStickerAndCallFromARowReachTheOtherUser() throws Exception {
        ApiStandIn.Account me = App.newUser("Quick Quinn");
        ApiStandIn.Account fan = App.newUser("Fan Faye");
        ApiStandIn.Account otherFan = App.newUser("Fan Finn");
        fan.voiceWaiting = true;
        me.verification = 1; // an unverified user is sent to the age check instead
        App.login(me);
        call("add_fav", api.newToken(fan), "req_user_id", me.userId);
        call("add_fav", api.newToken(otherFan), "req_user_id", me.userId);
        MainActivity main = App.launch(MainActivity.class);
        App.downloadStickers();
        // Try-with-resources closes both peer sockets even when an assertion fails; each
        // constructor returns only after its user is online.
        try (Peer peer = new Peer(fan); Peer otherPeer = new Peer(otherFan)) {
            main.findViewById(R.id.rlNotifyMppFavoriteMe).performClick();
            App.settle();
            View page = App.page(main).getView();
            assertTrue("rows: " + App.texts(page), Await.until(10000, () -> listed(page, fan) && listed(page, otherFan)));
            // The row is looked up again after the tap, because the list may rebind its views once
            // the quick-message box opens.
            App.click(row(page, fan), R.id.ivMessage);
            View box = row(page, fan);
            ((EditText) App.shown(box, R.id.edtChat)).setText("hi from the list");
            App.click(box, R.id.ivSend);
            assertTrue("peer got " + peer.received, Await.until(10000, () -> peer.received.stream()
                    .anyMatch(m -> "hi from the list".equals(m.getValue()))));

            // A row takes one quick message: the other fan gets a sticker from the row's panel,
            // picked, previewed, and sent with a tap on the preview.
            App.click(row(page, otherFan), R.id.ivMessage);
            App.click(row(page, otherFan), R.id.ivEmo);
            // The sticker panel opens as a popup window outside the page, so it is reached through
            // Robolectric's shadow of the application.
            View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView categories = panel.findViewById(R.id.recyclerViewListCategorySticker);
            assertTrue("no sticker categories", Await.until(10000, () -> categories.getChildCount() > 0));
            // Picking the first category fills the pager with that category's stickers.
            categories.getChildAt(0).performClick();
            ViewPager pages = panel.findViewById(R.id.viewPagerStickerAndEmoij);
            assertTrue("no stickers", Await.until(10000, () -> firstSticker(pages) != null));
            firstSticker(pages).performClick();
            // The tap lands on the sticker preview shown on the page; that tap is what sends the
            // sticker.
            App.click(page, R.id.stickerImg);
            assertTrue("peer got " + otherPeer.received, Await.until(10000, () -> otherPeer.received.stream()
                    .anyMatch(m -> m.getMsgType() == MessageType.STK && me.userId.equals(m.getFrom()))));
            // Dismissed so the open panel does not stay in front of the call confirmation dialog
            // that follows.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

            // The row's call button asks, then checks the call with the server.
            App.click(row(page, fan), R.id.ivVoiceCall);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("call not checked", Await.until(10000, () -> api.received().stream().anyMatch(body ->
                    "check_call".equals(body.get("api").getAsString()) && fan.userId.equals(body.get("rcv_id").getAsString()))));
        }
    }

    /**
     * Goes through the pager's laid-out pages in order and returns the first cell of the first
     * grid that has any; null while nothing is laid out, so it works both as a wait condition and
     * as the click target.
     */
    private static View firstSticker(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView grid = pages.getChildAt(i).findViewById(R.id.item_pager_media_grid);
            if (grid != null && grid.getChildCount() > 0) return grid.getChildAt(0);
        }
        return null;
    }

    /** The list row showing the account's name. */
    private static View row(View page, ApiStandIn.Account account) {
        // Starts at the view showing the user's name and climbs until its parent is the
        // RecyclerView, which leaves the whole list item view that holds the row's buttons.
        View name = App.withText(page.findViewById(R.id.list_connection), account.userName);
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        return name;
    }

    private static boolean listed(View page, ApiStandIn.Account account) {
        // The chart row is tall: the list is scrolled to its end so that the last rows are laid out.
        RecyclerView list = recycler(page.findViewById(R.id.list_connection));
        // Only scrolls when there is more than one item; with a chart row plus two users, for
        // example, it scrolls to position 2.
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        // Matches on exact name text anywhere in the list, so a name shown only elsewhere on the
        // page does not count.
        List<String> texts = App.texts(page.findViewById(R.id.list_connection));
        return texts.contains(account.userName);
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its descendants, or null.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ChartFootPrintsView chart(View page) {
        View chart = page.findViewById(R.id.chartView);
        // Returns null both when the view is not a footprints chart and when its models are not
        // yet set.
        return chart instanceof ChartFootPrintsView && ((ChartFootPrintsView) chart).getHorizontalChartModels() != null
                ? (ChartFootPrintsView) chart : null;
    }

    private static JsonObject call(String name, String token, String key, String value) {
        JsonObject body = new JsonObject();
        body.addProperty("api", name);
        body.addProperty("token", token);
        body.addProperty(key, value);
        return api.answer(body);
    }
}
