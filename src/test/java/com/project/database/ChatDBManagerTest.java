/*
 * Runs one message through ChatDBManager's insert, read, status update and delete, each via
 * onBackground, and records the local broadcasts the manager sends. The receiver is registered
 * before any write, so no broadcast is missed. The list is checked last, after a wait, because the
 * broadcasts need not arrive in step with the writes.
 */
package com.project.database;

import static com.project.testutil.Await.onBackground;
import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.project.chat.message.Message;
import com.project.database.entities.DbMessage;
import com.project.ui.screens.chat.models.ChatMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat message goes into Room (tblChatMessage) through ChatDBManager, comes back with its fields,
 * takes a status change, and each change is announced by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDBManagerTest {

    @Test
    public void chatMessageRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = new ArrayList<>();
        // Covers all three actions, so the list's order matches the order of the writes.
        IntentFilter filter = new IntentFilter("action.db.insert.message");
        filter.addAction("action.db.update.message");
        filter.addAction("action.db.delete.message");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);

        // For a message made this way, the stored type must come out as "PP".
        Message message = Message.Companion.makeGenericMessage(new Date(), "1001", "1002", "hello room");
        ChatDBManager db = new ChatDBManager();

        // Room rejects queries on the main thread by default, so every call goes through
        // onBackground; a positive row id means the insert happened.
        long rowId = onBackground(() -> db.insertMessage(new DbMessage(message)));
        assertTrue(rowId > 0);

        DbMessage stored = onBackground(() -> db.getMessageById(message.getId()));
        assertNotNull(stored);
        assertEquals(message.getId(), stored.getMessageId());
        assertEquals("1001", stored.getSenderId());
        assertEquals("1002", stored.getReceiverId());
        assertEquals("PP", stored.getType());
        assertEquals("hello room", stored.getValue());
        // A new row starts with status 0.
        assertEquals(0, stored.getStatus());

        onBackground(() -> {
            // The value 4 is read back later, both from the row and from the update broadcast.
            db.updateStatusByMsgId(message.getId(), 4);
            return null;
        });
        assertEquals(4, onBackground(() -> db.getMessageById(message.getId())).getStatus());

        onBackground(() -> {
            db.deleteMessage(message.getId());
            return null;
        });
        // After the delete, looking up the id returns null instead of throwing.
        assertNull(onBackground(() -> db.getMessageById(message.getId())));

        // Waits for at least three broadcasts; indexes 0 to 2 must then be insert, update and
        // delete, in that order.
        assertTrue(until(2000, () -> broadcasts.size() >= 3));
        assertEquals("action.db.insert.message", broadcasts.get(0).getAction());
        assertEquals("action.db.update.message", broadcasts.get(1).getAction());
        assertEquals("action.db.delete.message", broadcasts.get(2).getAction());
        // The update broadcast carries a ChatMessage in extra.message, holding the new status.
        ChatMessage updated = broadcasts.get(1).getParcelableExtra("extra.message");
        assertEquals(message.getId(), updated.getMsgId());
        assertEquals(4, updated.getStatusMessage());
    }
}
