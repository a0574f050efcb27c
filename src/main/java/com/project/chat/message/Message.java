/*
 * Defines the chat message record exchanged over the socket, plus a singleton Companion of factory
 * methods that build each kind of message. Most constructors derive the id as sender, "&",
 * receiver, "&", then the origin time formatted by MessageDateFormat, so a message from "a" to "b"
 * gets an id starting "a&b&". The factories pick the MessageType and, for command-style messages,
 * a fixed value string, and they usually stamp the message with TimeFormatter's current time.
 * Messages are Serializable, and they sort newest first by serverTime. The static methods at the
 * end forward to the Companion.
 */
package com.project.chat.message;

import com.project.MyApplication;
import com.project.R;
import com.project.chat.message.messagetype.MessageType;
import com.project.chat.messageio.MessageParser;
import com.project.chat.util.MessageDateFormat;

import java.io.Serializable;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TimeFormatter;

/**
 * Socket message struct for communicating.
 */
public class Message implements Comparable<Message>, Serializable {

    /**
     * The only Companion instance, because its constructor is private; every factory below is
     * reached through it.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * serverTime is not assigned here, so it keeps the Java default of 0. Such messages sort after
     * any message that has a positive serverTime.
     */
    public Message(@NotNull Date clientTime, @NotNull String from, @NotNull String to, @NotNull MessageType type, @Nullable String value) {
        this.fileStatus = "";
        this.originTime = clientTime;
        String fromTo = from + '&' + to;
        this.id = (fromTo + '&' + MessageDateFormat.INSTANCE.format(this.originTime));
        this.from = from;
        this.to = to;
        this.msgType = type;
        this.value = value;
    }

    /**
     * Derives the id in the same way as the five-argument constructor; the given fileStatus
     * replaces the empty default.
     */
    public Message(@NotNull Date clientTime, @NotNull String from, @NotNull String to, @NotNull MessageType type, @Nullable String value, @NotNull String fileStatus) {
        this.fileStatus = "";
        this.originTime = clientTime;
        String fromTo = from + '&' + to;
        this.id = fromTo + '&' + MessageDateFormat.INSTANCE.format(this.originTime);
        this.from = from;
        this.to = to;
        this.msgType = type;
        this.value = value;
        this.fileStatus = fileStatus;
    }

    /**
     * Takes every field as given: the id is stored unchanged rather than derived from from, to and
     * originTime. originTime and destinationTime may be null.
     */
    public Message(@NotNull String id, @NotNull String from, @NotNull String to, @NotNull MessageType msgType, @Nullable String value, @Nullable Date originTime, long serverTime, @Nullable Date destinationTime, @NotNull String fileStatus) {
        this.fileStatus = "";
        this.id = id;
        this.from = from;
        this.to = to;
        this.msgType = msgType;
        this.value = value;
        this.originTime = originTime;
        this.serverTime = serverTime;
        this.destinationTime = destinationTime;
        this.fileStatus = fileStatus;
    }

    @Nullable
    public final Date getDestinationTime() {
        return this.destinationTime;
    }

    @NotNull
    public final String getFrom() {
        return this.from;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final MessageType getMsgType() {
        return this.msgType;
    }

    public final long getServerTime() {
        return this.serverTime;
    }

    @NotNull
    public final String getTo() {
        return this.to;
    }

    /**
     * Writes the MessageParser serialization of this message to standard output, not to a log.
     */
    public final void printStruct() {
        String info = MessageParser.INSTANCE.serialize(this);
        System.out.println(info);
    }

    public final void setDestinationTime(@Nullable Date date) {
        this.destinationTime = date;
    }

    public final void setFileStatus(@NotNull String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public final void setFrom(@NotNull String from) {
        this.from = from;
    }

    /**
     * Replacing the id does not touch from, to or originTime, so afterwards the id need not match
     * them. makeReadMessage and makeMediaMessage(String, ...) rely on this to reuse an existing
     * message id.
     */
    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setMsgType(@NotNull MessageType messageType) {
        this.msgType = messageType;
    }

    public final void setOriginTime(@Nullable Date originTime) {
        this.originTime = originTime;
    }

    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public final void setTo(@NotNull String to) {
        this.to = to;
    }

    public final void setValue(@Nullable String value) {
        this.value = value;
    }

    @Override
    @NotNull
    public String toString() {
        String id = this.id;
        String from = this.from;
        String to = this.to;
        MessageType messageType = this.msgType;
        String value = this.value;
        Date originTime = this.originTime;
        long serverTime = this.serverTime;
        Date destinationTime = this.destinationTime;
        // Prints id under the label catId, from as senderId and to as receiverId; fileStatus is
        // not included.
        return "Message{catId=" + id + ", senderId=" + from + ", receiverId=" + to + ", type=" + messageType + ", value=" + value + ", originTime=" + originTime + ", serverTime=" + serverTime + ", destinationTime=" + destinationTime + "}";
    }

    @NotNull
    public final String getFileStatus() {
        return this.fileStatus;
    }

    @Nullable
    public final Date getOriginTime() {
        return this.originTime;
    }

    @Nullable
    public final String getValue() {
        return this.value;
    }

    /**
     * Derived in most constructors as from&to&formattedOriginTime, but the setter and the full
     * constructor can put any string here.
     */
    @NotNull
    private String id;
    @NotNull
    private String from;
    @NotNull
    private String to;
    @NotNull
    private MessageType msgType;
    /**
     * Message content
     */
    @Nullable
    private String value;
    /**
     * Left null by the constructor that takes a long timestamp; otherwise null only if set so
     * through the full constructor or the setter.
     */
    @Nullable
    private Date originTime;
    /**
     * unix millis number
     */
    private long serverTime;
    /**
     * Never set by the short constructors; only the full constructor or setDestinationTime give it
     * a value.
     */
    @Nullable
    private Date destinationTime;
    /**
     * Starts as the empty string in every constructor unless a fileStatus argument replaces it.
     */
    @NotNull
    private String fileStatus;

    /**
     * Orders by descending serverTime
     */
    @Override
    public int compareTo(@NotNull Message o) {
        // Reversed comparison: if this.serverTime is 200 and o.serverTime is 100, the result is
        // -1, so this message sorts first. Equal times give 0.
        if (o.serverTime < this.serverTime) return -1;
        return o.serverTime > this.serverTime ? 1 : 0;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Addressed to the literal recipient "server" rather than to another user.
         */
        public final Message makeAuthenMessage(String userId, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, userId, "server", MessageType.AUTH, value);
        }

        public final Message makeBlockMessage(String from, String to) {
            Date time = TimeFormatter.INSTANCE.now();
            // The target user id is repeated inside the value after "block&", so the value alone
            // names who is blocked.
            return new Message(time, from, to, MessageType.CMD, "block&" + to);
        }

        /**
         * Two flags choose one of four types: voice and sending gives SVOICE, voice and not
         * sending gives EVOICE, video and sending gives SVIDEO, and video and not sending gives
         * EVIDEO.
         */
        public final Message makeCallMessage(String from, String to, boolean isVoice, boolean sending, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            if (isVoice) {
                if (sending) {
                    return new Message(time, from, to, MessageType.SVOICE, value);
                } else {
                    return new Message(time, from, to, MessageType.EVOICE, value);
                }
            } else {
                if (sending) {
                    return new Message(time, from, to, MessageType.SVIDEO, value);
                } else {
                    return new Message(time, from, to, MessageType.EVIDEO, value);
                }
            }
        }

        public final Message makeCallPingMessage(String from, String to) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.CMD, "ping");
        }

        public final Message makeCallRequestMessage(String from, String to, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.CALLREQ, value);
        }

        public final Message makeCallingMessage(String from, String to, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.CMD, value);
        }

        public final Message makeConfirmSentFileMessage(Date date, String from, String to, String fileType, String fileId, String fileName) {
            TimeFormatter formatter = TimeFormatter.INSTANCE;
            StringBuilder builder = new StringBuilder();
            // The value starts with an id-like prefix built from the given date, while the message
            // itself is stamped with the current time. For example, from "a", to "b", fileType
            // "img", fileId "7" and fileName "x.png" give "a&b&" plus the formatted date plus
            // "|img|7|x.png".
            builder.append(from).append('&').append(to)
                    .append('&').append(formatter.format(date))
                    .append('|').append(fileType)
                    .append('|').append(fileId)
                    .append('|').append(fileName);
            String stringBuilder = builder.toString();
            Date time = formatter.now();
            return new Message(time, from, to, MessageType.FILE, stringBuilder);
        }

        public final Message makeGenericMessage(Date date, String from, String to, String value) {
            // Uses the caller's date, not the current time, so the id reflects that date.
            return new Message(date, from, to, MessageType.PP, value);
        }

        public final Message makeGiftMessage(String from, String to, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.GIFT, value);
        }

        public final Message makeHeartBeatMessage(String userId) {
            Date time = TimeFormatter.INSTANCE.now();
            // A null userId becomes the empty string, giving an id that starts with "&server&".
            return new Message(time, userId == null ? "" : userId, "server", MessageType.CMD, "heartbeat");
        }

        public final Message makeMediaMessage(Date date, String from, String to, String type) {
            return new Message(date, from, to, MessageType.FILE, type);
        }

        public final Message makeMessageClearSocket(String userId) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, userId, "server", MessageType.CMD, "terminate");
        }

        public final Message makeReadMessage(String from, String to, String msgId) {
            Date time = TimeFormatter.INSTANCE.now();
            // The value is the original message id followed by "|rd". The setId call below then
            // replaces the derived id with that same msgId.
            Message message = new Message(time, from, to, MessageType.MDS, msgId + "|rd");
            message.setId(msgId);
            return message;
        }

        public final Message makeStickerMessage(String from, String to, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.STK, value);
        }

        public final Message makeTemplateMessage(Date date, String from, String to, String value) {
            return new Message(date, from, to, MessageType.TEMPLATE, value);
        }

        public final Message makeTerminateByRealCallMessage(String from, String to) {
            Date time = TimeFormatter.INSTANCE.now();
            // Reads the value from Android string resources through the application instance, so
            // that instance must already be available when this is called.
            String string = MyApplication.Companion.get().getString(R.string.cmd_terminate_call);
            return new Message(time, from, to, MessageType.CMD, string);
        }

        public final Message makeTypingMessage(String from, String to, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.PRC, value);
        }

        public final Message makeUnblockMessage(String from, String to) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.CMD, "unblock&$" + to);
        }

        public final Message makeVideoOnOffMessage(String from, String to, String value) {
            Date time = TimeFormatter.INSTANCE.now();
            return new Message(time, from, to, MessageType.CMD, value);
        }

        public final Message makeWinkMessage(String from, String to) {
            Date time = TimeFormatter.INSTANCE.now();
            // Carries an empty string as its value rather than null.
            return new Message(time, from, to, MessageType.WINK, "");
        }

        public final Message makeMediaMessage(String msgId, String from, String to, String type) {
            // The four-argument constructor stamps origin and server time with the current clock;
            // the derived id is then replaced by msgId.
            Message message = new Message(from, to, MessageType.FILE, type);
            message.setId(msgId);
            return message;
        }

        public final Message makeConfirmSentFileMessage(String msg1id, String from, String to, String fileType, String fileId, String fileName, Date time) {
            StringBuilder builder = new StringBuilder();
            // Unlike the Date overload, this form puts the caller's msg1id first, as in
            // "m1|img|7|x.png", and uses the given time as the origin time.
            builder.append(msg1id).append('|').append(fileType)
                    .append('|').append(fileId)
                    .append('|').append(fileName);
            String stringBuilder = builder.toString();
            return new Message(time, from, to, MessageType.FILE, stringBuilder);
        }
    }

    public Message(@NotNull String from, @NotNull String to, @NotNull MessageType msgType) {
        this.fileStatus = "";
        // originTime and serverTime come from two separate clock reads, so they can differ by a
        // millisecond or more.
        this.originTime = new Date(System.currentTimeMillis());
        String fromTo = from + '&' + to;
        this.id = (fromTo + '&' + MessageDateFormat.INSTANCE.format(this.originTime));
        this.from = from;
        this.to = to;
        this.msgType = msgType;
        this.serverTime = System.currentTimeMillis();
    }

    public Message(@NotNull String from, @NotNull String to, @NotNull MessageType msgType, @Nullable String value) {
        this.fileStatus = "";
        this.originTime = new Date(System.currentTimeMillis());
        String fromTo = from + '&' + to;
        this.id = (fromTo + '&' + MessageDateFormat.INSTANCE.format(this.originTime));
        this.from = from;
        this.to = to;
        this.msgType = msgType;
        this.value = value;
        this.serverTime = System.currentTimeMillis();
    }

    /**
     * The id is formatted from the long serverTime rather than a Date. originTime stays null here,
     * so comparisons and ids depend only on the timestamp.
     */
    public Message(@NotNull String from, @NotNull String to, @NotNull MessageType msgType, @Nullable String value, long timestamp) {
        this.fileStatus = "";
        this.serverTime = timestamp;
        String fromTo = from + '&' + to;
        this.id = (fromTo + '&' + MessageDateFormat.INSTANCE.format(this.serverTime));
        this.from = from;
        this.to = to;
        this.msgType = msgType;
        this.value = value;
    }

    // Static forms of the Companion factories, the same as @JvmStatic gives a Kotlin companion, so
    // that Kotlin callers can write Message.makeGenericMessage(...).

    public static Message makeGenericMessage(Date date, String from, String to, String value) {
        // Returns the same message that Companion.makeGenericMessage builds, with type PP and the
        // caller's date.
        return Companion.makeGenericMessage(date, from, to, value);
    }

    public static Message makeTemplateMessage(Date date, String from, String to, String value) {
        return Companion.makeTemplateMessage(date, from, to, value);
    }

    public static Message makeStickerMessage(String from, String to, String value) {
        return Companion.makeStickerMessage(from, to, value);
    }

    public static Message makeMediaMessage(String msgId, String from, String to, String type) {
        return Companion.makeMediaMessage(msgId, from, to, type);
    }

    public static Message makeConfirmSentFileMessage(String msg1id, String from, String to, String fileType, String fileId, String fileName, Date time) {
        return Companion.makeConfirmSentFileMessage(msg1id, from, to, fileType, fileId, fileName, time);
    }
}
