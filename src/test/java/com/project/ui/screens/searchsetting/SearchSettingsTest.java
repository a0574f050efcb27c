/*
 * Checks the search settings by driving the main screen under Robolectric against ApiStandIn. Each
 * test creates accounts and logs in a searcher. It opens the search settings page from the people
 * list, changes one setting, taps search, and then polls the rebuilt people list until its
 * contents or order match. The age test also reads the saved range back from AppPrefs. The helpers
 * turn the list's adapter data into names and compare positions in that copy.
 */
package com.project.ui.screens.searchsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.meetpeople.MeetPeopleFragment;
import com.project.ui.screens.meetpeople.model.response.MeetPeople;
import com.project.ui.screens.searchsetting.view.SearchSettingFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search settings' age range and sort order, kept on the device and applied to the people list. */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {

    /**
     * Set in start from the value App.start returns, and used by seen to make tokens and answer
     * calls without going through the app.
     */
    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        api = App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void ageRangeIsKeptAndTheListShowsOnlyThoseAges() throws Exception {
        ApiStandIn.Account senior = App.newUser("Senior Sid");
        // The test relies on this birthday giving an age inside the 50 to 60 range chosen below,
        // and on the other account's default birthday falling outside it.
        senior.birthday = "19700101";
        ApiStandIn.Account young = App.newUser("Young Yoko");
        App.login(App.newUser("Searcher"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.tabFilterAll).performClick();
        App.settle();

        main.findViewById(R.id.imgSearch).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof SearchSettingFragment);
        main.findViewById(R.id.range_age).performClick();
        App.settle();
        // The range picker is the newest AlertDialog. Its two NumberPickers are set directly, and
        // the range only counts once the positive button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.age_min)).setValue(50);
        ((NumberPicker) dialog.findViewById(R.id.age_max)).setValue(60);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        main.findViewById(R.id.search_btn).performClick();
        App.settle();

        assertTrue(App.page(main) instanceof MeetPeopleFragment);
        MeetPeopleFragment page = (MeetPeopleFragment) App.page(main);
        // The list loads asynchronously, so this polls for up to 10 s. It passes only when the
        // older account is listed and the younger one is not, and on failure it prints the list.
        assertTrue("list: " + names(page), Await.until(10000,
                () -> names(page).contains(senior.userName) && !names(page).contains(young.userName)));
        // Both bounds must also be stored in AppPrefs, not just applied to this one list.
        assertEquals(50, AppPrefs.get().getMeetPeopleSetting().getMinAge());
        assertEquals(60, AppPrefs.get().getMeetPeopleSetting().getMaxAge());
    }

    @Test
    public void sortByRegistrationPutsTheNewestAccountFirst() throws Exception {
        ApiStandIn.Account older = App.newUser("Older Ola");
        // Each seen call marks the account as active now. The 20 ms sleeps keep the times apart:
        // older registers first, newer second, and older is seen last. So by login older leads,
        // and by registration newer leads.
        seen(older);
        Thread.sleep(20);
        ApiStandIn.Account newer = App.newUser("Newer Nils");
        seen(newer);
        Thread.sleep(20);
        seen(older); // logged in last
        App.login(App.newUser("Sorter"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.tabFilterAll).performClick();
        App.settle();
        MeetPeopleFragment list = (MeetPeopleFragment) App.page(main);
        // The default order is checked first, so that the reversal after sorting proves the
        // setting took effect.
        assertTrue("by login: " + names(list), Await.until(10000, () -> before(names(list), older, newer)));

        main.findViewById(R.id.imgSearch).performClick();
        App.settle();
        main.findViewById(R.id.sort_type_txt).performClick();
        App.settle();
        ((SearchSettingFragment) App.page(main)).getMSortDialog().getListView().performItemClick(null, 1, 1);
        main.findViewById(R.id.search_btn).performClick();
        App.settle();
        MeetPeopleFragment sorted = (MeetPeopleFragment) App.page(main);
        assertTrue("by registration: " + names(sorted), Await.until(10000, () -> before(names(sorted), newer, older)));
    }

    /** The account makes a call, as its app does when it opens: the server sees it online now. */
    private void seen(ApiStandIn.Account account) {
        JsonObject call = new JsonObject();
        call.addProperty("api", "get_my_page_inf");
        call.addProperty("token", api.newToken(account));
        api.answer(call);
    }

    private static boolean before(List<String> names, ApiStandIn.Account first, ApiStandIn.Account second) {
        // Returns false when first is absent. When second is absent, indexOf gives -1, so the
        // comparison also fails. For example, [older, newer] gives 0 < 1, which is true.
        return names.contains(first.userName) && names.indexOf(first.userName) < names.indexOf(second.userName);
    }

    private static List<String> names(MeetPeopleFragment page) {
        List<String> names = new ArrayList<>();
        // The names are read from a copy of the adapter's list, so a change to that list during
        // the loop does not reach the iteration.
        for (MeetPeople person : new ArrayList<>(page.getListMeetPeopleFromAdapter())) {
            names.add(person.getUserName());
        }
        return names;
    }
}
