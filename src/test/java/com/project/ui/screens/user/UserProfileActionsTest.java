package com.project.ui.screens.user;

import static com.project.testutil.App.shown;
import static com.project.testutil.App.withText;
import static com.project.testutil.App.click;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatStandIn;
import com.project.stubs.PictureHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buzz.details.BuzzDetailFragment;
import com.project.ui.screens.chat.passiveViews.ChatFragment;
import com.project.ui.screens.detailpicture.view.DetailPictureFragment;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.meetpeople.MeetPeopleFragment;
import com.project.ui.screens.onlinealertsetting.view.OnlineAlertSettingFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;
import com.suke.widget.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user's profile opened from the people list: paging through users, its tabs and actions. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActionsTest {

    /**
     * Replaced by App.start before each test, and every helper that reads accounts or requests
     * goes through it.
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
    public void nextAndPreviousShowTheNeighboursOfTheList() throws Exception {
        seen("Annika");
        seen("Bertil");
        App.login(App.newUser("Swiper"));
        MainActivity main = App.launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.listMeetPeople);
        assertTrue("people list: " + App.texts(list), Await.until(10000, () -> rows(list).size() >= 2));
        // The order is taken from the screen, so next and previous are checked against the list's
        // real neighbours and not against the order the users were created in.
        List<ApiStandIn.Account> shown = rows(list);
        UserProfileFragment profile = open(main, shown.get(0));
        click(main.getWindow().getDecorView(), R.id.nextUser);
        // current reads only the pager's current page, because the neighbouring pages the pager
        // keeps would also contain the other names.
        assertTrue("next shows " + current(profile), Await.until(10000, () -> current(profile).contains(shown.get(1).userName)));
        click(main.getWindow().getDecorView(), R.id.previousUser);
        assertTrue("previous shows " + current(profile), Await.until(10000, () -> current(profile).contains(shown.get(0).userName)));
    }

    @Test
    public void tabsShowTheirPostsPicturesAndSecretPictures() throws Exception {
        ApiStandIn.Account other = seen("Poser");
        // Two posts and an uploaded picture give the three tabs something to show; only the text
        // post is checked by its words.
        App.post(other, "poser_picture", 1);
        App.post(other, "Hello from Poser", 0);
        PictureHandlers.imageUploaded(api, other.token, "poser_secret", "2");
        App.login(App.newUser("Looker"));
        MainActivity main = App.launch(MainActivity.class);
        UserProfileFragment profile = open(main, other);
        // The tab buttons sit on the pager's current page, not on the fragment's own view, so
        // clicks are made inside that page.
        View page = profile.adapter.getCurrentPage().getView();

        click(page, R.id.btnListTimeLineUserProfile);
        assertTrue("posts tab: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("Hello from Poser")));
        click(page, R.id.btnGridTimeLineUserProfile);
        // The grid and backstage tabs are each checked by the request they send naming this user
        // in req_user_id, and by iv1 being shown.
        assertTrue(Await.until(10000, () -> asked("get_buzz_image", other) && shown(page, R.id.iv1) != null));
        click(page, R.id.btnBackStageUserProfile);
        assertTrue(Await.until(10000, () -> asked("lst_bckstg", other) && shown(page, R.id.iv1) != null));
        click(page, R.id.iv1);
        // Tapping the first picture on the backstage tab must lead to DetailPictureFragment.
        assertTrue("secret picture not opened", Await.until(10000, () -> App.page(main) instanceof DetailPictureFragment));
    }

    @Test
    public void likeAndCommentOnTheirPost() throws Exception {
        ApiStandIn.Account other = seen("Writer");
        String buzzId = App.post(other, "Rainy day thoughts", 0);
        ApiStandIn.Account me = App.newUser("Reader");
        me.point = 100;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        UserProfileFragment profile = open(main, other);
        View page = profile.adapter.getCurrentPage().getView();
        click(page, R.id.btnListTimeLineUserProfile);
        assertTrue(Await.until(10000, () -> withText(page, "Rainy day thoughts") != null));
        click(page, R.id.frame_like_number_list_buzz);
        assertTrue("like not stored", Await.until(10000, () -> detail(me, buzzId).get("like_num").getAsInt() == 1));

        // Tapping the post's text opens its detail page, which holds the comment box and the send
        // button.
        withText(page, "Rainy day thoughts").performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof BuzzDetailFragment));
        View detail = App.page(main).getView();
        ((TextView) detail.findViewById(R.id.buzzDetailInputComment)).setText("Same here");
        detail.findViewById(R.id.btnSendComment).performClick();
        // The whole detail object is searched for the comment text, so the check does not depend
        // on where comments sit in it.
        assertTrue("comment not stored", Await.until(10000, () -> detail(me, buzzId).toString().contains("Same here")));
    }

    @Test
    public void reportThenBlockFromTheProfileMenu() throws Exception {
        ApiStandIn.Account other = seen("Pest");
        ApiStandIn.Account me = App.newUser("Victim");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        open(main, other);
        View screen = main.getWindow().getDecorView();

        // The overflow is opened through actionbarMore before each of its items is tapped.
        click(screen, R.id.actionbarMore);
        click(screen, R.id.tvMenuReportUserProfile);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 2, 2);
        assertTrue("rpt not sent", Await.until(10000, () -> api.received().stream().anyMatch(b -> "rpt".equals(b.get("api").getAsString())
                && b.get("rpt_type").getAsInt() == 2 && other.userId.equals(b.get("subject_id").getAsString()))));

        click(screen, R.id.actionbarMore);
        click(screen, R.id.tvMenuBlockUserProfile);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the block must return to MeetPeopleFragment; the block itself is then checked
        // by asking lst_blk directly and finding the user's id in the answer.
        assertTrue("not back on the list", Await.until(10000, () -> App.page(main) instanceof MeetPeopleFragment));
        JsonObject blocked = new JsonObject();
        blocked.addProperty("api", "lst_blk");
        blocked.addProperty("token", me.token);
        assertTrue(api.answer(blocked).toString().contains(other.userId));
    }

    /**
     * A woman's default template fills the panel's box for someone she has not written to yet and goes as that
     * template; a message typed next goes as it is.
     */
    @Test
    public void defaultTemplateThenAQuickMessageFromTheProfilePanelReachThem() throws Exception {
        ApiStandIn.Account other = seen("Listener");
        ApiStandIn.Account me = App.newUser("Talker");
        // The account gets gender 1, verification 1 and 100 points before login, which is the
        // state this send path is run under.
        me.gender = 1;
        me.verification = 1;
        me.point = 100;
        App.login(me);
        JsonObject list = new JsonObject();
        list.addProperty("api", "list_template");
        list.addProperty("token", me.token);
        JsonObject starter = api.answer(list).getAsJsonArray("data").get(0).getAsJsonObject();
        String id = starter.get("template_id").getAsString();
        String content = starter.get("template_content").getAsString();
        JsonObject makeDefault = new JsonObject(); // as the template page does
        makeDefault.addProperty("api", "update_default_template");
        makeDefault.addProperty("token", me.token);
        makeDefault.addProperty("template_id", id);
        api.answer(makeDefault);
        MainActivity main = App.launch(MainActivity.class);
        UserProfileFragment profile = open(main, other);
        TextView box = profile.getView().findViewById(R.id.edtChatBox);
        // The box must hold the template's content, not its title.
        assertTrue("box shows " + box.getText(), Await.until(10000, () -> content.equals(box.getText().toString())));
        click(profile.getView(), R.id.btnUserProfileSendChat);
        ChatStandIn chat = App.chat();
        // A template goes out as a chat frame whose value is the template id, a slash and the
        // content, so id 7 with content Hi gives "7/Hi"; the frame must also name the partner's
        // id.
        assertTrue("template not sent", Await.until(10000, () -> chat.received().stream().anyMatch(frame -> frame.has("value")
                && (id + "/" + content).equals(frame.get("value").getAsString()) && frame.toString().contains(other.userId))));

        // The box must be empty after the send, and the typed message that follows must go out
        // unchanged as the frame's value.
        assertTrue("box not emptied", Await.until(10000, () -> box.getText().length() == 0));
        box.setText("Hello Listener");
        click(profile.getView(), R.id.btnUserProfileSendChat);
        assertTrue("message not sent", Await.until(10000, () -> chat.received().stream().anyMatch(frame -> frame.has("value")
                && "Hello Listener".equals(frame.get("value").getAsString()) && frame.toString().contains(other.userId))));
    }

    /** The menu's online alert is set for them on its page; the chat button opens their chat. */
    @Test
    public void onlineAlertFromTheMenuIsSetAndTheChatButtonOpensTheirChat() throws Exception {
        // A device's spinner reports a selection after its layout; Robolectric's by default reports it at once,
        // into the alert page's own setSelection, again and again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ApiStandIn.Account other = seen("Sought");
        ApiStandIn.Account me = App.newUser("Seeker");
        me.point = 500;
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        UserProfileFragment profile = open(main, other);
        View screen = main.getWindow().getDecorView();

        click(screen, R.id.actionbarMore);
        click(screen, R.id.tvMenuSettingOnlineAlertUserProfile);
        assertTrue("page " + App.page(main), App.page(main) instanceof OnlineAlertSettingFragment);
        ((SwitchButton) App.page(main).getView().findViewById(R.id.checkbox_online_alert_setting)).toggle(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the switch reports when its animation ends
        // The alert is checked only after leaving the page through actionbarLeft, and get_onl_alt
        // for this user must then answer is_alt 1.
        main.findViewById(R.id.actionbarLeft).performClick();
        JsonObject get = new JsonObject();
        get.addProperty("api", "get_onl_alt");
        get.addProperty("token", me.token);
        get.addProperty("req_user_id", other.userId);
        assertTrue("alert not set", Await.until(10000,
                () -> api.answer(get).getAsJsonObject("data").get("is_alt").getAsInt() == 1));
        // Leaving raises a confirmation dialog, and its positive button must bring back the very
        // same profile instance.
        assertTrue("no confirmation", Await.until(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("not back on the profile", Await.until(10000, () -> App.page(main) == profile));
        // The chat button sits on the pager's current page; the ChatFragment it opens must carry a
        // partner_id argument equal to this user's id.
        click(profile.adapter.getCurrentPage().getView(), R.id.btnChatUserProfile);
        assertTrue("page " + App.page(main), Await.until(10000, () -> App.page(main) instanceof ChatFragment
                && other.userId.equals(App.page(main).requireArguments().getString("partner_id"))));
    }

    @Test
    public void aUserGoneSinceTheListIsSaidToBeGoneAndTheProfileCloses() throws Exception {
        ApiStandIn.Account other = seen("Leaver");
        App.login(App.newUser("Latecomer"));
        MainActivity main = App.launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.listMeetPeople);
        assertTrue("not listed: " + App.texts(list), Await.until(10000, () -> row(list, other) != null));
        // The status is changed only after the row has appeared, so the user is listed but gone by
        // the time of the tap.
        other.status = 0; // deactivated
        row(list, other).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The dialog must show the user_deactive string, and confirming it must leave the profile
        // and return to the people list.
        assertTrue("no dialog", Await.until(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.user_deactive))));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof MeetPeopleFragment));
    }

    // ---- helpers ----

    private JsonObject detail(ApiStandIn.Account viewer, String buzzId) {
        JsonObject body = new JsonObject();
        body.addProperty("api", "get_buzz_detail");
        body.addProperty("token", viewer.token);
        body.addProperty("buzz_id", buzzId);
        body.addProperty("cmt_take", 10);
        return api.answer(body).getAsJsonObject("data");
    }

    private boolean asked(String apiName, ApiStandIn.Account user) {
        // Only bodies that carry a req_user_id naming this user count, so requests made for other
        // users' pages in the pager never satisfy the check.
        return api.received().stream().anyMatch(b -> apiName.equals(b.get("api").getAsString())
                && b.has("req_user_id") && user.userId.equals(b.get("req_user_id").getAsString()));
    }

    /**
     * A user who was just online and waits for calls: the people list shows those waiting for calls
     * at first, the most recently seen first.
     */
    private ApiStandIn.Account seen(String name) throws Exception {
        ApiStandIn.Account account = App.newUser(name);
        account.voiceWaiting = true;
        JsonObject call = new JsonObject();
        call.addProperty("api", "get_my_page_inf");
        call.addProperty("token", api.newToken(account));
        api.answer(call);
        return account;
    }

    /** Taps the user's row in the people list and returns the profile it opens. */
    private UserProfileFragment open(MainActivity main, ApiStandIn.Account user) throws Exception {
        // The list fills asynchronously, so the row is awaited first; tapping earlier would act on
        // null.
        RecyclerView list = main.findViewById(R.id.listMeetPeople);
        assertTrue("not listed: " + user.userName + " in " + App.texts(list), Await.until(10000, () -> row(list, user) != null));
        row(list, user).performClick();
        // After the tap, main-looper time moves on 400 ms before the page switch is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue("no profile opened", Await.until(10000, () -> App.page(main) instanceof UserProfileFragment));
        UserProfileFragment profile = (UserProfileFragment) App.page(main);
        // The profile page can appear before its data does, so waiting for the name makes later
        // clicks act on this user's page.
        assertTrue("profile shows " + current(profile), Await.until(10000, () -> current(profile).contains(user.userName)));
        return profile;
    }

    private static View row(RecyclerView list, ApiStandIn.Account user) {
        // Only rows currently laid out are searched, and a row matches when one of its texts
        // equals the name exactly; null means none does yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(user.userName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the profile page in front (the pager keeps its neighbours too). */
    private static List<String> current(UserProfileFragment profile) {
        // With no current page yet, an empty list is returned, so polling callers just see no
        // match.
        return profile.adapter.getCurrentPage() == null ? new ArrayList<>()
                : App.texts(profile.adapter.getCurrentPage().getView());
    }

    /** The accounts the list's rows show, top down. */
    private List<ApiStandIn.Account> rows(RecyclerView list) {
        List<ApiStandIn.Account> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (ApiStandIn.Account account : api.accounts()) {
                if (!account.userName.isEmpty() && App.texts(list.getChildAt(i)).contains(account.userName)) {
                    found.add(account);
                }
            }
        }
        return found;
    }
}
