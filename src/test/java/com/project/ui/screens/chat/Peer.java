package com.project.ui.screens.chat;

import com.project.BuildConfig;
import com.project.chat.message.Message;
import com.project.chat.message.messagetype.MessageType;
import com.project.chat.messageio.MessageParser;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The other user's client: a socket to the chat stand-in speaking the app's own framing. */
public final class Peer implements AutoCloseable {
    final ApiStandIn.Account account;
    /**
     * A copy-on-write list because the reader thread appends to it while test threads stream over
     * it inside wait conditions.
     */
    public final List<Message> received = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final Writer out;

    public Peer(ApiStandIn.Account account) throws Exception {
        this.account = account;
        String token = App.api().newToken(account);
        socket = new Socket(BuildConfig.CHAT_SERVER_IP, BuildConfig.CHAT_SERVER_PORT);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    // readLine strips the line terminator, so it is added back before the line
                    // goes to the parser.
                    received.addAll(MessageParser.INSTANCE.parse(line + "\n"));
                }
            } catch (Exception ignored) {
            }
        }, "peer");
        // Daemon, so a reader still blocked on the socket does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        send(new Message(new Date(), account.userId, "server", MessageType.AUTH, token));
        ChatStandIn chat = App.chat();
        if (!Await.until(10000, () -> chat.isOnline(account.userId))) throw new IllegalStateException("peer not signed in");
    }

    /**
     * Synchronized so that whole serialized messages from different threads never interleave on
     * the shared writer.
     */
    synchronized void send(Message message) throws Exception {
        out.write(MessageParser.INSTANCE.serialize(message));
        out.flush();
    }

    public void sendText(String to, String text) throws Exception {
        send(new Message(new Date(), account.userId, to, MessageType.PP, text));
    }

    @Override
    public void close() throws Exception {
        // Closing the socket makes the reader's blocked readLine fail or end, and the loop exits
        // quietly through the ignored exception.
        socket.close();
    }
}
