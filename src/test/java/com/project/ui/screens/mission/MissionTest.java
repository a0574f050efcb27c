/*
 * Logs in a gender-1 account with 100 points and the mission pop-up flag set, opens the main
 * screen, and follows the new-mission pop-up to the missions page. There it presses the row of
 * MISSION twice, confirming a MissionDialog each time. It then waits for the points to reach 120
 * and checks that the advanced tab opens a locked dialog with the expected message. row scans the
 * laid-out list rows for MISSION's text, and dialog looks among a fragment's child fragments for a
 * showing dialog of a given type.
 */
package com.project.ui.screens.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.mission.dialog.LockedMissionDialog;
import com.project.ui.screens.mission.dialog.MissionDialog;
import com.project.ui.screens.mission.dialog.NewMissionDialog;
import com.project.ui.screens.mission.view.MissionFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-mission pop-up on the home page, the missions page, a reward and the locked tab. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    private static final String MISSION = "Register your e-mail";

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void newMissionPopupLeadsToMissionsWhoseRewardIsPaidAndAdvancedOnesAreLocked() throws Exception {
        ApiStandIn.Account me = App.newUser("Missy");
        me.gender = 1;
        me.point = 100;
        App.login(me);
        // Set before launch so the home page finds the flag when it starts.
        UserPrefs.get().setShowMissionPopup(true);
        MainActivity main = App.launch(MainActivity.class);
        Fragment home = App.page(main);
        // The pop-up is looked up among the home fragment's child fragments, not the activity's.
        assertTrue("no new-mission pop-up", Await.until(10000, () -> dialog(home, NewMissionDialog.class) != null));
        dialog(home, NewMissionDialog.class).getView().findViewById(R.id.btnDoMission).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof MissionFragment);
        Fragment missions = App.page(main);
        RecyclerView list = missions.getView().findViewById(R.id.listMission);
        // row only sees rows the RecyclerView has laid out, so this wait also covers the list
        // filling in.
        assertTrue("list: " + App.texts(list), Await.until(10000, () -> row(list) != null));

        // Start the mission (its state is already reached), then take its reward.
        for (int step = 0; step < 2; step++) {
            // The first pass starts the mission and the second takes its reward; each pass needs
            // its own MissionDialog confirmed.
            row(list).findViewById(R.id.btnDoMission).performClick();
            App.settle();
            DialogFragment dialog = dialog(missions, MissionDialog.class);
            assertNotNull("no mission dialog", dialog);
            dialog.getView().findViewById(R.id.btnMissionOk).performClick();
            App.settle();
        }
        // Starting from 100, the reward must bring the account to 120, so the mission pays 20; the
        // check polls the account object itself.
        assertTrue("points " + me.point, Await.until(10000, () -> me.point == 120));

        list.getChildAt(0).findViewById(R.id.llMissionAdvance).performClick();
        App.settle();
        DialogFragment locked = dialog(missions, LockedMissionDialog.class);
        assertNotNull("advanced missions not locked", locked);
        assertEquals(main.getString(R.string.mission_advance_block_dialog_mess),
                ((TextView) locked.getView().findViewById(R.id.tvMissionMessage)).getText().toString());
    }

    /** The row of MISSION in the list, or null. */
    private static View row(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(MISSION)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown dialog of the type among the fragment's children, or null. */
    private static DialogFragment dialog(Fragment parent, Class<? extends DialogFragment> type) {
        // A dialog fragment whose Dialog is null or not showing is passed over, so a dismissed
        // dialog of the same type doesn't count.
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && ((DialogFragment) child).getDialog() != null
                    && ((DialogFragment) child).getDialog().isShowing()) {
                return (DialogFragment) child;
            }
        }
        return null;
    }
}
