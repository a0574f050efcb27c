/*
 * Drives the whole age check in Robolectric. A push extra opens VerifyAgeFragment in MainActivity,
 * and the test types the names, picks a birthday in the date dialog and taps the nationality and
 * document buttons. It then builds the camera and preview activities by hand from the intents they
 * start. After the confirm tap, it asks the ApiStandIn, which was handed to the age-check server
 * at start, for the data stored for the account. The age-check HttpServer is started once in
 * @Before and shared until @AfterClass.
 */
package com.project.ui.screens.verifyage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.project.BuildConfig;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.stubs.UserHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.models.NotificationMessage;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.verifyage.view.PreviewConfirmationImageActivity;
import com.project.ui.screens.verifyage.view.TakePhotoAgeConfirmationActivity;
import com.project.ui.screens.verifyage.view.VerifyAgeFragment;
import com.project.ui.screens.webview.view.WebViewFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Verifying my age: the chat-style wizard asks the name, birthday and nationality, the
 * ID is photographed and previewed, and the whole is sent to the age-check server (multipart).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyAgeTest {
    private static HttpServer ageCheck;

    @Before
    public void start() throws Exception {
        ApiStandIn api = App.start();
        if (ageCheck == null) {
            // URI.getPort gives -1 when the URL names no port. So a URL without an explicit port
            // binds 80, and one ending in :8080 binds 8080.
            int port = URI.create(BuildConfig.VERIFY_AGE_SERVER_URL).getPort();
            ageCheck = UserHandlers.startAgeCheck(api, port < 0 ? 80 : port);
        }
        // Granted before each test so that permission checks for the camera and for saving the
        // photo succeed in the screens below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterClass
    public static void stopStandIns() {
        if (ageCheck != null) {
            // stop(0) closes the server without waiting for open exchanges. Clearing the field
            // lets a later start() open a new one.
            ageCheck.stop(0);
            ageCheck = null;
        }
        App.stopStandIns();
    }

    @Test
    public void wizardAnswersAndPhotographedIdReachTheAgeCheck() throws Exception {
        // A fresh account is created and signed in because its token is used at the end to ask for
        // the stored verification data.
        ApiStandIn.Account me = App.newUser("Young");
        App.login(me);
        // The "verify your age" push opens the wizard.
        NotificationMessage push = new Gson().fromJson("{\"noti_type\":18,\"actiontype\":\"reject_verifyage\"}",
                NotificationMessage.class);
        // The push rides in the "com_application_gcm_message" extra, and the assertion below
        // expects MainActivity to open VerifyAgeFragment from it.
        MainActivity main = App.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com_application_gcm_message", push));
        assertTrue(App.page(main) instanceof VerifyAgeFragment);
        // The name fields are only filled after Await.until sees layoutRealName shown within the
        // limit of 10000.
        assertTrue("no name question", Await.until(10000, () -> main.findViewById(R.id.layoutRealName).isShown()));

        ((EditText) main.findViewById(R.id.edt_first_name_kanji)).setText("山田");
        ((EditText) main.findViewById(R.id.edt_last_name_kanji)).setText("花子");
        ((EditText) main.findViewById(R.id.edt_first_name_kana)).setText("ヤマダ");
        ((EditText) main.findViewById(R.id.edt_last_name_kana)).setText("ハナコ");
        // Sending the four names brings up the birthday question as a dialog, which is then taken
        // as the latest dialog Robolectric recorded.
        main.findViewById(R.id.btn_send).performClick();
        App.settle();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March. This is why the end of the test
        // expects 1990/3/5.
        birthday.updateDate(1990, 2, 5);
        // The positive button fires the dialog's OnDateSetListener with the picked date.
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        // btnJapannese answers the nationality question (checked later as is_japan "1").
        // btnPassport picks the document, after which next() expects the camera activity to be
        // started.
        main.findViewById(R.id.btnJapannese).performClick();
        main.findViewById(R.id.btnPassport).performClick();
        App.settle();

        // The camera screen: close its guide, take the photo, keep it in the preview.
        ActivityController<TakePhotoAgeConfirmationActivity> camera = Robolectric.buildActivity(
                TakePhotoAgeConfirmationActivity.class, next(main, TakePhotoAgeConfirmationActivity.class)).setup();
        camera.get().findViewById(R.id.tvCloseTutorial).performClick();
        camera.get().findViewById(R.id.takePhoto).performClick();
        // takePhoto must start the preview activity; next() skips any other intents started before
        // it.
        Intent preview = next(camera.get(), PreviewConfirmationImageActivity.class);
        // The preview is built from the very intent the camera started, so any extras the camera
        // set reach it.
        ActivityController<PreviewConfirmationImageActivity> shown = Robolectric.buildActivity(
                PreviewConfirmationImageActivity.class, preview).setup();
        shown.get().findViewById(R.id.btnSubmit).performClick();
        App.settle();

        // Submitting in the preview must lead MainActivity to show btnConfirmOk within the limit
        // of 5000. Its click sends the answers and the photo.
        assertTrue("no send button", Await.until(5000, () -> main.findViewById(R.id.btnConfirmOk).isShown()));
        main.findViewById(R.id.btnConfirmOk).performClick();
        // The switch to WebViewFragment marks that the send finished; only after it is the stored
        // data read.
        assertTrue("no result page", Await.until(10000, () -> App.page(main) instanceof WebViewFragment));
        JsonObject ask = new JsonObject();
        ask.addProperty("api", "get_verify_age");
        ask.addProperty("token", me.token);
        // The get_verify_age request, made with this account's token, returns under "data" the
        // fields the age-check server stored for it.
        JsonObject sent = App.api().answer(ask).getAsJsonObject("data");
        // name1 is the first kanji field and kana2 the second kana field, as typed above.
        assertEquals("山田", sent.get("name1").getAsString());
        assertEquals("ハナコ", sent.get("kana2").getAsString());
        assertEquals("1990/3/5", sent.get("birthy").getAsString() + "/" + sent.get("birthm").getAsString()
                + "/" + sent.get("birthd").getAsString());
        assertEquals("1", sent.get("is_japan").getAsString());
        // Only the photo's size is checked, so any non-empty picture passes.
        assertTrue(sent.get("picture_size").getAsInt() > 0);
    }

    /**
     * Waits for an activity of the wanted class, skipping other started intents. Up to five calls
     * to App.nextStarted, each with a limit of 3000, stop at the first intent whose component is
     * that class. A null answer also uses up a try, so after five nulls assertNotNull fails. After
     * five other classes, assertEquals fails and names both classes.
     */
    private static Intent next(Activity activity, Class<? extends Activity> type) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 5 && (intent == null || !type.getName().equals(intent.getComponent().getClassName())); i++) {
            intent = App.nextStarted(activity, 3000);
        }
        assertNotNull("not started: " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
