/*
 * Keeps one socket chat client and sends protocol messages through it, with every send run as an
 * RxJava Completable on the io scheduler and tracked in one shared CompositeDisposable. initChat
 * must run first: it creates that disposable and, when no client exists, builds the client,
 * registers its listeners and sends authentication, whose completion starts a repeating heartbeat.
 * Public send methods only build a Message and schedule one of four private retry helpers, which
 * differ in whether they store the message in the database, broadcast after success or mark a
 * confirmation. A send that keeps failing may replace the client through reconnectChat, and
 * closeChat cancels all scheduled work and drops the client.
 */
package com.project.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.project.BuildConfig;
import com.project.chat.client.Client;
import com.project.chat.client.IClient;
import com.project.chat.listeners.impl.AuthenListener;
import com.project.chat.listeners.impl.CMDListener;
import com.project.chat.listeners.impl.CallListener;
import com.project.chat.listeners.impl.ChatListener;
import com.project.chat.listeners.impl.FileListener;
import com.project.chat.listeners.impl.GiftListener;
import com.project.chat.listeners.impl.MessageStatusListener;
import com.project.chat.listeners.impl.PresenceListener;
import com.project.chat.listeners.impl.StickerListener;
import com.project.chat.message.FileMessage;
import com.project.chat.message.Message;
import com.project.chat.notify.ChatNotify;
import com.project.chat.notify.DBNotify;
import com.project.database.ChatDBManager;
import com.project.database.entities.DbMessage;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.chat.models.ChatMessage;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppLogger;
import unnamed.TimeFormatter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Completable;

public final class ChatManager {
    /**
     * Holds every scheduled send and the heartbeat; null until the first initChat. Each send
     * method returns early while it is null, so sends made before initChat are dropped silently.
     */
    private @Nullable CompositeDisposable disposable;
    /**
     * Null before initChat and after closeChat or during reconnectChat; the helpers copy it into a
     * local on each attempt so the null check and the call use the same instance.
     */
    private @Nullable IClient chatClient;
    /**
     * Wall-clock milliseconds of the last client creation, or -1 when closed; getHasNewInitChat
     * measures elapsed time from it to limit reconnects.
     */
    private long lastInitChat = -1;

    /**
     * Used by sendMessageUpdateDB for inserts and status updates and by sendConfirmMessage to mark
     * a stored message by id.
     */
    @NotNull
    private final ChatDBManager chatDBManager = new ChatDBManager();

    // region =============Send Message=================
    private void sendHeartBeatMessage() {
        // Read once on the caller thread, so every heartbeat in this chain keeps this user id even
        // if the preference changes later.
        String from = UserPrefs.Companion.get().getUserId();
        if (disposable == null) return;
        // repeatWhen resubscribes 30 seconds after each completion, so the first beat goes out at
        // once and then one every 30 seconds until the disposable is disposed.
        Completable heart =
                Completable.fromAction(() -> {
                    Date time = TimeFormatter.INSTANCE.now();
                    AppLogger.INSTANCE.debug("Send heart beat: userId = " + from + "\n time = " + time);
                    // The boolean from the retry helper is ignored, so a failed beat does not stop
                    // the repetition.
                    sendMessagePingSocket(Message.Companion.makeHeartBeatMessage(from));
                }).repeatWhen(flowable -> flowable.delay(30, TimeUnit.SECONDS));
        disposable.add(heart.subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("HeartBeat success")
        ));
    }

    private void sendAuthenticationMessage() {
        if (disposable == null) return;
        // Runs on an io thread; the heartbeat is started only from this Completable's completion
        // callback.
        disposable.add(Completable.fromAction(() -> {
            String userId = UserPrefs.Companion.get().getUserId();
            // Null preferences become empty strings so TextUtils.isEmpty and makeAuthenMessage get
            // non-null values.
            if (userId == null) userId = "";
            String token = UserPrefs.Companion.get().getToken();
            if (token == null) token = "";
            // Sends when either value is present and skips only when both are empty; for example,
            // userId "" with token "abc" still sends.
            if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(token)) {
                AppLogger.INSTANCE.debug("send Authentication Message userId: " + userId);
                Message message = Message.Companion.makeAuthenMessage(userId, token);
                IClient client = chatClient;
                if (client != null) {
                    // A single attempt with no retry; its result is discarded.
                    client.sendMessage(message);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
            AppLogger.INSTANCE.debug("send AuthenticationMessage success");
            // Runs whenever the action completes normally, including when nothing was sent because
            // both values were empty or the client was null.
            sendHeartBeatMessage();
        }));
    }

    /**
     * Goes through the stored path, so the sticker gets a database row and status updates.
     */
    public void sendStickerMessage(@NotNull String from, @NotNull String to, @NotNull String value) {
        AppLogger.INSTANCE.info("Send sticker message: from:" + from + "\nto:" + to + "\nvalue:" + value);
        if (disposable != null) {
            disposable.add(Completable.fromAction(
                    () -> sendMessageUpdateDB(Message.Companion.makeStickerMessage(from, to, value))
            ).subscribeOn(Schedulers.io()).subscribe(() ->
                    AppLogger.INSTANCE.debug("sendGenericMessage success")
            ));
        }
    }

    /**
     * Stored path, like stickers.
     */
    public void sendWinkMessage(@NotNull String from, @NotNull String to) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(Message.Companion.makeWinkMessage(from, to))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send WinkMessage success")
        ));
    }

    /**
     * Not stored; on success sendMessageNotUpdateDB broadcasts it instead.
     */
    public void sendGiftMessage(@NotNull String from, @NotNull String to, @NotNull String value) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageNotUpdateDB(Message.Companion.makeGiftMessage(from, to, value))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send GiftMessage success")
        ));
    }

    public @NotNull
    String sendCallingMessage(@NotNull String from, @NotNull String to, @NotNull String value) {
        // Built on the caller thread so its id can be returned at once, before the scheduled send
        // runs, and even when nothing is scheduled because the disposable is null.
        Message message = Message.Companion.makeCallingMessage(from, to, value);
        if (disposable != null) {
            disposable.add(Completable.fromAction(
                    () -> sendMessageNotUpdateDB(message)
            ).subscribeOn(Schedulers.io()).subscribe(() ->
                    AppLogger.INSTANCE.debug("sendGenericMessage success")
            ));
        }
        return message.getId();
    }

    public void sendConfirmSendFileMessage(
            @NotNull String msgId,
            @NotNull String senderId,
            @NotNull String receiverId,
            @NotNull String fileType,
            @NotNull String fileId,
            @NotNull String fileName,
            @NotNull Date time
    ) {
        // Only the message logged here is sent; time is passed to the factory but not logged.
        AppLogger.INSTANCE.info("Send second message: {msgId=" + msgId + ",senderId=" + senderId + ",receiverId=" + receiverId + ",fileType=" + fileType + ",fileId=" + fileId + ",fileName=" + fileName + "}");
        if (disposable != null) {
            // sendConfirmMessage updates the stored row matching the built message's id to status
            // 3 when the send succeeds.
            disposable.add(Completable.fromAction(
                    () -> sendConfirmMessage(Message.Companion.makeConfirmSentFileMessage(msgId, senderId, receiverId, fileType, fileId, fileName, time))
            ).subscribeOn(Schedulers.io()).subscribe(() ->
                    AppLogger.INSTANCE.debug("sendGenericMessage success")
            ));
        }
    }

    /**
     * Stored path; the caller supplies an already built Message.
     */
    public void sendFirstMessage(@NotNull Message message) {
        AppLogger.INSTANCE.info("Send first message: " + message);
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(message)
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("sendGenericMessage success")
        ));
    }

    public void sendConfirmSendFileTemplateMessage(@NotNull Message message) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> {
                    sendConfirmMessage(message);
                    // Broadcast after sendConfirmMessage returns, whether or not the send
                    // succeeded.
                    new ChatNotify().sendBroadcastSendFile(new Intent("action_send_text_template"));
                }
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("sendGenericMessage success")
        ));
    }

    public void sendConfirmSendFileMessage(@NotNull Message message) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendConfirmMessage(message)
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("sendGenericMessage success")
        ));
    }

    /**
     * Unblock is stored while block below is not.
     */
    public void sendUnblockMessage(@NotNull String from, @NotNull String to) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(Message.Companion.makeUnblockMessage(from, to))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send UnblockMessage success")
        ));
    }

    public void sendBlockMessage(@NotNull String from, @NotNull String to) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageNotUpdateDB(Message.Companion.makeBlockMessage(from, to))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send BlockMessage success")
        ));
    }

    /**
     * Stored path with the caller's date passed into the message factory.
     */
    public void sendGenericMessage(@NotNull Date date, @NotNull String from, @NotNull String to, @NotNull String value) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(Message.Companion.makeGenericMessage(date, from, to, value))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send GenericMessage success")
        ));
    }

    /**
     * Same as sendGenericMessage but built by makeTemplateMessage.
     */
    public void sendTemplate(@NotNull Date date, @NotNull String from, @NotNull String to, @NotNull String value) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(Message.Companion.makeTemplateMessage(date, from, to, value))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send GenericMessage success")
        ));
    }

    /**
     * Stored path for any caller-built Message.
     */
    public void sendMessage(@NotNull Message message) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(message)
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("send GenericMessage success")
        ));
    }

    public @NotNull
    String sendCallMessage(@NotNull String from, @NotNull String to, boolean cuckoo, boolean isVideoCall, @NotNull String value) {
        // Built before scheduling so the returned id matches the message that is sent, as in
        // sendCallingMessage.
        Message message = Message.Companion.makeCallMessage(from, to, cuckoo, isVideoCall, value);
        if (disposable != null) {
            disposable.add(Completable.fromAction(
                    () -> sendMessageNotUpdateDB(message)
            ).subscribeOn(Schedulers.io()).subscribe(() ->
                    AppLogger.INSTANCE.debug("sendGenericMessage success")
            ));
        }
        return message.getId();
    }

    /**
     * The call-control sends below all use the unstored path and only log on completion.
     */
    public void sendCallPingMessage(@NotNull String from, @NotNull String to) {
        if (disposable != null) {
            disposable.add(Completable.fromAction(() -> sendMessageNotUpdateDB(Message.Companion.makeCallPingMessage(from, to)))
                    .subscribeOn(Schedulers.io()).subscribe(() -> AppLogger.INSTANCE.debug("sendGenericMessage success")));
        }
    }

    public void sendVideoOnOffMessage(@NotNull String from, @NotNull String to, @NotNull String value) {
        if (disposable != null) {
            disposable.add(Completable.fromAction(() -> sendMessageNotUpdateDB(Message.Companion.makeVideoOnOffMessage(from, to, value)))
                    .subscribeOn(Schedulers.io()).subscribe(() -> AppLogger.INSTANCE.debug("sendGenericMessage success")));
        }
    }

    public void sendTerminateCallByRealCall(@NotNull String from, @NotNull String to) {
        if (disposable != null) {
            disposable.add(Completable.fromAction(() -> sendMessageNotUpdateDB(Message.Companion.makeTerminateByRealCallMessage(from, to)))
                    .subscribeOn(Schedulers.io()).subscribe(() -> AppLogger.INSTANCE.debug("sendGenericMessage success")));
        }
    }

    /**
     * Start and stop typing differ only in the value string passed to makeTypingMessage.
     */
    public void sendStartTypingMessage(@NotNull String from, @NotNull String to) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(() -> sendMessageNotUpdateDB(Message.Companion.makeTypingMessage(from, to, "wt")))
                .subscribeOn(Schedulers.io()).subscribe(() -> AppLogger.INSTANCE.debug("send StartTypingMessage success")));
    }

    public void sendStopTypingMessage(@NotNull String from, @NotNull String to) {
        if (disposable == null) return;
        disposable.add(Completable.fromAction(() -> sendMessageNotUpdateDB(Message.Companion.makeTypingMessage(from, to, "sw")))
                .subscribeOn(Schedulers.io()).subscribe(() -> AppLogger.INSTANCE.debug("send StopTypingMessage success")));
    }

    /**
     * Stored path, unlike the other call messages.
     */
    public void sendRequestCallMessage(@NotNull String from, @NotNull String to, @NotNull String value) {
        String message = "Send request call: from:" + from + "\nto:" + to + "\nvalue:" + value;
        AppLogger.INSTANCE.info(message);
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageUpdateDB(Message.Companion.makeCallRequestMessage(from, to, value))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("sendGenericMessage success")
        ));
    }

    /**
     * Not stored; msgId is passed to makeReadMessage, which builds the read message.
     */
    public void sendReadMessage(@NotNull String from, @NotNull String to, @NotNull String msgId) {
        String m ="Send read message: from:" + from + "\nto:" + to + "\nmsdId:" + msgId;
        AppLogger.INSTANCE.info(m);
        if (disposable == null) return;
        disposable.add(Completable.fromAction(
                () -> sendMessageNotUpdateDB(Message.Companion.makeReadMessage(from, to, msgId))
        ).subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("sendGenericMessage success")
        ));
    }

    /**
     * Inserts the message first and then tracks it by status: 0 when inserted, 1 before each
     * attempt, 2 on success and 5 when every attempt failed or no client existed. Returns whether
     * the socket accepted the message.
     */
    private boolean sendMessageUpdateDB(@NotNull Message message) {
        // A local monitor used only for a timed wait; no other thread can notify it, so wait acts
        // as a pause of about 300 ms.
        Object object = new Object();
        DbMessage dbMessage = null;
        // File messages keep their path, type, audio time and file and template ids in the row,
        // with progress set to 0.
        if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            dbMessage = new DbMessage(message, fileMessage.getFilePath(), fileMessage.getFileType(), fileMessage.getTimeAudio());
            dbMessage.setFileId(fileMessage.getFileId());
            dbMessage.setTemplateId(fileMessage.getTemplateId());
            dbMessage.setTemplateFileId(fileMessage.getTemplateFileId());
            dbMessage.setPercent(0);
        } else {
            dbMessage = new DbMessage(message);
        }
        dbMessage.setStatus(0);
        // The insert's generated id is written back so later updateMessage calls target this same
        // row.
        long id = chatDBManager.insertMessage(dbMessage);
        dbMessage.setId(id);
        boolean isSent = false;

        //try to send 3 times
        int count = 0;
        // The post-increment test lets the body run with count 1, 2 and 3, so at most three
        // attempts; after a failed attempt the wait runs, including after the third, so a total
        // failure costs about 900 ms of waiting.
        while (count++ < 3) {
            AppLogger.INSTANCE.debug("try send message: " + count);
            IClient client = chatClient;
            if (client != null) {
                dbMessage.setStatus(1);
                chatDBManager.updateMessage(dbMessage);
                isSent = client.sendMessage(message);
                if (isSent) {
                    dbMessage.setStatus(2);
                    chatDBManager.updateMessage(dbMessage);
                    break;
                } else if (count == 2 && getHasNewInitChat()) {
                    AppLogger.INSTANCE.debug("retry connect " + count);
                    reconnectChat();
                }
            } else {
                // Without a client no attempt is made; the row goes straight from 0 to 5 below.
                AppLogger.INSTANCE.debug("send error: socket not init");
                break;
            }
            synchronized (object) {
                try {
                    object.wait(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isSent) {
            dbMessage.setStatus(5);
            chatDBManager.updateMessage(dbMessage);
            // With the multiple-file flag set, the next-file broadcast is sent even though this
            // message failed.
            if (UserPrefs.Companion.get().isInSendingMutipleFile()) {
                new ChatNotify().sendBroadcastSendFile(new Intent("action_send_next_file"));
            }
        }
        return isSent;
    }

    /**
     * Used only by the heartbeat: no database row and no broadcast, up to three attempts with 300
     * ms waits, and an immediate false when no client exists.
     */
    private boolean sendMessagePingSocket(@NotNull Message message) {
        Object object = new Object();
        int count = 0;
        boolean isSent = false;
        do {
            AppLogger.INSTANCE.debug("try send message " + ++count);
            IClient client = chatClient;
            if (client == null) {
                AppLogger.INSTANCE.debug("send error: socket not init");
                return false;
            }
            isSent = client.sendMessage(message);
            if (isSent) {
                break;
            } else {
                // The same reconnect rule as the other helpers: second failure and more than 2000
                // ms since the last client creation.
                if (count == 2 && getHasNewInitChat()) {
                    AppLogger.INSTANCE.debug("retry connect " + count);
                    reconnectChat();
                }
                synchronized (object) {
                    try {
                        object.wait(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (count < 3);
        return isSent;
    }

    /**
     * Sends without a database row, retrying like the other helpers; only a successful send is
     * announced, through DBNotify as a ChatMessage.
     */
    private boolean sendMessageNotUpdateDB(@NotNull Message message) {
        Object object = new Object();
        int count = 0;
        boolean isSent = false;
        do {
            AppLogger.INSTANCE.debug("try send message " + ++count);
            IClient client = chatClient;
            if (client == null) {
                AppLogger.INSTANCE.debug("send error: socket not init");
                // Breaks rather than returns, so isSent stays false and no broadcast is sent.
                break;
            }
            isSent = client.sendMessage(message);
            if (isSent) {
                break;
            } else {
                if (count == 2 && getHasNewInitChat()) {
                    AppLogger.INSTANCE.debug("retry connect " + count);
                    reconnectChat();
                }
                synchronized (object) {
                    try {
                        object.wait(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (count < 3);
        if (isSent) {
            ChatMessage item = new ChatMessage(message);
            // A broadcast under a fixed action name, since these messages never get a database row
            // whose change could be observed.
            DBNotify.Companion.get().sendBroadcastMessage("action.sent.no.db.message", item);
        }
        return isSent;
    }

    /**
     * Confirms a file or template message: on success the stored row with the message's id is set
     * to status 3. Returns false at once if no client exists.
     */
    private boolean sendConfirmMessage(@NotNull Message message) {
        Object object = new Object();
        int count = 0;
        boolean isSent = false;
        do {
            AppLogger.INSTANCE.debug("try send message " + ++count);
            IClient client = chatClient;
            if (client == null) {
                AppLogger.INSTANCE.debug("send error: socket not init");
                return false;
            }
            isSent = client.sendMessage(message);
            if (isSent){
                chatDBManager.updateStatusByMsgId(message.getId(), 3);
            }
            // Runs once per attempt, whether or not that attempt succeeded.
            if (UserPrefs.Companion.get().isInSendingMutipleFile()) {
                new ChatNotify().sendBroadcastSendFile(new Intent("action_send_next_file"));
            }
            if (isSent) {
                break;
            } else {
                if (count == 2 && getHasNewInitChat()) {
                    AppLogger.INSTANCE.debug("retry connect " + count);
                    reconnectChat();
                }
                synchronized (object) {
                    try {
                        object.wait(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (count < 3);
        return isSent;
    }
    // endregion

    public void clearSocket() {
        // A null user id is sent as an empty string; the send takes the unstored path, so a
        // success is also broadcast.
        String from = UserPrefs.Companion.get().getUserId();
        if (disposable == null) return;
        Completable heart =
                Completable.fromAction(() -> {
                    AppLogger.INSTANCE.debug("Send clear socket: userId = " + from);
                    sendMessageNotUpdateDB(Message.Companion.makeMessageClearSocket(from == null ? "" : from));
                });
        disposable.add(heart.subscribeOn(Schedulers.io()).subscribe(() ->
                AppLogger.INSTANCE.debug("HeartBeat success")
        ));
    }

    public void initChat() {

        // A new disposable is set only when there is none or the last one was disposed.
        if (disposable == null || disposable.isDisposed()) disposable = new CompositeDisposable();
        // The client is built only when none exists; otherwise the call just ensures a live
        // disposable, so repeated calls do not open more connections.
        if (chatClient == null) {
            // The server address and port come from build configuration.
            chatClient = new Client(BuildConfig.CHAT_SERVER_IP, BuildConfig.CHAT_SERVER_PORT);
            AppLogger.INSTANCE.debug("init chat manager " + chatClient);
            // Listeners are attached before authentication is scheduled so replies to it reach
            // them.
            chatClient.addAuthenListener(new AuthenListener());
            chatClient.addChatListener(new ChatListener());
            chatClient.addPresenceListener(new PresenceListener());
            chatClient.addFileListener(new FileListener());
            chatClient.addCMDListener(new CMDListener());
            chatClient.addGiftListener(new GiftListener());
            chatClient.addStickerListener(new StickerListener());
            chatClient.addCallListener(new CallListener());
            chatClient.addMessgeStatusListener(new MessageStatusListener());
            // Scheduled on an io thread, so initChat returns before the authentication is sent.
            sendAuthenticationMessage();
            // Stamped on each new client, which keeps getHasNewInitChat false for the next 2000 ms
            // and so blocks back-to-back reconnects.
            lastInitChat = System.currentTimeMillis();
        } else {
            AppLogger.INSTANCE.debug("chat manager are ready " + chatClient);
        }

    }

    public void closeChat() {
        // The disposable is disposed but not nulled; until initChat replaces it, the RxJava
        // CompositeDisposable disposes any new send as it is added.
        if (disposable != null) disposable.dispose();
        if (chatClient != null) chatClient.dispose();
        if (chatClient != null) chatClient.removeAllListener();
        chatClient = null;
        // Reset so getHasNewInitChat reports true for the next client.
        lastInitChat = -1;
    }

    /**
     * A new client for a failed send. Unlike closeChat it leaves the disposable alone, so the
     * other sends queued or running on it go on.
     */
    private void reconnectChat() {
        // The disposable stays live, so initChat keeps it and only builds a new client,
        // re-registers listeners and authenticates again.
        if (chatClient != null) chatClient.dispose();
        if (chatClient != null) chatClient.removeAllListener();
        chatClient = null;
        initChat();
    }

    private boolean getHasNewInitChat() {
        // True when more than 2000 ms have passed since the last client creation; for example,
        // created at 10000 and checked at 11500 gives 1500, false, while at 12500 it gives 2500,
        // true. With lastInitChat at -1 it is true.
        return (System.currentTimeMillis() - lastInitChat) > 2000;
    }
}
