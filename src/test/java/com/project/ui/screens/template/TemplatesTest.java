package com.project.ui.screens.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.prefers.ChatMessagePref;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.template.addorupdate.AddOrUpdateTemplateFragment;
import com.project.ui.screens.template.model.response.Template;
import com.suke.widget.SwitchButton;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Message templates opened from my menu, against the stand-ins. */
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
        MainActivity main = openTemplates(me);
        View page = App.page(main).getView();
        assertEquals(2, templates(api, me));
        // findViewById on the whole page returns the first btnDelete in view order, so the first
        // row's delete button is the one tapped.
        page.findViewById(R.id.btnDelete).performClick();
        // App.settle is called so the confirmation dialog is up before getLatestDialog reads it.
        App.settle();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // The AndroidX AlertDialog is not a subclass of the framework one, so each kind is cast
        // and confirmed with its own positive button.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(Await.until(10000, () -> templates(api, me) == 1));
    }

    @Test
    public void editingATemplateNeedsATitleAndSavesTheNewOne() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Editor");
        MainActivity main = openTemplates(me);
        App.withText(App.page(main).getView(), "Greeting").performClick(); // the title opens the edit page (my menu's style)
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof AddOrUpdateTemplateFragment);
        View form = App.page(main).getView();
        EditText title = form.findViewById(R.id.edtTemplateTitle);
        assertEquals("Greeting", title.getText().toString());

        title.setText("");
        main.findViewById(R.id.actionbarRight).performClick();
        App.settle();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing()
                && App.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.template_notify_input_title)));
        assertTrue(api.received().stream().noneMatch(body -> "update_template".equals(body.get("api").getAsString())));

        // Once a title is entered again, the save has to replace Greeting rather than add a
        // template beside it, so the poll needs both the new title present and the old one gone.
        dialog.dismiss();
        title.setText("Warm greeting");
        main.findViewById(R.id.actionbarRight).performClick();
        assertTrue("not saved", Await.until(10000, () -> titles(api, me).contains("Warm greeting") && !titles(api, me).contains("Greeting")));
    }

    /** A woman's rows have a default switch: on makes the template the default, off leaves none. */
    @Test
    public void theDefaultSwitchMakesATemplateTheDefaultAndClearsIt() throws Exception {
        ApiStandIn api = App.api();
        ApiStandIn.Account me = App.newUser("Chooser");
        // gender is set to 1 before openTemplates logs the user in, so the rows carry the btnFill
        // switch this test needs.
        me.gender = 1;
        MainActivity main = openTemplates(me);
        View row = App.withText(App.page(main).getView(), "Greeting");
        // withText can return an inner text view, so the search climbs parent by parent until it
        // reaches the ancestor holding btnFill; it relies on such an ancestor existing.
        while (row.findViewById(R.id.btnFill) == null) {
            row = (View) row.getParent();
        }
        SwitchButton fill = row.findViewById(R.id.btnFill);
        fill.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the switch reports when its animation ends
        assertTrue("not the default", Await.until(10000, () -> titles(api, me, true).equals("|Greeting|")
                && savedDefaultTitle().equals("Greeting")));

        // Unchecking must clear the default on both sides, which leaves an empty titles string and
        // an empty saved title.
        fill.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("still a default", Await.until(10000, () -> titles(api, me, true).isEmpty()
                && savedDefaultTitle().isEmpty()));
    }

    /** The default template kept on the device for the chat (none is kept as an empty one). */
    private static String savedDefaultTitle() {
        // A missing template and a template without a title both count as none and give "", so
        // callers can compare with equals and isEmpty.
        Template saved = ChatMessagePref.get().getDefaultTemplateSave();
        return saved == null || saved.getTempTitle() == null ? "" : saved.getTempTitle();
    }

    /** Logs the user in and opens my menu's templates, which list the starter "Greeting". */
    private static MainActivity openTemplates(ApiStandIn.Account me) throws Exception {
        // The user is logged in before MainActivity launches; LlTabLeftMenu opens my menu, and its
        // llTemplate entry must lead to TemplateFragment.
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        App.click(main.getWindow().getDecorView(), R.id.llTemplate);
        assertTrue(App.page(main) instanceof TemplateFragment);
        View page = App.page(main).getView();
        // The list loads asynchronously, so waiting here for Greeting lets callers use the rows at
        // once.
        assertTrue("not listed: " + App.texts(page), Await.until(10000, () -> App.withText(page, "Greeting") != null));
        return main;
    }

    /**
     * Every title, default or not.
     */
    private static String titles(ApiStandIn api, ApiStandIn.Account me) {
        return titles(api, me, false);
    }

    /** The titles the server holds, each between bars; only the default one's when asked. */
    private static String titles(ApiStandIn api, ApiStandIn.Account me, boolean onlyDefault) {
        // For templates A (the default) and B, onlyDefault gives "|A|" and otherwise "|A||B|";
        // with no match the result is "".
        StringBuilder titles = new StringBuilder();
        list(api, me).forEach(template -> {
            // With onlyDefault set, every listed template must carry default_template, because get
            // returns null for an absent key and the call on it then throws.
            if (!onlyDefault || template.getAsJsonObject().get("default_template").getAsBoolean()) {
                titles.append('|').append(template.getAsJsonObject().get("template_title").getAsString()).append('|');
            }
        });
        return titles.toString();
    }

    private static int templates(ApiStandIn api, ApiStandIn.Account me) {
        return list(api, me).size();
    }

    private static JsonArray list(ApiStandIn api, ApiStandIn.Account me) {
        JsonObject list = new JsonObject();
        list.addProperty("api", "list_template");
        list.addProperty("token", me.token);
        return api.answer(list).getAsJsonArray("data");
    }
}
