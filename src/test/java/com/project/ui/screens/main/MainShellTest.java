/*
 * Exercises MainActivity under Robolectric against ApiStandIn and MediaStandIn. The tests cover
 * the "+" tab's choice dialog and photo post, the favourites bubble, the ticker text and its
 * links, the in-app push banner, and screens opened from a tapped push. Each test follows the same
 * order: it logs in with App.login, starts the activity with App.launch, clicks or dispatches
 * touches, and then polls with Await.until for the current page, its texts, or the request bodies
 * recorded by the API. tap builds launch intents that carry a NotificationMessage parsed from
 * JSON. addDialog and ticker read the state of the UI.
 */
package com.project.ui.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyremex.ActivityPicker;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.project.BuildConfig;
import com.project.R;
import com.project.fcm.FCMMessageService;
import com.project.stubs.ApiStandIn;
import com.project.stubs.MediaStandIn;
import com.project.stubs.NotificationHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.models.NotificationMessage;
import com.project.ui.screens.buzz.sharestatusbuzz.view.ShareStatusBuzzFragment;
import com.project.ui.screens.buzz.view.BuzzFragment;
import com.project.ui.screens.connection.view.ConnectionFragment;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.mymenu.view.MyMenuFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;
import com.project.ui.screens.viewpostimage.AddFooterDialog;
import com.project.ui.screens.webview.view.WebViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The main shell: the "+" choice, the favourites bubble, the ticker and its links, the in-app banner and push taps. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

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
    public void plusTabOffersBothChoicesAndAPhotoPostIsUploadedAndListed() throws Exception {
        App.login(App.newUser("Poster"));
        // The storage permission is granted on the shadow application before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlTabPlus).performClick();
        App.settle();
        DialogFragment dialog = addDialog(main);
        assertNotNull("no choice shown", dialog);
        View view = dialog.getView();
        // isShown also requires every ancestor to be visible, so both choices must really be on
        // screen.
        assertTrue(view.findViewById(R.id.btnSecretPicture).isShown() && view.findViewById(R.id.btnTimelinePost).isShown());
        view.findViewById(R.id.btnTimelinePost).performClick();
        App.settle();
        // Gives the intent together with its request code, so both the picker class and
        // REQUEST_CODE_GET_IMAGE can be checked.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no picker opened", picker);
        assertEquals(ActivityPicker.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(com.project.UserConst.REQUEST_CODE_GET_IMAGE, picker.requestCode);
        // Once a choice is made the dialog must no longer be showing; addDialog returns null when
        // no AddFooterDialog is showing.
        assertTrue(addDialog(main) == null);

        // The photo picked goes to the share page; with a caption it is uploaded, then posted.
        App.answerPicker(main, picker.intent, "post.png");
        App.settle();
        assertTrue("page " + App.page(main), App.page(main) instanceof ShareStatusBuzzFragment);
        ((EditText) App.page(main).getView().findViewById(R.id.etBuzzContent)).setText("Sunset at the pier");
        main.findViewById(R.id.actionbarRight).performClick();
        MediaStandIn media = App.media();
        // An upload with img_cat "1" is the photo upload; the test waits until one appears among
        // the recorded uploads.
        assertTrue("no photo upload", Await.until(10000, () -> media.uploads().stream().anyMatch(u -> "1".equals(u.get("img_cat")))));
        // The id of that upload is taken so it can be looked for in the post request.
        String imageId = media.uploads().stream().filter(u -> "1".equals(u.get("img_cat"))).findFirst().get().get("id");
        // Matching on the whole body's JSON text lets the id and the caption sit in any field of
        // the add_buzz request. This ties the post to the uploaded image.
        assertTrue("not posted", Await.until(10000, () -> api.received().stream().anyMatch(b -> "add_buzz".equals(b.get("api").getAsString())
                && b.toString().contains(imageId) && b.toString().contains("Sunset at the pier"))));
        // The list shows no captions: the poster's row is the new photo post, their only one.
        assertTrue("timeline shows " + App.texts(main.getWindow().getDecorView()), Await.until(10000,
                () -> App.page(main) instanceof BuzzFragment && App.texts(App.page(main).getView()).contains("Poster")));
    }

    @Test
    public void favouritesBubbleOpensTheFavourites() throws Exception {
        App.login(App.newUser("Bubbly"));
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.llWrapperFavorite).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ConnectionFragment);
    }

    @Test
    public void theTickerShowsTheServersMessageAndANewOne() throws Exception {
        App.login(App.newUser("Watcher"));
        // Sets the ticker text the API returns before launch, so the first answer already carries
        // it.
        NotificationHandlers.setTelop(api, "Double points tonight");
        MainActivity main = App.launch(MainActivity.class);
        assertTrue("ticker shows " + ticker(main), Await.until(10000, () -> ticker(main).contains("Double points tonight")));
        NotificationHandlers.setTelop(api, "Quiz starts at nine");
        // The next list answer tells the app that the text changed.
        main.findViewById(R.id.LlTabHome).performClick();
        assertTrue("ticker shows " + ticker(main), Await.until(10000, () -> ticker(main).contains("Quiz starts at nine")));
    }

    @Test
    public void aTappedLinkInTheTickerOpensItsWebPage() throws Exception {
        App.login(App.newUser("Reader"));
        String link = BuildConfig.WEBVIEW_URL + "/campaign";
        NotificationHandlers.setTelop(api, "<a href=\"" + link + "\">Campaign</a>");
        MainActivity main = App.launch(MainActivity.class);
        TextView text = main.findViewById(R.id.tvMsgTeLop);
        // Also waits for a layout, because the touch coordinates below are computed from it.
        assertTrue("ticker shows " + ticker(main), Await.until(10000, () -> ticker(main).contains("Campaign") && text.getLayout() != null));
        // The vertical middle of the first line: top padding plus half the line's bottom. For
        // example, padding 4 and a line bottom of 40 give y = 24.
        float y = text.getTotalPaddingTop() + text.getLayout().getLineBottom(0) / 2f;
        // x sits two pixels inside the left padding, so it falls on the first character, which is
        // inside the link text. A down and an up at the same point, 10 ms apart, make a tap.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, text.getTotalPaddingLeft() + 2, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, text.getTotalPaddingLeft() + 2, y, 0));
        assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof WebViewFragment));
        // The web page must receive the exact link from the href as its PAGE_LINK argument.
        assertEquals(link, App.page(main).getArguments().getString(WebViewFragment.PAGE_LINK));
    }

    @Test
    public void aPushWhileTheAppShowsIsABannerThatOpensTheProfile() throws Exception {
        ApiStandIn.Account me = App.newUser("Shown");
        // The logged-in user is set to gender 1.
        me.gender = 1;
        ApiStandIn.Account fan = App.newUser("Admirer");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        List<Intent> broadcasts = new ArrayList<>();
        // Records every local broadcast with this action, so the failure message can report how
        // many arrived.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("jp.ezsns.chat.gcm.receive"));
        // The push data: noti_type "4", the sender as userid, the receiver as ownerid, and
        // "noti_favorite" as loc-key with the sender's name in loc-args.
        Map<String, String> data = new HashMap<>();
        data.put("noti_type", "4");
        data.put("userid", fan.userId);
        data.put("ownerid", me.userId);
        data.put("loc-key", "noti_favorite");
        data.put("loc-args", "[" + fan.userName + "]");
        // The service is created by Robolectric and onMessageReceived is called directly, so no
        // real message delivery is involved.
        Robolectric.setupService(FCMMessageService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        View banner = main.findViewById(R.id.rl_notification);
        assertTrue("no banner; broadcasts " + broadcasts.size(), Await.until(10000, () -> banner.getVisibility() == View.VISIBLE));
        // Tapping the banner must open the sender's profile, which is found by its name appearing
        // in the page's texts.
        banner.performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof UserProfileFragment));
        View profile = App.page(main).getView();
        assertTrue(Await.until(10000, () -> App.texts(profile).contains("Admirer")));
    }

    @Test
    public void aTappedPushOpensItsPage() throws Exception {
        ApiStandIn.Account me = App.newUser("Tapper");
        ApiStandIn.Account fan = App.newUser("Follower");
        App.login(me);
        // Launches with the notification already in the intent, in the same way a tapped push
        // opens the app.
        MainActivity main = App.launch(MainActivity.class,
                tap("{\"noti_type\":4,\"userid\":\"" + fan.userId + "\",\"loc-key\":\"\"}"));
        assertTrue(Await.until(10000, () -> App.page(main) instanceof UserProfileFragment));
        View profile = App.page(main).getView();
        assertTrue(Await.until(10000, () -> App.texts(profile).contains("Follower")));
    }

    @Test
    public void anActLinkInAPushOpensMyPage() throws Exception {
        App.login(App.newUser("Linked"));
        MainActivity main = App.launch(MainActivity.class,
                tap("{\"noti_type\":18,\"url\":\"chatapp://open?act=my_page\",\"push_id\":\"1\",\"loc-key\":\"\"}"));
        assertTrue(Await.until(10000, () -> App.page(main) instanceof MyMenuFragment));
    }

    private static Intent tap(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Gson maps the JSON fields onto NotificationMessage, which is stored under the key the
        // activity reads at launch.
        intent.putExtra("com_application_gcm_message", new Gson().fromJson(json, NotificationMessage.class));
        return intent;
    }

    private static DialogFragment addDialog(MainActivity main) {
        // Only an AddFooterDialog whose dialog exists and is showing counts. A dismissed fragment
        // still held by the manager gives null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddFooterDialog && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static String ticker(MainActivity main) {
        TextView text = main.findViewById(R.id.tvMsgTeLop);
        // Gives "" when the view is absent, so a polled contains check just returns false.
        return text == null ? "" : text.getText().toString();
    }
}
