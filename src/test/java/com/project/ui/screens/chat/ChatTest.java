package com.project.ui.screens.chat;

import static com.project.testutil.App.click;
import static com.project.testutil.App.withText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.base.views.pullrefreshview.AppPullRefreshLayout;
import com.project.R;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.services.ChatService;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatHistoryHandlers;
import com.project.stubs.MediaStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.testutil.DeviceMedia;
import com.project.ui.screens.chat.passiveViews.ChatFragment;
import com.project.ui.screens.chat.passiveViews.ConfirmFileBeforeSendDialog;
import com.project.ui.screens.chat.passiveViews.VideoViewActivity;
import com.project.ui.screens.chat.passiveViews.viewHolders.HeaderViewHolder;
import com.project.ui.screens.chat.view.mediapicker.CustomMediaPickFileChat;
import com.project.ui.screens.gallery.passiveView.GalleryFragment;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.send.gift.view.GiftFragment;
import com.project.ui.screens.template.TemplateFragment;
import com.project.ui.screens.webview.view.WebViewFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** A chat opened from the messages tab against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void openingTheChatShowsTheServersHistory() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        // Kept only at the server (never sent to Alice's device), so only get_chat_history can show it.
        ChatHistoryHandlers.record(App.api(), textFrame(bob, alice, "from the archive"));
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        View chat = openChatWith(main, "Bobby");
        assertTrue("history not shown: " + App.texts(chat), Await.until(10000, () -> App.texts(chat).contains("from the archive")));
        // Besides showing the text, the app must have asked the server for get_chat_history.
        assertTrue(App.api().received().stream().anyMatch(body -> "get_chat_history".equals(body.get("api").getAsString())));
    }

    @Test
    public void unverifiedAgeBlocksSendingAText() throws Exception {
        // Alice keeps her default verification here; the other sending tests set it to 1.
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        try (Peer peer = new Peer(bob)) {
            // Bob's first text puts the conversation in the messages tab for openChatWith to find.
            peer.sendText(alice.userId, "hi Alice");
            App.settle();
            openChatWith(main, "Bobby");
            ((EditText) main.findViewById(R.id.edtChatPopo)).setText("too soon");
            main.findViewById(R.id.btnSendChat).performClick();
            App.settle();
            App.settle();
            assertTrue(peer.received.stream().noneMatch(m -> "too soon".equals(m.getValue())));
            assertTrue(App.chat().received().stream().noneMatch(f -> "too soon".equals(f.get("value").getAsString())));
        }
    }

    @Test
    public void sentTextReachesThePeerAndShowsDeliveredThenRead() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        alice.verification = 1;
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        List<String> statuses = new CopyOnWriteArrayList<>();
        // Collects the value of every message broadcast on "action.chat.status"; a sent message
        // with id "abc" shows up as "abc|s".
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(((Message) intent.getSerializableExtra("extra.message")).getValue());
            }
        }, new IntentFilter("action.chat.status"));
        try (Peer peer = new Peer(bob)) {
            peer.sendText(alice.userId, "hi Alice");
            App.settle();
            RecyclerView chat = ((AppPullRefreshLayout) openChatWith(main, "Bobby")).getRecyclerView();
            ((EditText) main.findViewById(R.id.edtChatPopo)).setText("hello Bob");
            main.findViewById(R.id.btnSendChat).performClick();
            assertTrue("peer got " + peer.received, Await.until(10000, () -> sentText(peer, "hello Bob") != null));
            // The sent message's id is what the statuses and the read report below are keyed by.
            Message sent = sentText(peer, "hello Bob");
            assertEquals(alice.userId, sent.getFrom());
            // Delivered: no sending or error icon, the time shown, "Read" not yet.
            assertTrue("not shown delivered: " + App.texts(chat), Await.until(10000, () -> row(chat, "hello Bob") != null
                    && row(chat, "hello Bob").findViewById(R.id.statusSent).getVisibility() == View.GONE
                    && App.texts(row(chat, "hello Bob")).size() == 2 && !App.texts(row(chat, "hello Bob")).contains("Read")));
            // Both messages are of today: one date header stands above them.
            assertEquals(1, headers(chat));
            // Each status is handled on a thread of its own: the server's "s" must be done before
            // the read, or a late one shows the message unread again.
            assertTrue("statuses " + statuses, Await.until(10000, () -> statuses.contains(sent.getId() + "|s")));
            // Bob reports the message read with an MDS message whose value is the id followed by
            // "|rd", such as "abc|rd".
            peer.send(new Message(new Date(), bob.userId, alice.userId, MessageType.MDS, sent.getId() + "|rd"));
            assertTrue("not shown read: " + App.texts(chat), Await.until(10000, () -> App.texts(row(chat, "hello Bob")).contains("Read")));
        }
    }

    @Test
    public void stickerPickedFromThePanelReachesThePeer() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        alice.verification = 1;
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        // The stickers are downloaded before the panel is opened, so it has categories to list.
        App.downloadStickers();
        try (Peer peer = new Peer(bob)) {
            peer.sendText(alice.userId, "hi Alice");
            App.settle();
            openChatWith(main, "Bobby");
            main.findViewById(R.id.btnAddEmoji).performClick();
            RecyclerView categories = main.findViewById(R.id.recyclerViewListCategorySticker);
            assertTrue("no sticker categories", Await.until(10000, () -> categories.getChildCount() > 0));
            // The first category fills the pager with its stickers.
            categories.getChildAt(0).performClick();
            ViewPager pages = main.findViewById(R.id.viewPagerStickerAndEmoij);
            assertTrue("no stickers", Await.until(10000, () -> firstGridItem(pages) != null));
            firstGridItem(pages).performClick();
            App.settle();
            // The tap on stickerImg after choosing is what must make the peer get a STK message
            // from Alice.
            main.findViewById(R.id.stickerImg).performClick();
            assertTrue("peer got " + peer.received, Await.until(10000, () -> peer.received.stream()
                    .anyMatch(m -> m.getMsgType() == MessageType.STK && alice.userId.equals(m.getFrom()))));
        }
    }

    /** A photo taken with the picture picker's camera, one picked from the device, then a picked and a taken video: each is confirmed, uploaded and sent as a file. */
    @Test
    public void takenAndPickedPhotosAndVideosAreConfirmedAndReachThePeer() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        alice.verification = 1;
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // On a device the public pictures folder lies in the external storage (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MainActivity main = App.launch(MainActivity.class);
        // A picture and a video are added to the device's media, so the pickers below have
        // something to offer.
        DeviceMedia.addPicture(new File(main.getFilesDir(), "Camera"), "beach.jpg");
        DeviceMedia.addVideo(new File(main.getFilesDir(), "Camera"), "waves.mp4", 5000);
        MediaStandIn media = App.media();
        try (Peer peer = new Peer(bob)) {
            peer.sendText(alice.userId, "hi Alice");
            App.settle();
            openChatWith(main, "Bobby");
            main.findViewById(R.id.btnChatPicture).performClick();
            App.settle();
            // Tapping the picture picker's camera must start an image-capture activity for a
            // result.
            ShadowActivity.IntentForResult camera = camera(main, MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes its photo where the picker asked.
            CustomMediaPickFileChat picker = main.findViewById(R.id.filePickerChat);
            // A 64 by 48 JPEG is written to the file the picker gave the camera.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picker.getPhotoFileCapture());
            // The photo's result comes back with no data intent.
            shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
            confirm(main);
            // sentFiles counts every file so far, so each step waits for a count one higher than
            // the last.
            assertTrue("peer got " + peer.received, Await.until(10000, () -> sentFiles(peer, alice, media) == 1));

            sendFirstOffered(main, R.id.btnChatPicture);
            assertTrue("peer got " + peer.received, Await.until(10000, () -> sentFiles(peer, alice, media) == 2));
            sendFirstOffered(main, R.id.btnChatMovie);
            assertTrue("peer got " + peer.received, Await.until(10000, () -> sentFiles(peer, alice, media) == 3));

            // A video taken with the video picker's camera: the camera app answers with the store's new row.
            main.findViewById(R.id.btnChatMovie).performClick();
            App.settle();
            camera = camera(main, MediaStore.ACTION_VIDEO_CAPTURE);
            Uri taken = DeviceMedia.addVideo(new File(main.getFilesDir(), "Camera"), "taken.mp4", 8000);
            shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(taken));
            confirm(main);
            assertTrue("peer got " + peer.received, Await.until(10000, () -> sentFiles(peer, alice, media) == 4));
        }
    }

    /** Taps the open picker's camera; the camera app's start it made (the main screen asked for the location first). */
    private static ShadowActivity.IntentForResult camera(MainActivity main, String action) throws InterruptedException {
        main.findViewById(R.id.tvCamera).performClick();
        App.settle();
        ShadowActivity.IntentForResult camera;
        // Queued starts for a result whose action differs, such as the location request, are
        // skipped. When the queue runs out first, camera is null and the assertion fails.
        do {
            camera = shadowOf(main).getNextStartedActivityForResult();
        } while (camera != null && !action.equals(camera.intent.getAction()));
        assertNotNull("no camera opened", camera);
        return camera;
    }

    /** Opens the picker of the button (pictures or videos), chooses the first item it offers and sends it. */
    private static void sendFirstOffered(MainActivity main, int pickerButton) throws InterruptedException {
        main.findViewById(pickerButton).performClick();
        App.settle();
        RecyclerView offered = main.findViewById(R.id.recycleFilePicker);
        // Waits until the picker's list shows an item with a media image.
        assertTrue("nothing offered", Await.until(10000, () -> firstWithId(offered, R.id.ivMedia) != null));
        ((View) firstWithId(offered, R.id.ivMedia).getParent()).performClick(); // the item's cell
        // llSendFile sends the item chosen above, which then goes to the confirm page.
        main.findViewById(R.id.llSendFile).performClick();
        confirm(main);
    }

    /** Says yes on the chat's confirm-before-sending page. */
    private static void confirm(MainActivity main) throws InterruptedException {
        Fragment chat = App.page(main);
        String tag = ConfirmFileBeforeSendDialog.class.getSimpleName();
        // The confirm page is found under its class's simple name as tag, and its view must exist
        // before btnYes can be tapped.
        assertTrue("nothing to confirm", Await.until(10000, () -> chat.getChildFragmentManager().findFragmentByTag(tag) != null
                && chat.getChildFragmentManager().findFragmentByTag(tag).getView() != null));
        chat.getChildFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the send waits half a second
    }

    /** The files the peer got from the sender that name a file stored at the media stand-in. */
    private static long sentFiles(Peer peer, ApiStandIn.Account from, MediaStandIn media) {
        return peer.received.stream().filter(m -> m.getMsgType() == MessageType.FILE && from.userId.equals(m.getFrom())
                && media.uploads().stream().anyMatch(upload -> m.getValue().contains(upload.get("id")))).count();
    }

    @Test
    public void lockedPhotoAsksToUnlockAndTooFewPointsOpenBuyingPoints() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        ChatHistoryHandlers.record(App.api(), photoFrame(bob, alice, "img42"));
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        RecyclerView chat = ((AppPullRefreshLayout) openChatWith(main, "Bobby")).getRecyclerView();
        // The photo row comes from the FILE frame in the history.
        assertTrue("no photo row", Await.until(10000, () -> firstWithId(chat, R.id.image) != null));
        firstWithId(chat, R.id.image).performClick();
        assertTrue("no unlock prompt", Await.until(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next dialog is told apart from the prompt by identity, since both are the latest
        // dialog in turn.
        assertTrue("no not-enough-points dialog", Await.until(10000, () -> ShadowDialog.getLatestDialog() != prompt
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof WebViewFragment));
        // The buying page opens as a WebViewFragment with page type 13.
        assertEquals(13, App.page(main).getArguments().getInt(WebViewFragment.PAGE_TYPE));
    }

    @Test
    public void memoFavouriteReportAndBlockFromTheChatReachTheServer() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        ChatHistoryHandlers.record(App.api(), textFrame(bob, alice, "hello"));
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        openChatWith(main, "Bobby");
        main.findViewById(R.id.actionMemo).performClick();
        ((EditText) main.findViewById(R.id.edMemo)).setText("met at the station");
        main.findViewById(R.id.btnSave).performClick();
        // Beyond the api name and Bob's id in frd_id, the memo text must appear in the request
        // body.
        assertTrue("memo not sent", Await.until(10000, () -> sent("update_memo", "frd_id", bob.userId, "met at the station")));
        main.findViewById(R.id.favorite).performClick();
        assertTrue("favourite not sent", Await.until(10000, () -> sent("add_fav", "req_user_id", bob.userId, null)));
        main.findViewById(R.id.actionChatMore).performClick();
        // The report button opens a list dialog; its item at position 1 is picked as the reason.
        main.findViewById(R.id.btnReport).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue("report not sent", Await.until(10000, () -> sent("rpt", "subject_id", bob.userId, null)));
        main.findViewById(R.id.actionChatMore).performClick();
        main.findViewById(R.id.btnBlock).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("block not sent", Await.until(10000, () -> sent("add_blk", "req_user_id", bob.userId, null)));
    }

    @Test
    public void previousPhotosShowTheImagesExchangedWithTheUser() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        // One photo each way, so the gallery must show both.
        ChatHistoryHandlers.record(App.api(), photoFrame(bob, alice, "img7"));
        ChatHistoryHandlers.record(App.api(), photoFrame(alice, bob, "img8"));
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        openChatWith(main, "Bobby");
        main.findViewById(R.id.btnChatAdd).performClick();
        main.findViewById(R.id.chatBottomPreviousPhoto).performClick();
        assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof GalleryFragment));
        RecyclerView grid = App.page(main).getView().findViewById(R.id.arvGalleryPhoto);
        // Exactly two image cells, one for each photo recorded above.
        assertTrue("gallery shows " + App.texts(grid), Await.until(10000, () -> imageCells(grid) == 2));
        assertTrue(sent("lst_sent_img_with_user", "req_user_id", bob.userId, null));
    }

    @Test
    public void morePanelOpensTemplatesAndGiftsAndTheCallButtonChecksTheCall() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        alice.verification = 1;
        ApiStandIn.Account bob = App.newUser("Bobby");
        // Bob waits for voice calls, so the call button in the chat can go on to check_call.
        bob.voiceWaiting = true;
        ChatHistoryHandlers.record(App.api(), textFrame(bob, alice, "call me"));
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        openChatWith(main, "Bobby");
        main.findViewById(R.id.btnChatAdd).performClick();
        main.findViewById(R.id.chatBottomTemplate).performClick();
        assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof TemplateFragment));
        // Going back must land on the chat again before the next panel is opened.
        main.getNavigationManager().goBack();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof ChatFragment));
        main.findViewById(R.id.btnChatEmoticon).performClick();
        assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof GiftFragment));
        main.getNavigationManager().goBack();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof ChatFragment));
        main.findViewById(R.id.actionCall).performClick();
        main.findViewById(R.id.btnVoiceCall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // check_call must name Bob as rcv_id.
        assertTrue("check_call not sent", Await.until(10000, () -> sent("check_call", "rcv_id", bob.userId, null)));
    }

    @Test
    public void templateFromTheMorePanelReachesThePeerAndAGiftTakesItsPrice() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        alice.verification = 1;
        // 500 points pay for the gift below.
        alice.point = 500;
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        try (Peer peer = new Peer(bob)) {
            peer.sendText(alice.userId, "hi Alice");
            App.settle();
            openChatWith(main, "Bobby");
            main.findViewById(R.id.btnChatAdd).performClick();
            main.findViewById(R.id.chatBottomTemplate).performClick();
            assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof TemplateFragment));
            RecyclerView templates = main.findViewById(R.id.recyclerViewTemplate);
            assertTrue("templates: " + App.texts(templates), Await.until(10000, () -> withText(templates, "Greeting") != null));
            withText(templates, "Greeting").performClick();
            App.settle();
            // btnInsert on the Greeting row puts the template into the chat and returns to it.
            click(row(templates, "Greeting"), R.id.btnInsert);
            assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof ChatFragment));
            main.findViewById(R.id.btnSendChat).performClick();
            // A TEMPLATE message's value must end with "/" followed by the template's text.
            assertTrue("peer got " + peer.received, Await.until(10000, () -> peer.received.stream().anyMatch(m -> m.getMsgType() == MessageType.TEMPLATE
                    && m.getValue().endsWith("/Hello! Nice to meet you. How is your day going?"))));
            main.findViewById(R.id.btnChatEmoticon).performClick();
            assertTrue("page is " + App.page(main), Await.until(10000, () -> App.page(main) instanceof GiftFragment));
            RecyclerView gifts = main.findViewById(R.id.listGift);
            assertTrue("gifts: " + App.texts(gifts), Await.until(10000, () -> row(gifts, "Flowers 1") != null));
            row(gifts, "Flowers 1").performClick();
            App.settle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("points " + alice.point, Await.until(10000, () -> alice.point == 480));
        }
    }

    @Test
    public void receivedVideoOnceUnlockedPlaysFromItsUrl() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        alice.point = 500;
        ApiStandIn.Account bob = App.newUser("Bobby");
        JsonObject video = photoFrame(bob, alice, "vid9");
        // Turns the photo value into a video one: "...&1|p|vid9|photo.jpg" becomes
        // "...&1|v|vid9|clip.mp4".
        video.addProperty("value", video.get("value").getAsString().replace("|p|vid9|photo.jpg", "|v|vid9|clip.mp4"));
        ChatHistoryHandlers.record(App.api(), video);
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        RecyclerView chat = ((AppPullRefreshLayout) openChatWith(main, "Bobby")).getRecyclerView();
        assertTrue("no video row", Await.until(10000, () -> firstWithId(chat, R.id.videoReceiveLayout) != null));
        // Kept so the unlock prompt is recognised as a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        firstWithId(chat, R.id.videoReceiveLayout).performClick();
        assertTrue("no unlock prompt", Await.until(10000, () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent played = startedVideo(main);
        // The player must be started with a url extra naming file_id=vid9.
        assertTrue("started " + played, played != null && played.getStringExtra("url").contains("file_id=vid9"));
        // The points left after paying, which the second play must not change.
        int paid = alice.point;
        assertTrue(paid < 500);
        // Unlocked now: the check lets it play again at no charge.
        firstWithId(chat, R.id.videoReceiveLayout).performClick();
        played = startedVideo(main);
        assertTrue("started " + played, played != null && played.getStringExtra("url").contains("file_id=vid9"));
        assertEquals(paid, alice.point);
    }

    private static JsonObject textFrame(ApiStandIn.Account from, ApiStandIn.Account to, String text) {
        JsonObject frame = new JsonObject();
        // The id joins both user ids and System.nanoTime with "&".
        frame.addProperty("id", from.userId + "&" + to.userId + "&" + System.nanoTime());
        frame.addProperty("from", from.userId);
        frame.addProperty("to", to.userId);
        // PP is the type sentText also reads for plain text.
        frame.addProperty("type", "PP");
        frame.addProperty("value", text);
        return frame;
    }

    /** The confirming FILE message of a photo the sender uploaded as fileId. */
    private static JsonObject photoFrame(ApiStandIn.Account from, ApiStandIn.Account to, String fileId) {
        // For Bob to Alice and file "img42" the value reads "<Bob's id>&<Alice's
        // id>&1|p|img42|photo.jpg".
        JsonObject frame = textFrame(from, to, from.userId + "&" + to.userId + "&1|p|" + fileId + "|photo.jpg");
        frame.addProperty("type", "FILE");
        return frame;
    }

    /** Whether the API stand-in got the call with the field set to the id (and the text, if given). */
    private static boolean sent(String api, String field, String id, String text) {
        try {
            // The text, when given, is matched against the whole body's JSON, so it may sit in any
            // field.
            return App.api().received().stream().anyMatch(b -> api.equals(b.get("api").getAsString())
                    && b.has(field) && id.equals(b.get(field).getAsString()) && (text == null || b.toString().contains(text)));
        } catch (Exception e) {
            // Any exception from the request log is rethrown unchecked, so callers need declare
            // none.
            throw new IllegalStateException(e);
        }
    }

    private static View firstGridItem(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Pages whose grid is missing or empty are skipped.
            RecyclerView grid = pages.getChildAt(i).findViewById(R.id.item_pager_media_grid);
            if (grid != null && grid.getChildCount() > 0) return grid.getChildAt(0);
        }
        return null;
    }

    /** The image cells the gallery grid shows (its last row is the counter). */
    private static int imageCells(RecyclerView grid) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only children that contain a gallery image count.
            if (grid.getChildAt(i).findViewById(R.id.ivItemGalleryImage) != null) count++;
        }
        return count;
    }

    /** The next activity the main screen starts that is the video player, or null. */
    private static Intent startedVideo(MainActivity main) throws InterruptedException {
        // Each step waits up to ten seconds for the next start. Starts of other activities are
        // passed over, and null comes back when no player starts in time.
        for (Intent next; (next = App.nextStarted(main, 10000)) != null; ) {
            if (next.getComponent() != null && VideoViewActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static View firstWithId(RecyclerView list, int id) {
        // Looks only at the list's attached children, in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    private static Message sentText(Peer peer, String text) {
        // The first PP message with exactly that text, or null.
        return peer.received.stream().filter(m -> m.getMsgType() == MessageType.PP && text.equals(m.getValue())).findFirst().orElse(null);
    }

    /** The chat row that shows the text, or null. */
    private static int headers(RecyclerView list) {
        // Counts the attached children whose holder is a HeaderViewHolder.
        int headers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof HeaderViewHolder) headers++;
        }
        return headers;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first attached child any of whose texts contains the text.
            if (App.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Opens the messages tab and taps the conversation row of the named user. */
    private static View openChatWith(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.LlListConversation).performClick();
        App.settle();
        RecyclerView list = main.findViewById(R.id.listConversation);
        // Waits until the name shows anywhere in the list, then taps the first row. The named
        // user's conversation must therefore be the top row; each test here has only one other
        // user.
        assertTrue("no conversation row: " + App.texts(list), Await.until(10000, () -> App.texts(list).contains(name)));
        list.getChildAt(0).findViewById(R.id.swipeItem).performClick();
        App.settle();
        assertTrue("page is " + App.page(main), App.page(main) instanceof ChatFragment);
        // The message list, which some callers cast to AppPullRefreshLayout to reach its
        // RecyclerView.
        return main.findViewById(R.id.listMessage);
    }
}
