/*
 * Starts ApiStandIn, ChatStandIn and MediaStandIn on the host and ports BuildConfig names, creates
 * two accounts with tokens, and records chat broadcasts from both clients. Both clients take the
 * signed-in user from UserPrefs, so setUp signs each one in before starting it and ends with Alice
 * signed in again. Tests act through one client, then wait on the other's broadcasts,
 * ChatStandIn's frame log, MediaStandIn's uploads and the status in Alice's Room rows. tearDown
 * closes both clients and then the servers.
 */
package com.project.services;

import static com.project.testutil.Await.onBackground;
import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.project.BuildConfig;
import com.project.chat.ChatManager;
import com.project.chat.message.FileMessage;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.database.ChatDBManager;
import com.project.database.entities.DbMessage;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatStandIn;
import com.project.stubs.MediaStandIn;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Two users against the chat and media stand-ins: Alice through ChatService, bound as MainActivity
 * binds it, Bob through a ChatManager of his own, driven the way ChatService drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    static {
        // The setting that points BuildConfig's server addresses at this machine.
        if (System.getProperty("chatapp.host") == null) System.setProperty("chatapp.host", "127.0.0.1");
    }

    /**
     * Upper bound in ms for each wait on network, database and broadcast results.
     */
    private static final long WAIT = 15000;

    private ApiStandIn api;
    private ChatStandIn chat;
    private MediaStandIn media;
    private ApiStandIn.Account alice;
    private ApiStandIn.Account bob;
    private String aliceToken;
    private String bobToken;
    private ServiceController<ChatService> aliceService;
    private ChatService chatService;
    private ChatManager bobManager;
    /**
     * Copy-on-write, so the helpers can iterate while receivers are still adding broadcasts.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Fails early if BuildConfig points at a host other than the one ApiStandIn serves on.
        assertEquals("chat host setting", ApiStandIn.host(), BuildConfig.CHAT_SERVER_IP);
        api = new ApiStandIn();
        alice = api.createAccount();
        aliceToken = api.newToken(alice);
        bob = api.createAccount();
        bobToken = api.newToken(bob);
        // Both servers are given the same ApiStandIn, which holds both accounts.
        chat = new ChatStandIn(api).start(BuildConfig.CHAT_SERVER_PORT);
        // The port comes from MEDIA_UPLOAD_URL, so the uploads the app sends land on this server.
        media = new MediaStandIn(api).start(URI.create(BuildConfig.MEDIA_UPLOAD_URL).getPort());

        Context context = RuntimeEnvironment.getApplication();
        // All four chat actions, from either client, go into broadcasts in arrival order.
        IntentFilter filter = new IntentFilter("action.chat.message");
        filter.addAction("action.chat.file");
        filter.addAction("action.chat.authentication");
        filter.addAction("action.chat.status");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);

        // Alice is the signed-in user of the app: ChatService connects and authenticates her.
        signIn(alice, aliceToken);
        // create() runs onCreate; onBind is then called directly to get the LocalBinder, as
        // MainActivity's binding would.
        aliceService = Robolectric.buildService(ChatService.class).create();
        chatService = ((ChatService.LocalBinder) aliceService.get().onBind(new Intent(context, ChatService.class))).getChatService();
        // Alice must be online before Bob's sign-in replaces the user in UserPrefs.
        assertTrue("Alice authenticated", until(WAIT, () -> chat.isOnline(alice.userId)));

        // Bob's client on the same device: a ChatManager started as ChatService starts it.
        signIn(bob, bobToken);
        bobManager = new ChatManager();
        // initChat connects to the chat server, so it runs through onBackground rather than on the
        // main thread.
        onBackground(() -> {
            bobManager.initChat();
            return null;
        });
        assertTrue("Bob authenticated", until(WAIT, () -> chat.isOnline(bob.userId)));
        // Alice is the app's user again for the rest of the test.
        signIn(alice, aliceToken);
    }

    @After
    public void tearDown() {
        // Clients close first, then the servers; each step is guarded because setUp may have
        // failed part way.
        if (bobManager != null) bobManager.closeChat();
        if (aliceService != null) aliceService.destroy();
        if (chat != null) chat.stop();
        if (media != null) media.stop();
    }

    @Test
    public void textMessageIsDeliveredAndItsStatusFollowsTheServer() throws Exception {
        // Sent through Alice's service; Bob's client has to broadcast it as action.chat.message.
        chatService.sendMessageText(alice.userId, bob.userId, "hello Bob");

        assertTrue("Bob's client broadcasts the message", until(WAIT, () -> received("action.chat.message") != null));
        Message message = (Message) received("action.chat.message").getSerializableExtra("extra.message");
        assertEquals(MessageType.PP, message.getMsgType());
        assertEquals(alice.userId, message.getFrom());
        assertEquals(bob.userId, message.getTo());
        assertEquals("hello Bob", message.getValue());

        // Alice's copy is in the database; the server's "s" and Bob's automatic "dlv" make it 3.
        assertTrue("sent and delivered", until(WAIT, () -> status(message.getId()) == 3));
        // Bob's client sends the dlv status on its own: a frame from Bob with type MDS and value
        // id|dlv.
        assertTrue("Bob's client acknowledged delivery", until(WAIT, () -> sawFrame(bob.userId, "MDS", message.getId() + "|dlv")));
        DbMessage row = onBackground(() -> new ChatDBManager().getMessageById(message.getId()));
        assertEquals("hello Bob", row.getValue());
        assertEquals(bob.userId, row.getReceiverId());

        // Each status is handled on a thread of its own: the "s" and "dlv" ones must be done before
        // the read, or a late one writes 3 over the 4.
        assertTrue("statuses handled", until(WAIT, () -> handled(message.getId() + "|s") && handled(message.getId() + "|dlv")));
        // Bob reads it: the read status reaches Alice and the row becomes 4.
        bobManager.sendReadMessage(bob.userId, alice.userId, message.getId());
        assertTrue("read", until(WAIT, () -> status(message.getId()) == 4));
    }

    @Test
    public void photoGoesThroughTheTwoStepFileFlow() throws Exception {
        // A real 64x48 JPEG is written to the cache dir, so the upload carries image bytes the
        // media server can store.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ImageIO.write(image, "jpg", photo);
        // The FILE message is made only for its id, which links step 1 to the confirmed message
        // that arrives later.
        String firstId = new Message(alice.userId, bob.userId, MessageType.FILE).getId();

        // The file type "p" is what the confirmed message must carry back.
        chatService.sendFirstMessage(firstId, alice.userId, bob.userId, photo.getPath(), photo.getName(), "p", 0);

        // Step 1 goes out, the server's status starts the upload, step 2 confirms the stored file.
        assertTrue("Bob receives the confirmed photo", until(WAIT, () -> confirmedFile(firstId) != null));
        FileMessage confirmed = confirmedFile(firstId);
        assertEquals("p", confirmed.getFileType());
        assertEquals(photo.getName(), confirmed.getFileName());

        Map<String, String> upload = null;
        // Matches the upload by the file id from the confirming message; if several match, the
        // last one wins.
        for (Map<String, String> each : media.uploads()) {
            if (confirmed.getFileId().equals(each.get("id"))) upload = each;
        }
        assertNotNull("the photo was uploaded to the media server", upload);
        // The upload must use the image endpoint and Alice's session token.
        assertEquals("upl_img", upload.get("api"));
        assertEquals(aliceToken, upload.get("token"));
        assertTrue(media.stored(confirmed.getFileId()).length > 0);

        // Alice's row now carries the confirming message's id and the server's file id.
        assertTrue(until(WAIT, () -> status(confirmed.getId()) == 3));
        DbMessage row = onBackground(() -> new ChatDBManager().getMessageById(confirmed.getId()));
        assertEquals(confirmed.getFileId(), row.getFileId());
    }

    /**
     * Sets only the user id and token in UserPrefs; the next client started runs as this account.
     */
    private void signIn(ApiStandIn.Account account, String token) {
        UserPrefs.get().setUserId(account.userId);
        UserPrefs.get().setToken(token);
    }

    /**
     * Returns the first broadcast with this action, or null; the list keeps arrival order.
     */
    private Intent received(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /** Whether Alice's client broadcast the status report with this value. */
    private boolean handled(String statusValue) {
        for (Intent intent : broadcasts) {
            if ("action.chat.status".equals(intent.getAction())
                    && statusValue.equals(((Message) intent.getSerializableExtra("extra.message")).getValue())) return true;
        }
        return false;
    }

    /**
     * Skips the step-1 broadcasts: a file message counts only when it points back to firstId and
     * already holds the server's file id.
     */
    private FileMessage confirmedFile(String firstId) {
        for (Intent intent : broadcasts) {
            if (!"action.chat.file".equals(intent.getAction())) continue;
            FileMessage file = (FileMessage) intent.getSerializableExtra("extra.message");
            if (firstId.equals(file.getMessageStartId()) && file.getFileId() != null) return file;
        }
        return null;
    }

    /**
     * Searches every frame ChatStandIn logged for an exact match of from, type and value.
     */
    private boolean sawFrame(String from, String type, String value) {
        for (JsonObject frame : chat.received()) {
            if (from.equals(frame.get("from").getAsString()) && type.equals(frame.get("type").getAsString())
                    && value.equals(frame.get("value").getAsString())) return true;
        }
        return false;
    }

    /**
     * Returns the row's status in Alice's database, or -1 while no row exists, so polling for 3 or
     * 4 simply keeps waiting. Checked exceptions are wrapped, so the method declares none and can
     * sit inside the until conditions.
     */
    private int status(String messageId) {
        try {
            DbMessage row = onBackground(() -> new ChatDBManager().getMessageById(messageId));
            return row == null ? -1 : row.getStatus();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
