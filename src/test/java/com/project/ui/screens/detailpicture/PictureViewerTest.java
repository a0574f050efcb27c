package com.project.ui.screens.detailpicture;

import static com.project.testutil.App.shown;
import static com.project.testutil.App.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.BuildConfig;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.PictureHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buzz.view.BuzzFragment;
import com.project.ui.screens.detailpicture.view.DetailPictureFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The picture viewer opened from a picture post on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        api = App.start();
        // Marks external storage as mounted before each test, so the app under test sees it as
        // mounted when the save action below runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void someonesPictureLoadsAndIsLikedSavedAndReported() throws Exception {
        ApiStandIn.Account other = App.newUser("Shooter");
        // The poster needs a token before uploading, because upload puts owner.token into the
        // upload URL.
        api.newToken(other);
        String imageId = upload(other);
        String buzzId = App.post(other, imageId, 1);
        ApiStandIn.Account me = App.newUser("Admirer");
        // Starting balance of 100; the assertion after saving expects exactly
        // PictureHandlers.SAVE_IMAGE_POINTS taken from this account's point field.
        me.point = 100;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        View page = openViewer(main);
        // The loading view going away, with shown returning null, is taken as the picture having
        // loaded; Await.until polls for up to 10000 ms.
        assertTrue("the picture never finished loading", Await.until(10000, () -> shown(page, R.id.detail_loading) == null));

        click(page, R.id.button_like);
        assertTrue("like not stored", Await.until(10000, () -> likes(me, buzzId) == 1));

        click(page, R.id.button_save);
        AlertDialog save = latest();
        assertEquals(main.getString(R.string.save_dialog_confirm_negative),
                save.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The test checks that the negative button carries the save_dialog_confirm_negative label
        // and expects that button to pay for the save.
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("save not paid", Await.until(10000, () -> me.point == 100 - PictureHandlers.SAVE_IMAGE_POINTS));

        click(page, R.id.button_report);
        // Picks the entry at list position 1, then settles so the confirmation dialog shows before
        // its positive button is pressed; the request check expects rpt_type 1 for that choice.
        latest().getListView().performItemClick(null, 1, 1);
        App.settle();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("rpt not sent", Await.until(10000, () -> api.received().stream().anyMatch(b -> "rpt".equals(b.get("api").getAsString())
                && b.get("rpt_type").getAsInt() == 1 && b.get("subject_type").getAsInt() == 1
                && imageId.equals(b.get("subject_id").getAsString()))));
    }

    @Test
    public void myPictureBecomesMyAvatarAndIsDeleted() throws Exception {
        ApiStandIn.Account me = App.newUser("Selfie");
        App.login(me);
        // Here the viewer is logged in before uploading and owns the post, which is why the avatar
        // and delete buttons can be tapped on the page.
        String imageId = upload(me);
        String buzzId = App.post(me, imageId, 1);
        MainActivity main = App.launch(MainActivity.class);
        View page = openViewer(main);

        click(page, R.id.button_set_avatar_wrapper);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("avatar not set", Await.until(10000, () -> imageId.equals(me.avatarId) && imageId.equals(UserPrefs.get().getAvatarId())));

        click(page, R.id.button_delete);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("post not deleted", Await.until(10000, () -> api.received().stream().anyMatch(
                b -> "del_buzz".equals(b.get("api").getAsString()) && buzzId.equals(b.get("buzz_id").getAsString()))));
        // After deleting, the main activity is expected to fall back to the BuzzFragment page.
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzFragment));
    }

    // ---- helpers ----

    /** Uploads a small PNG to the media stand-in as the app does (upl_img, picture category 1). */
    private static String upload(ApiStandIn.Account owner) throws Exception {
        // A blank 64 by 48 RGB image, PNG-encoded in memory, is enough for the upload.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The query is appended after a slash to MEDIA_UPLOAD_URL, carrying the owner's token and
        // img_cat=1.
        HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.MEDIA_UPLOAD_URL
                + "/api=upl_img&token=" + owner.token + "&img_cat=1").openConnection();
        connection.setRequestMethod("POST");
        // HttpURLConnection needs doOutput set before getOutputStream can send a request body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(png.toByteArray());
        }
        // Reading the response completes the request; an HTTP error status makes getInputStream
        // throw, failing the test. The id is read from data.image_id of the JSON answer.
        try (InputStream in = connection.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonObject("data").get("image_id").getAsString();
        }
    }

    private int likes(ApiStandIn.Account viewer, String buzzId) {
        JsonObject body = new JsonObject();
        body.addProperty("api", "get_buzz_detail");
        body.addProperty("token", viewer.token);
        body.addProperty("buzz_id", buzzId);
        return api.answer(body).getAsJsonObject("data").get("like_num").getAsInt();
    }

    /** Opens the timeline tab and taps the picture of the post. */
    private static View openViewer(MainActivity main) throws Exception {
        main.findViewById(R.id.LlTimeLine).performClick();
        // Settling after the tab press lets the timeline page attach before its view is fetched.
        App.settle();
        View timeline = App.page(main).getView();
        click(timeline, R.id.buzzContentImageView);
        // Waits up to 10 s for the main activity's current page to become DetailPictureFragment,
        // then returns that page's view.
        assertTrue("viewer not opened", Await.until(10000, () -> App.page(main) instanceof DetailPictureFragment));
        return App.page(main).getView();
    }

    /** The newest alert dialog still showing (a progress dialog of an earlier action may come later). */
    private static AlertDialog latest() throws InterruptedException {
        // A one-element array lets the polling lambda write its result, since lambdas capture only
        // effectively final locals.
        AlertDialog[] found = new AlertDialog[1];
        assertTrue("no dialog", Await.until(10000, () -> {
            // Every pass walks all shown dialogs and keeps the last showing AlertDialog in the
            // list's order; the assertion fails if none appears within 10 s.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) found[0] = (AlertDialog) dialog;
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
