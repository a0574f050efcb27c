/*
 * Robolectric tests of a post's detail page, which each test reaches by tapping the post's text on
 * the timeline. Actions go through the page's views, and results are checked with direct
 * get_buzz_detail and get_buzz requests to the ApiStandIn that App.start returns. openDetail leads
 * into the page, and click, send and confirm then act on it; confirm always taps the positive
 * button of the latest dialog. Because detail reads the server's state of a post for a given
 * viewer, counts and texts are checked on the server as well as on screen.
 */
package com.project.ui.screens.buzz.details;

import static com.project.testutil.App.shown;
import static com.project.testutil.App.withText;
import static com.project.testutil.App.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buzz.view.BuzzFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A post's detail opened from the timeline: like, comment, reply, delete, report. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    /**
     * Assigned in start before each test, and read by detail and by the checks on received
     * requests.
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
    public void likeCommentReplyAndDeleteThemOnSomeonesPost() throws Exception {
        ApiStandIn.Account author = App.newUser("Author");
        String buzzId = App.post(author, "Sunset at the pier", 0);
        ApiStandIn.Account me = App.newUser("Fan");
        me.point = 100;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        View page = openDetail(main, "Sunset at the pier");

        // The same frame toggles the like: the first click likes and the second unlikes, each
        // checked against detail's like_num.
        click(page, R.id.frame_like_number_list_buzz);
        assertTrue("like not shown: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("1 likes · 0 comments")));
        assertEquals(1, detail(me, buzzId).get("like_num").getAsInt());
        click(page, R.id.frame_like_number_list_buzz);
        assertTrue("unlike not sent", Await.until(10000, () -> detail(me, buzzId).get("like_num").getAsInt() == 0));

        // send types into the comment field and taps send. After tv_reply is tapped, the same
        // field sends a reply to that comment instead.
        send(page, "Lovely colours");
        assertTrue("comment not shown: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("Lovely colours")));
        click(page, R.id.tv_reply);
        send(page, "Agreed");
        assertTrue("reply not shown: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("Agreed")));
        // The reply is also checked on the server by looking for its text anywhere in the detail
        // JSON.
        assertTrue(Await.until(10000, () -> detail(me, buzzId).toString().contains("Agreed")));

        // The reply is deleted first, through its own action and the confirm dialog, and then the
        // comment itself is deleted the same way.
        click(page, R.id.subCommentAction);
        confirm();
        assertTrue("reply not deleted", Await.until(10000, () -> !detail(me, buzzId).toString().contains("Agreed")));
        click(page, R.id.delete_button_item_comment_item_list_buzz);
        confirm();
        assertTrue("comment not deleted", Await.until(10000, () -> detail(me, buzzId).get("cmt_num").getAsInt() == 0));
        // Once the server's count is 0, the comment's text must also be gone from the page.
        assertFalse(App.texts(page).contains("Lovely colours"));
    }

    @Test
    public void deletingMyPostLeavesTheTimelineWithoutIt() throws Exception {
        ApiStandIn.Account me = App.newUser("Owner");
        App.login(me);
        App.post(me, "Something I regret", 0);
        MainActivity main = App.launch(MainActivity.class);
        View page = openDetail(main, "Something I regret");
        // On the user's own post this button leads to deletion, which confirm accepts through the
        // positive button.
        click(page, R.id.button_edit_item_info_list_buzz);
        confirm();
        assertTrue("not back on the timeline", Await.until(10000, () -> App.page(main) instanceof BuzzFragment));
        assertTrue(api.received().stream().anyMatch(b -> "del_buzz".equals(b.get("api").getAsString())));
        // A separate get_buzz request as the owner shows the post is gone from the server's list,
        // not only from the screen.
        JsonObject list = new JsonObject();
        list.addProperty("api", "get_buzz");
        list.addProperty("token", me.token);
        list.addProperty("buzz_kind", 1);
        assertFalse(api.answer(list).toString().contains("Something I regret"));
    }

    @Test
    public void reportingSomeonesPostSendsTheChosenReason() throws Exception {
        ApiStandIn.Account author = App.newUser("Spammer");
        App.post(author, "Buy cheap watches", 0);
        App.login(App.newUser("Reporter"));
        MainActivity main = App.launch(MainActivity.class);
        View page = openDetail(main, "Buy cheap watches");
        click(page, R.id.iv_buzz_detail_report);
        // The report reasons appear as an AlertDialog list. Clicking position 1 picks the second
        // entry, which must arrive as rpt_type 1 with the author's id as subject_id.
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 1, 1);
        assertTrue("rpt not sent", Await.until(10000, () -> api.received().stream().anyMatch(b -> "rpt".equals(b.get("api").getAsString())
                && b.get("rpt_type").getAsInt() == 1 && author.userId.equals(b.get("subject_id").getAsString()))));
        // A different dialog that is showing must then appear. Comparing it with reasons keeps the
        // still-open reasons list from passing.
        assertTrue(Await.until(10000, () -> ShadowDialog.getLatestDialog() != reasons && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.dialog_confirm_report_user_content)));
    }

    // ---- helpers ----

    private JsonObject detail(ApiStandIn.Account viewer, String buzzId) {
        // Builds a get_buzz_detail request as viewer with cmt_take 10, sends it straight to api
        // and returns its data object. No app code takes part, so it reflects the server's state.
        JsonObject body = new JsonObject();
        body.addProperty("api", "get_buzz_detail");
        body.addProperty("token", viewer.token);
        body.addProperty("buzz_id", buzzId);
        body.addProperty("cmt_take", 10);
        return api.answer(body).getAsJsonObject("data");
    }

    /** Opens the timeline tab and taps the post's text, as a user opens its detail. */
    private static View openDetail(MainActivity main, String text) throws Exception {
        // The post's text view is found with withText and polled for, since the timeline fills
        // only after loading. Tapping that view is what opens the detail.
        main.findViewById(R.id.LlTimeLine).performClick();
        App.settle();
        View timeline = App.page(main).getView();
        assertTrue("timeline shows " + App.texts(timeline), Await.until(10000, () -> withText(timeline, text) != null));
        withText(timeline, text).performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzDetailFragment));
        View page = App.page(main).getView();
        assertTrue("detail shows " + App.texts(page), Await.until(10000, () -> App.texts(page).contains(text)));
        return page;
    }

    /**
     * Sets the comment field and taps send. App.settle lets the page react before the caller polls
     * for the result.
     */
    private static void send(View page, String text) throws InterruptedException {
        EditText input = page.findViewById(R.id.buzzDetailInputComment);
        input.setText(text);
        page.findViewById(R.id.btnSendComment).performClick();
        App.settle();
    }

    /**
     * Fails if no dialog has been shown; otherwise it treats the dialog as an AlertDialog, taps
     * its positive button and settles.
     */
    private static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
    }
}
