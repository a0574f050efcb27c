package com.project.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

/**
 * Stand-in for the chat server (plain TCP on 127.0.0.1), speaking the app's MessageParser framing:
 * one JSON object per line (keys id, from, to, type, value, originTime, serverTime,
 * destinationTime, fileStatus).
 * <ul>
 * <li>AUTH {from=user id, value=token}: checked with the token check given to start (the API
 * stand-in's sessions); answered AUTH "s" (ok) or "f". Nothing else is taken before it. Built on
 * the API stand-in, every frame taken after it also goes to that stand-in's chat history.</li>
 * <li>Every message addressed to another user (PP, STK, GIFT, TEMPLATE, FILE, WINK, LCT, RT, call
 * messages, CALLREQ, CMD) is stamped with the server time and relayed to that user, or kept until
 * the user signs in. The sender gets MDS "&lt;id&gt;|s"; the MDS for a FILE's first message
 * carries fileStatus "1", which starts the client's upload, and relayed FILE messages carry
 * fileStatus "1" (approved).</li>
 * <li>MDS "&lt;id&gt;|dlv" / "&lt;id&gt;|rd" from a receiver go to the sender of message id (the
 * part of the id before the first '&amp;' when the MDS has no addressee).</li>
 * <li>PRC "wt"/"sw" go to the addressee; CMD "fs&amp;&lt;id&gt;" is answered with PRC "ol" or "off" from
 * that user; CMD "heartbeat" is counted; CMD "terminate" ends the session.</li>
 * </ul>
 */
public final class ChatStandIn {
    public static final String SERVER = "server";

    private final BiPredicate<String, String> tokenCheck;
    private Consumer<JsonObject> recorder = frame -> { };
    private final Gson gson = new Gson();
    private final Map<String, Session> online = new ConcurrentHashMap<>();
    private final Map<String, Queue<JsonObject>> offline = new ConcurrentHashMap<>();
    private final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    /** The API stand-in whose chat history and call log the frames feed, or null. */
    private ApiStandIn api;

    /** Takes the sessions of the API stand-in: a token must belong to the user id it comes with. */
    public ChatStandIn(ApiStandIn api) {
        this((userId, token) -> {
            ApiStandIn.Account account = api.accountByToken(token);
            return account != null && account.userId.equals(userId);
        });
        this.api = api;
    }

    /**
     * @param tokenCheck answers whether a (user id, token) pair is a live session
     */
    public ChatStandIn(BiPredicate<String, String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /** Starts listening on 127.0.0.1; port 0 picks a free port. */
    public synchronized ChatStandIn start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(ApiStandIn.host()));
        Thread acceptor = new Thread(this::acceptLoop, "chat-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session session : sessions) session.close();
        online.clear();
    }

    public boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    public int heartbeatCount(String userId) {
        return heartbeats.getOrDefault(userId, 0);
    }

    /** Every frame received from an authenticated client, in arrival order. */
    public List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                sessions.add(session);
                Thread reader = new Thread(session::readLoop, "chat-stand-in-session");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Session session, JsonObject frame) {
        String type = text(frame, "type");
        String from = text(frame, "from");
        String to = text(frame, "to");
        String value = text(frame, "value");
        if ("AUTH".equals(type)) {
            authenticate(session, from, value);
            return;
        }
        if (session.userId == null) return;
        received.add(frame);
        recorder.accept(frame);
        if (api != null) ChatHistoryHandlers.record(api, frame);
        switch (type) {
            case "CMD":
                if (SERVER.equals(to)) {
                    serverCommand(session, value);
                } else {
                    relay(session, frame);
                }
                break;
            case "MDS":
                String target = to;
                if (target.isEmpty() || SERVER.equals(target)) {
                    String messageId = value.split("\\|", 2)[0];
                    target = messageId.split("&", 2)[0];
                }
                deliver(target, frame);
                break;
            case "PRC":
                if (!SERVER.equals(to) && !to.isEmpty()) deliver(to, frame);
                break;
            default:
                relay(session, frame);
        }
    }

    private void authenticate(Session session, String userId, String token) {
        boolean ok = !userId.isEmpty() && tokenCheck.test(userId, token);
        if (ok) {
            session.userId = userId;
            Session previous = online.put(userId, session);
            if (previous != null && previous != session) previous.close();
        }
        session.send(frame(SERVER, userId, "AUTH", ok ? "s" : "f", ""));
        if (ok) {
            Queue<JsonObject> waiting = offline.remove(userId);
            if (waiting != null) {
                for (JsonObject message : waiting) session.send(message);
            }
        }
    }

    private void serverCommand(Session session, String value) {
        if ("heartbeat".equals(value)) {
            heartbeats.merge(session.userId, 1, Integer::sum);
        } else if ("terminate".equals(value)) {
            online.remove(session.userId, session);
            session.close();
        } else if (value.startsWith("fs&")) {
            String friendId = value.substring(3);
            session.send(frame(friendId, session.userId, "PRC", isOnline(friendId) ? "ol" : "off", ""));
        }
    }

    private void relay(Session session, JsonObject frame) {
        String id = text(frame, "id");
        String type = text(frame, "type");
        boolean fileStart = "FILE".equals(type) && !text(frame, "value").contains("|");
        JsonObject forward = frame.deepCopy();
        forward.addProperty("serverTime", System.currentTimeMillis());
        if ("FILE".equals(type)) forward.addProperty("fileStatus", "1");
        String to = text(frame, "to");
        if (!to.isEmpty()) deliver(to, forward);
        session.send(frame(SERVER, session.userId, "MDS", id + "|s", fileStart ? "1" : ""));
    }

    private void deliver(String userId, JsonObject message) {
        Session target = online.get(userId);
        if (target != null && target.send(message)) return;
        offline.computeIfAbsent(userId, k -> new LinkedList<>()).add(message);
    }

    private JsonObject frame(String from, String to, String type, String value, String fileStatus) {
        long now = System.currentTimeMillis();
        JsonObject json = new JsonObject();
        json.addProperty("id", from + "&" + to + "&" + now);
        json.addProperty("from", from);
        json.addProperty("to", to);
        json.addProperty("type", type);
        json.addProperty("value", value);
        json.addProperty("originTime", now);
        json.addProperty("serverTime", now);
        json.addProperty("fileStatus", fileStatus);
        return json;
    }

    private static String text(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private final class Session {
        private final Socket socket;
        private final Writer writer;
        volatile String userId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void readLoop() {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) continue;
                    JsonObject frame;
                    try {
                        frame = JsonParser.parseString(line).getAsJsonObject();
                    } catch (RuntimeException e) {
                        continue;
                    }
                    handle(this, frame);
                }
            } catch (IOException ignored) {
            } finally {
                if (userId != null) online.remove(userId, this);
                close();
            }
        }

        synchronized boolean send(JsonObject message) {
            try {
                writer.write(gson.toJson(message) + "\n");
                writer.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            sessions.remove(this);
        }
    }
}
