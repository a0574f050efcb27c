/*
 * Tests the home page's people list in MainActivity: the filter tabs, paging by scroll, and search
 * by name from the search settings. Accounts are created before login, with some given
 * voiceWaiting, so the list returned by ApiStandIn can be checked against their names. names reads
 * the names from the fragment's adapter. App.texts reads the strings on screen. The requests are
 * checked for their filter, skip and user_name fields.
 */
package com.project.ui.screens.meetpeople;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.meetpeople.model.response.MeetPeople;
import com.project.ui.screens.searchsetting.view.SearchSettingFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The people list on the home page, its filter tabs and the search by name. */
@RunWith(RobolectricTestRunner.class)
public class MeetPeopleTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void filterTabsAskAgainAndListShowsTheirUsers() throws Exception {
        ApiStandIn.Account waiting = App.newUser("Waiter Wanda");
        // Only this account waits for calls, so the waiting tab must list it and leave out idle.
        waiting.voiceWaiting = true;
        ApiStandIn.Account idle = App.newUser("Idle Ivan");
        ApiStandIn.Account me = App.newUser("Tabitha");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        MeetPeopleFragment page = (MeetPeopleFragment) App.page(main);

        main.findViewById(R.id.tabFilterAll).performClick();
        assertTrue("all: " + names(page), Await.until(10000,
                () -> names(page).contains(waiting.userName) && names(page).contains(idle.userName)));

        // Only the requests sent after this index are searched for the tab's request.
        int before = App.api().received().size();
        main.findViewById(R.id.tabFilterCallWaiting).performClick();
        assertTrue("waiting: " + names(page), Await.until(10000,
                () -> names(page).contains(waiting.userName) && !names(page).contains(idle.userName)));
        // The call-waiting tab sends its list request with filter 2.
        assertTrue(App.api().received().subList(before, App.api().received().size()).stream()
                .anyMatch(body -> "loader_list_meet_people".equals(body.get("api").getAsString())
                        && body.get("filter").getAsInt() == 2));
        // The first rows on the screen are the stand-in's answer.
        String first = names(page).get(0);
        // A row's text begins with the person's name, so startsWith on the rows shown finds the
        // first name.
        assertTrue(Await.until(5000, () -> App.texts(main.findViewById(R.id.listMeetPeople)).stream()
                .anyMatch(text -> text.startsWith(first))));

        main.findViewById(R.id.tabFilterAll).performClick();
        assertTrue("all again: " + names(page), Await.until(10000,
                () -> names(page).contains(waiting.userName) && names(page).contains(idle.userName)));
    }

    @Test
    public void scrollingToTheEndOfTheFirstPageLoadsTheNext() throws Exception {
        // Sixty extra users make the list longer than the first page.
        for (int i = 0; i < 60; i++) {
            App.newUser("Crowd " + i);
        }
        App.login(App.newUser("Scroller"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.tabFilterAll).performClick();
        MeetPeopleFragment page = (MeetPeopleFragment) App.page(main);
        // The first page is twice the page size.
        int first = 2 * main.getResources().getInteger(R.integer.take_meetpeople);
        // For example, if take_meetpeople is 20, the first page holds 40 names and the next
        // request skips 40.
        assertTrue(Await.until(10000, () -> names(page).size() == first));
        RecyclerView list = main.findViewById(R.id.listMeetPeople);
        // Scrolling to the last item is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Await.until(10000, () -> names(page).size() > first));
        // The follow-up request's skip equals the size of the first page.
        assertTrue(App.api().received().stream().anyMatch(body -> "loader_list_meet_people".equals(body.get("api").getAsString())
                && body.get("skip").getAsInt() == first));
    }

    /** The names of the people the page's list holds. */
    private static List<String> names(MeetPeopleFragment page) {
        List<String> names = new ArrayList<>();
        // The loop runs over a copy, so the adapter's list changing while the test polls does not
        // affect it.
        for (MeetPeople person : new ArrayList<>(page.getListMeetPeopleFromAdapter())) {
            names.add(person.getUserName());
        }
        return names;
    }

    @Test
    public void searchByNameFromSearchSettingsListsTheMatches() throws Exception {
        ApiStandIn.Account match = App.newUser("Zelda Quill");
        ApiStandIn.Account other = App.newUser("Otto Plain");
        App.login(App.newUser("Seeker"));
        MainActivity main = App.launch(MainActivity.class);
        View list = main.findViewById(R.id.listMeetPeople);

        main.findViewById(R.id.imgSearch).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof SearchSettingFragment);
        EditText name = main.findViewById(R.id.actionbarTitle);
        // The lower-case "quill" is sent as typed and must find "Zelda Quill".
        name.setText("quill");
        // Acts as the keyboard's search key, which runs the search and returns to the list.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();

        assertTrue(App.page(main) instanceof MeetPeopleFragment);
        assertTrue("search: " + App.texts(list), Await.until(10000,
                () -> App.texts(main.findViewById(R.id.listMeetPeople)).contains(match.userName)));
        List<String> shown = App.texts(main.findViewById(R.id.listMeetPeople));
        // Once the match is shown, the non-matching user must be absent from the rows.
        assertFalse(shown.contains(other.userName));
        assertTrue(App.api().received().stream()
                .anyMatch(body -> "search_by_name".equals(body.get("api").getAsString())
                        && "quill".equals(body.get("user_name").getAsString())));
    }
}
