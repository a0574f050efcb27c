/*
 * Builds frames with MessageParser.INSTANCE.serialize and feeds them back through parse on a
 * StringBuilder, checking both the messages that come out and what stays in the buffer. Parse
 * removes whole frames from the front and leaves an incomplete tail in place. The tests therefore
 * append to the same builder and parse again, as the reader thread does. One test round-trips
 * every Message field, and another puts unparseable lines ahead of a good frame.
 */
package com.project.chat.messageio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;

import java.util.Date;
import java.util.LinkedList;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat socket framing: the reader thread hands MessageParser the live buffer it fills, so the
 * parser must take whole frames out of it and keep a partial one for the next read. (Robolectric
 * only for android.util.Log, which logs a broken frame; the app itself is not needed.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageParserTest {

    /**
     * Uses the same parser instance that parses, so the tests cover the format it writes itself.
     */
    private static String frame(Message message) {
        return MessageParser.INSTANCE.serialize(message);
    }

    @Test
    public void severalMessagesInOneRead() {
        Message text = new Message("1001", "1002", MessageType.PP, "hello");
        Message sticker = new Message("1001", "1002", MessageType.STK, "101.png");
        // A status message's value is the target message's id plus a suffix, here "|s".
        Message status = new Message("server", "1001", MessageType.MDS, text.getId() + "|s");
        // Three frames back to back in one buffer, as a single socket read could deliver them.
        StringBuilder buffer = new StringBuilder(frame(text) + frame(sticker) + frame(status));

        LinkedList<Message> messages = MessageParser.INSTANCE.parse(buffer);

        assertEquals(3, messages.size());
        assertEquals(MessageType.PP, messages.get(0).getMsgType());
        assertEquals("hello", messages.get(0).getValue());
        assertEquals(text.getId(), messages.get(0).getId());
        assertEquals(MessageType.STK, messages.get(1).getMsgType());
        assertEquals("101.png", messages.get(1).getValue());
        assertEquals(MessageType.MDS, messages.get(2).getMsgType());
        assertEquals(text.getId() + "|s", messages.get(2).getValue());
        assertEquals("the buffer is used up", 0, buffer.length());
    }

    @Test
    public void messageSplitAcrossTwoReads() {
        // A newline, quotes, an ampersand and non-ASCII text in the value must survive the split
        // and the reassembly unchanged.
        Message text = new Message("1001", "1002", MessageType.PP, "two\nlines, \"quoted\" & ünïcödé 日本語");
        String whole = frame(text);
        // Half the length in chars: for a frame of 200 chars, the first read holds 100.
        int cut = whole.length() / 2;
        StringBuilder buffer = new StringBuilder(whole.substring(0, cut));

        assertTrue("half a frame gives nothing", MessageParser.INSTANCE.parse(buffer).isEmpty());
        // Nothing is taken from an incomplete frame; the length stays at cut.
        assertEquals("the half frame stays for the next read", cut, buffer.length());

        // Appending the rest rebuilds the whole frame in the same builder, as the next read would.
        buffer.append(whole.substring(cut));
        LinkedList<Message> messages = MessageParser.INSTANCE.parse(buffer);

        assertEquals(1, messages.size());
        assertEquals(text.getValue(), messages.get(0).getValue());
        assertEquals(text.getId(), messages.get(0).getId());
        assertEquals(0, buffer.length());
    }

    @Test
    public void wholeFramesAreTakenAndATrailingPartOneKept() {
        Message first = new Message("1001", "1002", MessageType.PP, "first");
        Message second = new Message("1002", "1001", MessageType.PP, "second");
        String secondFrame = frame(second);
        // One whole frame, followed by the first 10 chars of the next.
        StringBuilder buffer = new StringBuilder(frame(first) + secondFrame.substring(0, 10));

        LinkedList<Message> messages = MessageParser.INSTANCE.parse(buffer);

        assertEquals(1, messages.size());
        assertEquals("first", messages.get(0).getValue());
        // Exactly those 10 chars remain, so the first frame was consumed up to its end and no
        // further.
        assertEquals(secondFrame.substring(0, 10), buffer.toString());

        buffer.append(secondFrame.substring(10));
        messages = MessageParser.INSTANCE.parse(buffer);
        assertEquals(1, messages.size());
        assertEquals("second", messages.get(0).getValue());
    }

    @Test
    public void everyFieldSurvivesTheWire() {
        // Fixed millisecond values make the Date and long comparisons exact.
        Date origin = new Date(1700000000123L);
        // The nine-argument constructor sets every field compared below; the '&' in the id and the
        // '|' in the value must come back whole.
        Message file = new Message("1001&1002&x", "1001", "1002", MessageType.FILE, "m1|p|77|pic.jpg",
                origin, 1700000000999L, new Date(1700000001000L), "1");

        // getFirst throws if parse returned nothing, which fails the test at this point.
        Message back = MessageParser.INSTANCE.parse(new StringBuilder(frame(file))).getFirst();

        assertEquals("1001&1002&x", back.getId());
        assertEquals("1001", back.getFrom());
        assertEquals("1002", back.getTo());
        assertEquals(MessageType.FILE, back.getMsgType());
        assertEquals("m1|p|77|pic.jpg", back.getValue());
        assertEquals(origin, back.getOriginTime());
        assertEquals(1700000000999L, back.getServerTime());
        assertEquals(new Date(1700000001000L), back.getDestinationTime());
        assertEquals("1", back.getFileStatus());
    }

    @Test
    public void aBrokenFrameDoesNotStopTheNextOne() {
        Message text = new Message("1001", "1002", MessageType.PP, "after the noise");
        // A line that is not JSON and a JSON object with an unknown type both come before the good
        // frame; both must be dropped, with the third frame still returned.
        StringBuilder buffer = new StringBuilder("{not json\n" + "{\"type\":\"NOPE\"}\n" + frame(text));

        LinkedList<Message> messages = MessageParser.INSTANCE.parse(buffer);

        assertEquals(1, messages.size());
        assertEquals("after the noise", messages.get(0).getValue());
    }
}
