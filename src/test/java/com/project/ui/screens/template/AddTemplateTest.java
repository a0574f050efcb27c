/*
 * Creates a template through the app's UI under Robolectric against ApiStandIn. The test opens the
 * template list from the left menu and starts a new template. It feeds in a photo as if the media
 * picker had returned it, then opens and leaves the photo's detail page. Finally it fills in the
 * title and content and saves. Success is judged on the server side: the test asks ApiStandIn for
 * list_template and finds the saved entry by its title.
 */
package com.project.ui.screens.template;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.template.addorupdate.AddOrUpdateTemplateFragment;
import com.project.ui.screens.template.detail.TemplateMediaDetailFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Making a template with a text and a photo, and the photo's detail page. */
@RunWith(RobolectricTestRunner.class)
public class AddTemplateTest {

    /** The picker's request code in AddOrUpdateTemplateFragment. */
    private static final int REQUEST_MEDIA = 1002;

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void newTemplateWithPhotoIsUploadedAndSaved() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Writer");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        // The template entry may appear only after the menu finishes loading, so the test waits
        // for it before clicking.
        assertTrue(Await.until(10000, () -> main.findViewById(R.id.llTemplate) != null));
        main.findViewById(R.id.llTemplate).performClick();
        App.settle();
        App.page(main).getView().findViewById(R.id.btn_create).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof AddOrUpdateTemplateFragment);
        AddOrUpdateTemplateFragment page = (AddOrUpdateTemplateFragment) App.page(main);

        // The media picker answers with a photo.
        File photo = File.createTempFile("template", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG is written to a temp file so the fragment gets a real, readable image
            // behind the URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // media_uri and media_type are the extras this result carries. The type is set to 1.
        Intent picked = new Intent().putExtra("media_uri", Uri.fromFile(photo)).putExtra("media_type", 1);
        // Calling onActivityResult directly with REQUEST_MEDIA and RESULT_OK stands in for the
        // picker activity returning.
        page.onActivityResult(REQUEST_MEDIA, Activity.RESULT_OK, picked);
        App.settle();

        // The thumbnail now opens the media detail page.
        page.getView().findViewById(R.id.ivTemplateMedia).performClick();
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof TemplateMediaDetailFragment);
        // The detail page must show the photo view, which proves the picked image reached it.
        assertTrue(App.page(main).getView().findViewById(R.id.imgPhoto).getVisibility() == View.VISIBLE);
        // Going back must land on the same form, which still holds the photo, before the text is
        // filled in.
        main.onBackPressed();
        App.settle();
        assertTrue(App.page(main) instanceof AddOrUpdateTemplateFragment);

        View form = App.page(main).getView();
        ((EditText) form.findViewById(R.id.edtTemplateTitle)).setText("Evening hello");
        ((EditText) form.findViewById(R.id.edtTemplateContent)).setText("Good evening, how was your day?");
        // There is no settle after the save tap. The poll allows up to 15 s for the photo upload
        // and the save call.
        main.findViewById(R.id.actionbarRight).performClick();
        assertTrue("not saved", Await.until(15000, () -> saved(api, me) != null));
        JsonObject template = saved(api, me);
        // A non-empty file_id shows the photo was uploaded and linked to the template, not just
        // the text saved.
        assertTrue(template.toString(), template.get("file_id").getAsString().length() > 0);
        assertTrue(template.toString(), template.toString().contains("Good evening, how was your day?"));
    }

    /**
     * Queries list_template with the user's token on every poll. Returns the first entry whose
     * JSON text contains the title, or null while none does.
     */
    private static JsonObject saved(ApiStandIn api, ApiStandIn.Account me) {
        JsonObject list = new JsonObject();
        list.addProperty("api", "list_template");
        list.addProperty("token", me.token);
        JsonArray templates = api.answer(list).getAsJsonArray("data");
        for (JsonElement template : templates) {
            if (template.toString().contains("Evening hello")) {
                return template.getAsJsonObject();
            }
        }
        return null;
    }
}
