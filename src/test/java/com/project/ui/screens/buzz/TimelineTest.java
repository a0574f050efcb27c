package com.project.ui.screens.buzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buzz.details.BuzzDetailFragment;
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment;
import com.project.ui.screens.buzz.sharestatusbuzz.view.ShareStatusBuzzFragment;
import com.project.ui.screens.buzz.view.BuzzFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timeline tab (issue 8). */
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
        ApiStandIn api = App.api();
        ApiStandIn.Account poster = App.newUser("Poster");
        api.newToken(poster);
        JsonObject body = new JsonObject();
        body.addProperty("api", "add_buzz");
        body.addProperty("token", poster.token);
        body.addProperty("buzz_val", "Morning walk by the river");
        body.addProperty("buzz_type", 0);
        assertEquals(0, api.answer(body).get("code").getAsInt());
        App.login(App.newUser("Reader"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTimeLine).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof BuzzFragment);
        View page = App.page(main).getView();
        assertTrue("timeline shows " + App.texts(page), Await.until(10000,
                () -> App.texts(page).contains("Morning walk by the river") && App.texts(page).contains("Poster")));
    }

    @Test
    public void postedStatusHeadsTheTimeline() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account other = App.newUser("Earlier");
        api.newToken(other);
        JsonObject body = new JsonObject();
        body.addProperty("api", "add_buzz");
        body.addProperty("token", other.token);
        body.addProperty("buzz_val", "An older post");
        api.answer(body);
        App.login(App.newUser("Writer"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTimeLine).performClick();
        App.settle();
        View timeline = App.page(main).getView();
        timeline.findViewById(R.id.tv_buzz_input_a_status).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ShareStatusBuzzFragment);
        EditText text = App.page(main).getView().findViewById(R.id.etBuzzContent);
        text.setText("Fresh news from me");
        main.findViewById(R.id.actionbarRight).performClick();
        assertTrue("addBuzz not sent", Await.until(10000, () -> api.received().stream().anyMatch(
                b -> "add_buzz".equals(b.get("api").getAsString()) && b.toString().contains("Fresh news from me"))));
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzFragment));
        View page = App.page(main).getView();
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
        api.newToken(me);
        JsonObject body = new JsonObject();
        body.addProperty("api", "add_buzz");
        body.addProperty("token", me.token);
        body.addProperty("buzz_val", "Liked by someone");
        String buzzId = api.answer(body).getAsJsonObject("data").get("buzz_id").getAsString();
        ApiStandIn.Account liker = App.newUser("Liker");
        api.newToken(liker);
        JsonObject like = new JsonObject();
        like.addProperty("api", "like_buzz");
        like.addProperty("token", liker.token);
        like.addProperty("buzz_id", buzzId);
        like.addProperty("like_type", 1);
        api.answer(like);
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTimeLine).performClick();
        App.settle();
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof BuzzNotificationFragment);
        View page = App.page(main).getView();
        String said = main.getString(R.string.buzz_liked_to_notification, "Liker");
        assertTrue("notifications show " + App.texts(page), Await.until(10000, () -> App.texts(page).contains(said)));
        page.findViewById(R.id.rl_notification).performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzDetailFragment));
        View detail = App.page(main).getView();
        assertTrue("detail shows " + App.texts(detail), Await.until(10000, () -> App.texts(detail).contains("Liked by someone")));
    }
}
