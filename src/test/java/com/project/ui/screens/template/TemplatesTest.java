package com.project.ui.screens.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Message templates opened from my menu (issue 9), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void myMenuTemplatesListsTheStandInsTemplatesAndDeletesOne() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Templer");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        assertTrue(Await.until(10000, () -> main.findViewById(R.id.llTemplate) != null));
        main.findViewById(R.id.llTemplate).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof TemplateFragment);
        View page = App.page(main).getView();
        assertTrue("not listed: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("Greeting")));
        assertEquals(2, templates(api, me));
        page.findViewById(R.id.btnDelete).performClick();
        App.settle();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(Await.until(10000, () -> templates(api, me) == 1));
    }

    private static int templates(ApiStandIn api, ApiStandIn.Account me) {
        JsonObject list = new JsonObject();
        list.addProperty("api", "list_template");
        list.addProperty("token", me.token);
        return api.answer(list).getAsJsonArray("data").size();
    }
}
