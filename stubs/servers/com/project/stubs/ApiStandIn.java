// Stand-in for the app's REST API server (RetrofitApi, BuildConfig.SERVER_URL): every call is
// "POST /" with a JSON body whose "api" field names the call and whose "token" field is the session
// token. It answers the envelope {"code": int, "data": ...} that unnamed.ApiResponse reads, from
// the request's own data and the state kept here in memory. Handlers are registered by api name
// (register), so each feature adds its calls in a small class of its own; StartHandlers holds the
// calls of the start (splash, log in, sign up).
package com.project.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiStandIn {
    /** The codes of the envelope that the app acts on (RetrofitCallback). */
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_TOKEN = 3;
    public static final int CODE_INVALID_API = 5;
    public static final int CODE_BAD_EMAIL = 10;
    public static final int CODE_BAD_PASSWORD = 20;
    public static final int CODE_USER_NOT_EXIST = 80;

    /** Answers one call. */
    public interface Handler {
        Reply handle(Request request);
    }

    /** One call as it arrived: its api name, token and body. */
    public static final class Request {
        public final String api;
        public final String token;
        public final JsonObject body;
        public final ApiStandIn server;

        Request(String api, String token, JsonObject body, ApiStandIn server) {
            this.api = api;
            this.token = token;
            this.body = body;
            this.server = server;
        }

        public String string(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public int integer(String key, int fallback) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? fallback : value.getAsInt();
        }

        public boolean bool(String key, boolean fallback) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
        }

        /** The account the token belongs to, or null for a missing or unknown token. */
        public Account account() {
            return server.accountByToken(token);
        }
    }

    /** The answer of one call: a code and the data (any object Gson can write, or null). */
    public static final class Reply {
        public final int code;
        public final Object data;
        /** Further top-level fields of the envelope (update_telop of ApiTeLopResponse). */
        public final JsonObject envelope = new JsonObject();

        public Reply(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(CODE_OK, data);
        }

        public static Reply error(int code) {
            return new Reply(code, null);
        }
    }

    /** A user account. profile holds any further fields that handlers keep for the user. */
    public static final class Account {
        public final String userId;
        public String token;
        public String userName = "";
        public String email;
        public String password;
        public String facebookId;
        public String mocomId;
        public String famuId;
        public String birthday;
        public int gender;
        public int userType;
        public int region;
        public int point;
        public int status = 1;
        public int finishRegister;
        public int verification;
        public String avatarId = "";
        public boolean voiceWaiting;
        public boolean videoWaiting;
        public final JsonObject profile = new JsonObject();

        Account(String userId) {
            this.userId = userId;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Object> stores = new ConcurrentHashMap<>();
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger nextUserId = new AtomicInteger(1000);
    private HttpServer httpServer;

    public ApiStandIn() {
        StartHandlers.install(this);
        UserHandlers.install(this);
        ConnectionHandlers.install(this);
        ChatHistoryHandlers.install(this);
        PictureHandlers.install(this);
        BuzzHandlers.install(this);
        GiftPointHandlers.install(this);
        CallHandlers.install(this);
        NotificationHandlers.install(this);
        MissionRankingHandlers.install(this);
        TemplateHandlers.install(this);
        AccountHandlers.install(this);
    }

    /** Adds (or replaces) the handler of one api name. */
    public ApiStandIn register(String api, Handler handler) {
        handlers.put(api, handler);
        return this;
    }

    /** The handler of one api name, or null. */
    public Handler handler(String api) {
        return handlers.get(api);
    }

    /** The loopback address the stand-ins listen on: the app's chatapp.host setting, 127.0.0.1 by default. */
    public static String host() {
        return System.getProperty("chatapp.host", "127.0.0.1");
    }

    /** Starts listening on 127.0.0.1 (or {@link #host()}) at port; returns this. */
    public ApiStandIn start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host()), port), 0);
        httpServer.createContext("/", this::serve);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        return this;
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    // ---- state ----

    public Account createAccount() {
        Account account = new Account(String.valueOf(nextUserId.incrementAndGet()));
        accounts.put(account.userId, account);
        return account;
    }

    /** Gives the account a new session token (the old one stops working) and returns it. */
    public String newToken(Account account) {
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.token, account.userId);
        return account.token;
    }

    public Account account(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    public Account accountByToken(String token) {
        return token == null ? null : account(tokens.get(token));
    }

    public Account accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    public List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** A named store that handler classes keep their own state in (messages, posts, ...). */
    @SuppressWarnings("unchecked")
    public <T> T store(String name, java.util.function.Supplier<T> create) {
        return (T) stores.computeIfAbsent(name, key -> create.get());
    }

    /** Every request body received so far, oldest first. */
    public List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public Gson gson() {
        return gson;
    }

    // ---- HTTP ----

    /** Answers one JSON body as the server would; also used directly by tests. */
    public JsonObject answer(JsonObject body) {
        received.add(body);
        JsonElement apiElement = body.get("api");
        String api = apiElement == null || apiElement.isJsonNull() ? "" : apiElement.getAsString();
        JsonElement tokenElement = body.get("token");
        String token = tokenElement == null || tokenElement.isJsonNull() ? null : tokenElement.getAsString();
        Handler handler = handlers.get(api);
        Reply reply = handler == null ? Reply.error(CODE_INVALID_API)
                : handler.handle(new Request(api, token, body, this));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", reply.code);
        envelope.add("data", gson.toJsonTree(reply.data));
        for (Map.Entry<String, JsonElement> extra : reply.envelope.entrySet()) {
            envelope.add(extra.getKey(), extra.getValue());
        }
        return envelope;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            int status = 200;
            String answer;
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = "";
            } else {
                JsonElement body = JsonParser.parseString(read(exchange.getRequestBody()));
                answer = gson.toJson(answer(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (RuntimeException e) {
            byte[] bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
