/*
 * Connects to a chat server over a TCP socket, sends typed messages to it, and passes incoming
 * messages to the listeners registered for their type. The constructor opens the socket and wraps
 * its streams in a UTF-8 reader and writer. It then registers a MessageConfirmation as the first
 * listener and starts a SocketListener thread. That thread repeatedly asks MessageIO for a batch
 * of messages from this client and matches each message's MessageType against each listener's
 * interfaces. It queues each delivery on a single-thread executor, so handlers run one at a time,
 * in order, off the reading thread. Outgoing messages use the username stored by
 * sendAuthenMessage, which is empty until that call, and dispose() stops the reading loop.
 */
package com.project.chat.client;

import com.project.chat.listeners.IAuthenListener;
import com.project.chat.listeners.ICMDListener;
import com.project.chat.listeners.ICallListener;
import com.project.chat.listeners.IChatListener;
import com.project.chat.listeners.IFileListener;
import com.project.chat.listeners.IGenericMessagesListener;
import com.project.chat.listeners.IGiftMessageListener;
import com.project.chat.listeners.ILocationListener;
import com.project.chat.listeners.IMessageStatusListener;
import com.project.chat.listeners.IPresenceListener;
import com.project.chat.listeners.IStickerListener;
import com.project.chat.listeners.IWinkMessageListener;
import com.project.chat.listeners.impl.MessageConfirmation;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.chat.message.messagetype.MessageTypeValue;
import com.project.chat.messageio.MessageIO;
import com.project.chat.util.MessageDateFormat;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;

public final class Client implements IClient {
    /**
     * Assigned in the constructor; if connecting throws, it stays unassigned and isConnected stays
     * false, so dispose() then does nothing.
     */
    public @NotNull
    Socket socket;

    /**
     * Decodes socket input as UTF-8; because of the 50 ms socket timeout set in the constructor, a
     * read that waits longer throws SocketTimeoutException instead of blocking.
     */
    public @NotNull
    InputStreamReader reader;

    public @NotNull
    OutputStreamWriter writer;

    /**
     * Returns the same StringBuilder the client holds, not a copy, so changes made through it
     * change the client's state; it starts empty.
     */
    public final @NotNull
    StringBuilder getBuffer() {
        return buffer;
    }

    public final void setBuffer(@NotNull StringBuilder buffer) {
        this.buffer = buffer;
    }

    /**
     * Returns the live list, not a copy; code that iterates it from another thread should lock on
     * it, as run() does before copying.
     */
    public final @NotNull
    LinkedList<IGenericMessagesListener> getListeners$app_productRelease() {
        return listeners;
    }

    /**
     * Replaces the list without locking; the reading loop fetches the list again for every
     * message, so a replacement applies from the next message on.
     */
    public final void setListeners$app_productRelease(@NotNull LinkedList<IGenericMessagesListener> listeners) {
        this.listeners = listeners;
    }

    @NotNull
    public final Socket getSocket() {
        return this.socket;
    }

    /**
     * Swaps only the socket; reader and writer still wrap the streams of the socket opened in the
     * constructor unless they are replaced too.
     */
    public final void setSocket(@NotNull Socket socket) {
        this.socket = socket;
    }

    @NotNull
    public final InputStreamReader getReader() {
        return this.reader;
    }

    public final void setReader(@NotNull InputStreamReader reader) {
        this.reader = reader;
    }

    @NotNull
    public final OutputStreamWriter getWriter() {
        return this.writer;
    }

    public final void setWriter(@NotNull OutputStreamWriter writer) {
        this.writer = writer;
    }

    /**
     * Reading thread started by the constructor; it runs until the enclosing client's dispose flag
     * becomes true.
     */
    public final class SocketListener extends Thread {

        public  SocketListener(@NotNull Client client) {
            this.client = client;
        }
        @NotNull
        private Client client;
        /**
         * One worker thread means handler calls run strictly in submission order, so a slow
         * handler delays later deliveries but not socket reading.
         */
        private final ExecutorService deliveryExecutor = Executors.newSingleThreadExecutor();
        @NotNull
        public final Client getClient() {
            return client;
        }

        public final void setClient(@NotNull Client client) {
            this.client = client;
        }

        // Polls the socket and hands each message to every listener registered for its type.
        @Override
        public void run()  {
            Message msg ;
            int ii;
            do {
                // Each pass yields a batch of zero or more messages read on behalf of this client.
                LinkedList<Message> ll = MessageIO.INSTANCE.readMessage(this.client);
                // An empty batch makes the thread sleep 100 ms before checking the flag again, so
                // an idle connection does not spin; an interruption is swallowed and the loop
                // carries on.
                if (ll.isEmpty()) {
                    try {
                        sleep(100);
                    } catch (Exception e) {

                    }
                }

                int i = 0;

                for(int size = ll.size(); i < size; ++i) {
                    msg = (Message)ll.get(i);
                    ii = 0;
                    // The list is fetched and copied under its lock for each message, so add or
                    // clear calls from other threads cannot change it mid-iteration; a listener
                    // added during a batch sees messages from the next one on.
                    final LinkedList<IGenericMessagesListener> current = Client.this.getListeners$app_productRelease();
                    final LinkedList<IGenericMessagesListener> snapshot;
                    synchronized (current) {
                        snapshot = new LinkedList<>(current);
                    }

                    // Each MessageType appears in only one condition below, so a listener gets a
                    // given message at most once, whatever interfaces it implements. For example,
                    // a PP message with one chat listener and one call listener yields a single
                    // Deliver task, for the chat listener. A type named in no condition, such as
                    // RT, reaches no listener.
                    for (int listenerCount = snapshot.size(); ii < listenerCount; ++ii) {
                        final IGenericMessagesListener listener = (IGenericMessagesListener)snapshot.get(ii);
                        if (listener instanceof IChatListener && (msg.getMsgType() == MessageType.PP
                                || msg.getMsgType() == MessageType.TEMPLATE)) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IMessageStatusListener && msg.getMsgType() == MessageType.MDS) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IPresenceListener && msg.getMsgType() == MessageType.PRC) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IAuthenListener && msg.getMsgType() == MessageType.AUTH) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IWinkMessageListener && msg.getMsgType() == MessageType.WINK) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IFileListener && msg.getMsgType() == MessageType.FILE) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof ILocationListener && msg.getMsgType() == MessageType.LCT) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IGiftMessageListener && msg.getMsgType() == MessageType.GIFT) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof IStickerListener && msg.getMsgType() == MessageType.STK) {
                            this.deliverMsg(listener, msg);
                        }

                        if (listener instanceof ICMDListener && msg.getMsgType() == MessageType.CMD) {
                            this.deliverMsg(listener, msg);
                        }

                        // Call listeners get all five call-related types: the two video, the two
                        // voice and the call request.
                        if (listener instanceof ICallListener && (msg.getMsgType() == MessageType.SVIDEO
                                || msg.getMsgType() == MessageType.SVOICE
                                || msg.getMsgType() == MessageType.EVIDEO
                                || msg.getMsgType() == MessageType.EVOICE
                                || msg.getMsgType() == MessageType.CALLREQ)) {
                            this.deliverMsg(listener, msg);
                        }
                    }
                }
            } while(!Client.this.dispose);
            // Shutdown refuses new tasks but lets deliveries already queued run before the worker
            // thread ends.
            deliveryExecutor.shutdown();
        }

        /**
         * Queuing instead of calling handle() directly keeps handler time off the reading thread.
         */
        private void deliverMsg(final IGenericMessagesListener listener, Message msg)  {
            deliveryExecutor.execute(new Deliver(msg, listener));
        }

        /**
         * Although it extends Thread, it is only handed to the executor, which calls run() on its
         * worker thread; start() is never called on it here.
         */
        public  final class Deliver extends Thread {

            public final @NotNull
            Message getMsg() {
                return this.msg;
            }

            public final void setMsg(@NotNull Message msg) {
                this.msg = msg;
            }

            public final @NotNull
            IGenericMessagesListener getListener() {
                return this.listener;
            }

            public final void setListener(
                    @NotNull IGenericMessagesListener listener) {
                this.listener = listener;
            }
            public Deliver(@NotNull Message msg, @NotNull IGenericMessagesListener listener) {
                this.msg = msg;
                this.listener = listener;
            }

            private @NotNull
            Message msg;
            private @NotNull
            IGenericMessagesListener listener;


            @Override
            public void run()  {
                listener.handle(msg);
            }
        }
    }


    /**
     * Does nothing; all connection setup happens in the constructor.
     */
    public final void init() {
    }

    /**
     * Sets the flag before closing the socket so the reading loop ends at its next check.
     * Listeners are then cleared, but deliveries already queued still run. If close() throws, the
     * error is logged and the list stays filled with isConnected still true, so a later call
     * repeats the attempt.
     */
    @Override
    public void dispose() {
        try {
            if (this.isConnected) {
                this.dispose = true;
                this.getSocket().close();
                synchronized (this.listeners) {
                    this.listeners.clear();
                }
                this.isConnected = false;
            }

        } catch (Exception ex) {
            AppLogger.INSTANCE.logError(ex);
        }
    }

    /**
     * Adding does not check for duplicates: a listener added twice gets two Deliver tasks for each
     * matching message.
     */
    @Override
    public void addGenericMessageListener( @NotNull IGenericMessagesListener msgListener) {
        synchronized (this.listeners) {
            this.listeners.add(msgListener);
        }
    }

    @Override
    public void removeAllListener() {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }

    /**
     * The stored username becomes the sender of every later message; the password goes as the
     * content of an AUTH message addressed to "server", and the send result is discarded.
     */
    @Override
    public void sendAuthenMessage( @NotNull String username,  @NotNull String password)  {
        this.username = username;
        this.password = password;
        Message msg = new Message(this.username, "server", MessageType.AUTH, this.password);
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public boolean sendMessage( @NotNull Message message) {
        // Reports success only when MessageIO returns 0; the typed helpers below ignore that
        // result.
        return MessageIO.INSTANCE.sendMessage(this, message) == 0;
    }

    @Override
    public void addPresenceListener(@NotNull  IPresenceListener presenceListener) {
        synchronized (this.listeners) {
            this.listeners.add(presenceListener);
        }
    }

    @Override
    public void addLocationListener( @NotNull ILocationListener locationListener) {
        synchronized (this.listeners) {
            this.listeners.add(locationListener);
        }
    }

    @Override
    public void addStickerListener( @NotNull IStickerListener stickerListener) {
        synchronized (this.listeners) {
            this.listeners.add(stickerListener);
        }
    }

    @Override
    public void addWinkMessageListener( @NotNull IWinkMessageListener winkMessageListener) {
        synchronized (this.listeners) {
            this.listeners.add(winkMessageListener);
        }
    }

    @Override
    public void addFileListener(@NotNull IFileListener fileMessageListener) {
        synchronized (this.listeners) {
            this.listeners.add(fileMessageListener);
        }
    }

    @Override
    public void addAuthenListener( @NotNull IAuthenListener authenLitener) {
        synchronized (this.listeners) {
            this.listeners.add(authenLitener);
        }
    }

    @Override
    public void addMessgeStatusListener(@NotNull IMessageStatusListener messageStatusListener) {
        synchronized (this.listeners) {
            this.listeners.add(messageStatusListener);
        }
    }

    @Override
    public void addGiftListener(@NotNull IGiftMessageListener giftListener) {
        synchronized (this.listeners) {
            this.listeners.add(giftListener);
        }
    }

    @Override
    public void addCMDListener(
            @NotNull  ICMDListener cmdListener) {
        synchronized (this.listeners) {
            this.listeners.add(cmdListener);
        }
    }

    @Override
    public void addCallListener( @NotNull ICallListener callListener) {
        synchronized (this.listeners) {
            this.listeners.add(callListener);
        }
    }

    @Override
    public void addChatListener( @NotNull IChatListener chatListener) {
        synchronized (this.listeners) {
            this.listeners.add(chatListener);
        }
    }

    /**
     * Returns a new empty list on every call.
     */
    @Override
    public @NotNull LinkedList<Message> getOfflineMessage()  {
        return new LinkedList<>();
    }

    @Override
    public @NotNull LinkedList<Message> getLogMsgInbox(@NotNull Date fromDate, @NotNull String fromUser)  {
        return new LinkedList<>();
    }

    @Override
    public @NotNull LinkedList<Message> getLogMsgOutbox(@NotNull Date fromDate, @NotNull String toUser)  {
        return new LinkedList<>();
    }

    @Override
    public void sendWritingSignal( @NotNull String friendUsername)  {
        // Typing signals are addressed to the friend directly, unlike the status requests below,
        // which are addressed to "server".
        Message msg = new Message(this.username, friendUsername, MessageType.CMD , "wt");
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void sendStopWritingSignal( @NotNull String friendUsername) {
        Message msg = new Message(this.username, friendUsername, MessageType.CMD , "sw");
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void sendErasingSignal( @NotNull String friendUsername)  {
        Message msg = new Message(this.username, friendUsername,  MessageType.CMD, "es");
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    public final void sendLastReadTime(@NotNull  String friendID,  @NotNull Date d)  {
        // The date is turned into text by MessageDateFormat, and the message structure is printed
        // after it is sent.
        Message msg = new Message(this.username, friendID,  MessageType.RT , MessageDateFormat.INSTANCE.format(d));
        MessageIO.INSTANCE.sendMessage(this, msg);
        msg.printStruct();
    }

    @Override
    public void wink( long friendID) {
        // This overload addresses "server" and puts the numeric id in the content, whereas the
        // String overload addresses the friend and always sends "1".
        Message msg = new Message(this.username, "server", MessageType.WINK, String.valueOf(friendID));
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void wink( @NotNull String friendUsername) {
        Message msg = new Message(this.username, friendUsername, MessageType.WINK, "1");
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void markMessageAsRead( @NotNull String messageid) {
        // The content is built by MessageTypeValue from the message id and "rd", and the message
        // goes out with an empty recipient.
        String content = MessageTypeValue.INSTANCE.getStatusValue(messageid, "rd");
        Message msg = new Message(this.username,  "", MessageType.MDS, content);
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void sendSticker( @NotNull String friendID, @NotNull String content) {
        Message msg = new Message(this.username, friendID,  MessageType.STK , content);
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void sendLocation( @NotNull String friendID, @NotNull String content)  {
        Message msg = new Message(this.username,   friendID,  MessageType.LCT, content);
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void changeStatus( @NotNull String status)  {
        // Kept locally as well as sent; nothing else in this class reads it.
        this.status = status;
        Message m = new Message(this.username, "server", MessageType.PRC, status);
        MessageIO.INSTANCE.sendMessage(this, m);
    }

    @Override
    public void requestAccquaintanceListStatus() {
        Message msg = new Message(this.username,  "server", MessageType.CMD,"al");
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void requestFriendListStatus()  {
        Message msg = new Message(this.username, "server", MessageType.CMD, "fls");
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    @Override
    public void requestFriendStatus( @NotNull String friendUsername)  {
        // The friend's name is carried inside the command content built by MessageTypeValue, not
        // as the recipient.
        String content = MessageTypeValue.INSTANCE.CMD_getValue_FriendStatus(friendUsername);
        Message msg = new Message(this.username, "server", MessageType.CMD, content);
        MessageIO.INSTANCE.sendMessage(this, msg);
    }

    public Client( @NotNull String server, int port) {
        // Plain fields are set before the try block so they hold values even when connecting
        // fails.
        this.server = server;
        this.port = port;
        this.username = "";
        this.password = "";
        this.buffer = new StringBuilder();
        this.listeners = new LinkedList<>();

        try {
            Socket newSocket = new Socket(server, port);
            this.setSocket(newSocket);
            // Reads that wait more than 50 ms throw SocketTimeoutException instead of blocking
            // indefinitely.
            this.getSocket().setSoTimeout(50);
            InputStreamReader inputReader = new InputStreamReader(this.getSocket().getInputStream(), "UTF-8");
            this.setReader(inputReader);
            OutputStreamWriter outputWriter = new OutputStreamWriter(this.getSocket().getOutputStream(), "UTF-8");
            this.setWriter(outputWriter);
            // The confirmation listener is added before the thread starts, so it is in the list
            // for the first message read.
            this.confirmation = new MessageConfirmation(this);
            this.listeners.add((IGenericMessagesListener)this.confirmation);
            // The reader and writer are set before the thread starts because the thread hands this
            // client to MessageIO on its first pass.
            this.socListener = new SocketListener(this);
            this.socListener.start();
            // Set last, so it is true only when every step above succeeded.
            this.isConnected = true;
        } catch (Exception ex) {
            AppLogger.INSTANCE.logError(ex);
        }

    }

    private final @NotNull String server;
    private final int port;
    private @NotNull String username;
    private String status;
    private @NotNull String password;
    private @NotNull StringBuilder buffer;
    private @NotNull LinkedList<IGenericMessagesListener> listeners;
    /**
     * Written by the caller's thread in dispose() and read by the reading thread on each pass;
     * volatile makes that write visible to the loop.
     */
    private volatile boolean dispose;
    private MessageConfirmation confirmation;
    private boolean isConnected;
    /**
     * The thread holds this client both through its client field and through Client.this; run()
     * reads the listeners and the flag through Client.this.
     */
    private SocketListener socListener;
}
