package com.project.ui.screens.listconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.project.R;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatHistoryHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.chat.Peer;
import com.project.ui.screens.listconversation.view.ConversationFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab's conversation list against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void messagesTabListsTheSendersConversationWithItsLastMessage() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        // try-with-resources closes the peer at the end, even when an assertion fails.
        try (Peer peer = new Peer(bob)) {
            peer.sendText(alice.userId, "first hello");
            peer.sendText(alice.userId, "are you there?");
            // Settling before opening the tab lets the app take in both messages first.
            App.settle();
            main.findViewById(R.id.LlListConversation).performClick();
            App.settle();
            assertTrue(App.page(main) instanceof ConversationFragment);
            View list = main.findViewById(R.id.listConversation);
            // Only the latest text is checked, since the row shows the conversation's last
            // message.
            assertTrue("no conversation row: " + App.texts(list), Await.until(10000,
                    () -> App.texts(list).contains("Bobby") && App.texts(list).contains("are you there?")));
        }
    }

    @Test
    public void markingReadClearsTheUnreadCountAndDeletingRemovesTheConversation() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        ApiStandIn.Account carla = App.newUser("Carla");
        ChatHistoryHandlers.record(App.api(), frame(bob, alice, "from Bobby"));
        ChatHistoryHandlers.record(App.api(), frame(carla, alice, "from Carla"));
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        main.findViewById(R.id.LlListConversation).performClick();
        // The list view may not exist right after the tab press, so it is awaited before being
        // looked up.
        assertTrue(Await.until(10000, () -> main.findViewById(R.id.listConversation) != null));
        RecyclerView list = main.findViewById(R.id.listConversation);
        assertTrue("rows: " + App.texts(list), Await.until(10000, () -> row(list, "Bobby") != null && row(list, "Carla") != null));
        assertEquals(View.VISIBLE, row(list, "Bobby").findViewById(R.id.badgeUnread).getVisibility());

        // A long press is expected to bring up the btnMarkRead button on the main screen.
        row(list, "Bobby").performLongClick();
        App.settle();
        main.findViewById(R.id.btnMarkRead).performClick();
        assertTrue("Bobby's row still unread", Await.until(10000,
                () -> row(list, "Bobby").findViewById(R.id.badgeUnread).getVisibility() != View.VISIBLE));
        // Carla's badge staying visible shows that marking read affects only the chosen
        // conversation.
        assertEquals(View.VISIBLE, row(list, "Carla").findViewById(R.id.badgeUnread).getVisibility());

        row(list, "Carla").findViewById(R.id.tvDelete).performClick();
        // Rows are looked up again on every poll, since the list may rebind its children.
        assertTrue("rows: " + App.texts(list), Await.until(10000, () -> row(list, "Carla") == null && row(list, "Bobby") != null));
    }

    private static JsonObject frame(ApiStandIn.Account from, ApiStandIn.Account to, String text) {
        JsonObject frame = new JsonObject();
        // Sender id, receiver id and System.nanoTime joined with "&" give each frame its own id,
        // so two frames from the same pair don't share one.
        frame.addProperty("id", from.userId + "&" + to.userId + "&" + System.nanoTime());
        frame.addProperty("from", from.userId);
        frame.addProperty("to", to.userId);
        frame.addProperty("type", "PP");
        frame.addProperty("value", text);
        return frame;
    }

    /** The row of the list that shows the name, or null. */
    private static View row(RecyclerView list, String name) {
        // Only attached children are searched, so a row scrolled out of view returns null; the
        // first matching child is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }
}
