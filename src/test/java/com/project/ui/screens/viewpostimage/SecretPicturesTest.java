/*
 * Checks the secret picture path end to end. A new user opens the "+" dialog in MainActivity and
 * taps its secret picture button, and the test answers the ActivityPicker this starts with
 * "secret.png". The test then finds the upload with img_cat "2" among MediaStandIn's uploads and
 * checks that the lst_bckstg answer names its id. Finally it checks that the backstage tab on my
 * page shows a picture.
 */
package com.project.ui.screens.viewpostimage;

import static com.project.testutil.App.shown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyremex.ActivityPicker;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.stubs.MediaStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secret ("backstage") pictures uploaded from the "+" tab. */
@RunWith(RobolectricTestRunner.class)
public class SecretPicturesTest {

    /**
     * Set per test by App.start(), and asked directly for the lst_bckstg list.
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
    public void pickedPictureIsUploadedAsMySecretPicture() throws Exception {
        ApiStandIn.Account me = App.newUser("Secretive");
        App.login(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabPlus).performClick();
        App.settle();
        View plus = null;
        // The "+" menu is a DialogFragment. The loop keeps the view of the last such fragment that
        // has a view; plus stays null if none is open.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                plus = fragment.getView();
            }
        }
        assertNotNull("no \"+\" menu", plus);
        plus.findViewById(R.id.btnSecretPicture).performClick();
        Intent pick = App.nextStarted(main, 5000);
        assertNotNull("no picker opened", pick);
        assertEquals(ActivityPicker.class.getName(), pick.getComponent().getClassName());

        // Gives "secret.png" back to the activity as the picker's result; the upload is awaited
        // next.
        App.answerPicker(main, pick, "secret.png");

        MediaStandIn media = App.media();
        assertTrue("no secret picture upload", Await.until(10000,
                () -> media.uploads().stream().anyMatch(upload -> "2".equals(upload.get("img_cat")))));
        // get() finds a match because the wait above only passes once such an upload exists. If
        // there are several, the first is used.
        Map<String, String> upload = media.uploads().stream().filter(u -> "2".equals(u.get("img_cat"))).findFirst().get();
        JsonObject list = new JsonObject();
        list.addProperty("api", "lst_bckstg");
        list.addProperty("token", me.token);
        // This is a text check: the whole lst_bckstg answer, as JSON text, must contain the
        // upload's id.
        assertTrue(api.answer(list).toString().contains(upload.get("id")));

        // My page's secret pictures tab shows it.
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        // The page view is read once; App.shown is then polled on it, first for btnBackStage and
        // then for iv1.
        View page = App.page(main).getView();
        assertTrue(Await.until(10000, () -> shown(page, R.id.btnBackStage) != null));
        shown(page, R.id.btnBackStage).performClick();
        assertTrue("secret pictures tab shows nothing", Await.until(10000, () -> shown(page, R.id.iv1) != null));
    }
}
