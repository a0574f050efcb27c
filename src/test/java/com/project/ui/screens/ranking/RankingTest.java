/*
 * Logs in a gender-1 account with the ranking shown and checks two flows. The ranking page opened
 * from my menu must list the top user and open their profile. The settings switch must send
 * update_participation_ranking both ways, with the user joining or leaving the list. Expected
 * values come from ApiStandIn: last finds the latest request body the app sent under an api name,
 * and ranking asks for a ranking list with a given token and type.
 */
package com.project.ui.screens.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.prefers.BlockPref;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.ranking.view.RankingFragment;
import com.project.ui.screens.settings.view.SettingsFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;

import com.suke.widget.SwitchButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ranking from my menu and taking part in it from settings; women see both. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Static because the static helpers last and ranking use it; App.start replaces it before each
     * test.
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
    public void rankingFromMyMenuShowsTheRankedUsers() throws Exception {
        MainActivity main = loggedInWoman("Ranker Rita");
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        assertTrue(Await.until(10000, () -> main.findViewById(R.id.llRanking) != null));
        main.findViewById(R.id.llRanking).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof RankingFragment);
        View page = App.page(main).getView();
        // The expected list is fetched with the token and type the screen itself sent, so both
        // show the same ranking.
        JsonObject asked = last("get_ranking_list");
        JsonObject first = ranking(asked.get("token").getAsString(), asked.get("type").getAsInt())
                .get(0).getAsJsonObject();
        String top = first.get("user_name").getAsString();
        assertTrue(top + " not in " + App.texts(page), Await.until(10000, () -> App.texts(page).contains(top)));
        // A blocked id that only begins with the top user's id doesn't keep their profile shut.
        BlockPref.Companion.get().setBlockUsers("\"" + first.get("user_id").getAsString() + "0\"");
        page.findViewById(R.id.item1st).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof UserProfileFragment);
    }

    @Test
    public void rankingSwitchInSettingsTakesMeInAndOut() throws Exception {
        MainActivity main = loggedInWoman("Switcher Sue");
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof SettingsFragment);
        View page = App.page(main).getView();
        // The ranking row must be visible for this account before its switch is used.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_settings_ranking).getVisibility());
        SwitchButton ranking = page.findViewById(R.id.cb_settings_ranking);
        for (int i = 0; i < 2; i++) {
            // Counting requests before the toggle makes each pass look only at requests sent after
            // it, so the first pass's update can't satisfy the second.
            int before = api.received().size();
            ranking.toggle(false);
            boolean on = ranking.isChecked();
            assertTrue("no update " + on, Await.until(10000, () -> api.received().subList(before, api.received().size())
                    .stream().anyMatch(body -> "update_participation_ranking".equals(body.get("api").getAsString())
                            && body.get("is_participation").getAsBoolean() == on)));
            String token = last("update_participation_ranking").get("token").getAsString();
            // The user's name must appear in the type-1 list exactly when the switch is on.
            assertEquals(on, ranking(token, 1).toString().contains("Switcher Sue"));
        }
    }

    private static MainActivity loggedInWoman(String name) throws Exception {
        ApiStandIn.Account me = App.newUser(name);
        me.gender = 1;
        App.login(me);
        // Cleared before launch so the ranking entries aren't turned off.
        AppPrefs.get().setTurnOffShowRanking(false);
        return App.launch(MainActivity.class);
    }

    private static JsonObject last(String name) {
        JsonObject found = null;
        // Scans every received body and keeps overwriting, so the latest match wins; the result is
        // null if none matches.
        for (JsonObject body : api.received()) {
            if (name.equals(body.get("api").getAsString())) {
                found = body;
            }
        }
        return found;
    }

    private static JsonArray ranking(String token, int type) {
        JsonObject body = new JsonObject();
        body.addProperty("api", "get_ranking_list");
        body.addProperty("token", token);
        body.addProperty("type", type);
        return api.answer(body).getAsJsonArray("data");
    }
}
