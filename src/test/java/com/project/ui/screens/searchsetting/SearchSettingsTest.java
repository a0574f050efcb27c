package com.project.ui.screens.searchsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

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

/** Search settings' age range, kept on the device and applied to the people list (JOBS.md A04). */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void ageRangeIsKeptAndTheListShowsOnlyThoseAges() throws Exception {
        ApiStandIn.Account senior = App.newUser("Senior Sid");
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
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.age_min)).setValue(50);
        ((NumberPicker) dialog.findViewById(R.id.age_max)).setValue(60);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        main.findViewById(R.id.search_btn).performClick();
        App.settle();

        assertTrue(App.page(main) instanceof MeetPeopleFragment);
        MeetPeopleFragment page = (MeetPeopleFragment) App.page(main);
        assertTrue("list: " + names(page), Await.until(10000,
                () -> names(page).contains(senior.userName) && !names(page).contains(young.userName)));
        assertEquals(50, AppPrefs.get().getMeetPeopleSetting().getMinAge());
        assertEquals(60, AppPrefs.get().getMeetPeopleSetting().getMaxAge());
    }

    private static List<String> names(MeetPeopleFragment page) {
        List<String> names = new ArrayList<>();
        for (MeetPeople person : new ArrayList<>(page.getListMeetPeopleFromAdapter())) {
            names.add(person.getUserName());
        }
        return names;
    }
}
