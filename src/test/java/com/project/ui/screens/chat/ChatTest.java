package com.project.ui.screens.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.R;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatHistoryHandlers;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.chat.passiveViews.ChatFragment;
import com.project.ui.screens.main.passiView.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat opened from the messages tab (JOBS.md A08, A10) against the stand-ins. */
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
        JsonObject frame = new JsonObject();
        frame.addProperty("id", bob.userId + "&" + alice.userId + "&20260101000000000");
        frame.addProperty("from", bob.userId);
        frame.addProperty("to", alice.userId);
        frame.addProperty("type", "PP");
        frame.addProperty("value", "from the archive");
        ChatHistoryHandlers.record(App.api(), frame);
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        View chat = openChatWith(main, "Bobby");
        assertTrue("history not shown: " + App.texts(chat), Await.until(10000, () -> App.texts(chat).contains("from the archive")));
        assertTrue(App.api().received().stream().anyMatch(body -> "get_chat_history".equals(body.get("api").getAsString())));
    }

    @Test
    public void unverifiedAgeBlocksSendingAText() throws Exception {
        ApiStandIn.Account alice = App.newUser("Alice");
        ApiStandIn.Account bob = App.newUser("Bobby");
        App.login(alice);
        MainActivity main = App.launch(MainActivity.class);
        try (Peer peer = new Peer(bob)) {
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

    /** Opens the messages tab and taps the conversation row of the named user. */
    private static View openChatWith(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.LlListConversation).performClick();
        App.settle();
        RecyclerView list = main.findViewById(R.id.listConversation);
        assertTrue("no conversation row: " + App.texts(list), Await.until(10000, () -> App.texts(list).contains(name)));
        list.getChildAt(0).findViewById(R.id.swipeItem).performClick();
        App.settle();
        assertTrue("page is " + App.page(main), App.page(main) instanceof ChatFragment);
        return main.findViewById(R.id.listMessage);
    }
}
