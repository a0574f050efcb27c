/*
 * Walks a logged-in user from the main screen into search settings and on to the region picker,
 * ticks the all-regions row and the first region of RegionFormatter's first group, and confirms
 * twice. It then checks the search-settings text and the region code that the search saves. The
 * helpers withText and click find a row by its id and exact text in a depth-first walk and press
 * it, settling the app after each press. App.start runs before each test and App.stopStandIns once
 * after the class.
 */
package com.project.ui.screens.meetpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.testutil.App;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.region.model.Region;
import com.project.ui.screens.region.view.ChooseRegionFragment;
import com.project.ui.screens.searchsetting.view.SearchSettingFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RegionFormatter;

/** Choosing a region from search settings: the region page and its way back. */
@RunWith(RobolectricTestRunner.class)
public class RegionChoiceTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void oneRegionChosenShowsInSearchSettingsAndIsKept() throws Exception {
        App.login(App.newUser("Roamer"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.imgSearch).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof SearchSettingFragment);

        main.findViewById(R.id.state_txt).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ChooseRegionFragment);
        String allRegions = main.getString(R.string.region_search_setting_all_region_text);
        // The all-regions row is matched under the ctSignRegion id and single regions under
        // ctMulRegion, each by its exact label.
        click(withText(main.findViewById(R.id.rclRegionList), R.id.ctSignRegion, allRegions));
        // The expected region comes from RegionFormatter itself, so the test follows whatever its
        // first group lists first.
        Region wanted = new RegionFormatter().getAllGroups().get(0).getRegion().get(0);
        click(withText(main.findViewById(R.id.rclRegionList), R.id.ctMulRegion, wanted.getName()));
        // Done leaves the list of regions, done again returns the choice to search settings.
        click(main.findViewById(R.id.actionbarRight));
        click(main.findViewById(R.id.actionbarRight));
        assertTrue(App.page(main) instanceof SearchSettingFragment);
        String shown = ((TextView) main.findViewById(R.id.state_txt)).getText().toString();
        assertTrue(shown, shown.startsWith(allRegions) && shown.contains(wanted.getName()));

        // The search keeps the choice on the device.
        click(main.findViewById(R.id.search_btn));
        assertTrue(App.page(main) instanceof MeetPeopleFragment);
        // The region is stored as the decimal text of the region code, so a code of 13 must read
        // back as "13".
        assertEquals(String.valueOf(wanted.getCode()), AppPrefs.get().getMeetPeopleSetting().getRegion());
    }

    /**
     * Asserting non-null first turns a missing row into a test failure rather than a
     * NullPointerException.
     */
    private static void click(View view) throws InterruptedException {
        assertNotNull(view);
        view.performClick();
        App.settle();
    }

    /** The shown view with the id and text under root, or null. */
    private static View withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Children are searched depth first in index order, so among duplicate matches the first
        // one met wins; null means nothing matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
