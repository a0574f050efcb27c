package com.project.ui.screens.footprint;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings → blocked users, unblocking one, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void aBlockedUserIsListedAndUnblockingRemovesThem() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Blocker");
        ApiStandIn.Account other = App.newUser("Blocked");
        App.login(me);
        JsonObject block = new JsonObject();
        block.addProperty("api", "add_blk");
        block.addProperty("token", me.token);
        block.addProperty("req_user_id", other.userId);
        api.answer(block);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        // The left menu's action bar right button is expected to open the settings page holding
        // settingBlockUser.
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        App.page(main).getView().findViewById(R.id.settingBlockUser).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ListBlockUserFragment);
        View page = App.page(main).getView();
        assertTrue("not listed: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("Blocked")));
        // findViewById returns the first bt_action in the page; with one blocked user it is that
        // user's button.
        page.findViewById(R.id.bt_action).performClick();
        App.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be the androidx or the framework AlertDialog; the two classes are
        // unrelated, so each needs its own cast before the positive button is pressed.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(Await.until(10000, () -> blocked(api, me) == 0));
        assertTrue(api.received().stream().anyMatch(b -> "rmv_blk".equals(b.get("api").getAsString())));
    }

    private static int blocked(ApiStandIn api, ApiStandIn.Account me) {
        JsonObject list = new JsonObject();
        list.addProperty("api", "lst_blk");
        list.addProperty("token", me.token);
        return api.answer(list).getAsJsonArray("data").size();
    }
}
