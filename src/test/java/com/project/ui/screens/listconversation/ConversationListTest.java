package com.project.ui.screens.listconversation;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.project.R;
import com.project.stubs.ApiStandIn;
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

/** The messages tab's conversation list (JOBS.md A08) against the stand-ins. */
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
        try (Peer peer = new Peer(bob)) {
            peer.sendText(alice.userId, "first hello");
            peer.sendText(alice.userId, "are you there?");
            App.settle();
            main.findViewById(R.id.LlListConversation).performClick();
            App.settle();
            assertTrue(App.page(main) instanceof ConversationFragment);
            View list = main.findViewById(R.id.listConversation);
            assertTrue("no conversation row: " + App.texts(list), Await.until(10000,
                    () -> App.texts(list).contains("Bobby") && App.texts(list).contains("are you there?")));
        }
    }
}
