package com.project.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the media server (HTTP on 127.0.0.1, port given to start). Requests name their call
 * in the path, as the app builds them: "/api=&lt;name&gt;&amp;token=…&amp;k=v" (a real query string
 * is read the same way).
 * <ul>
 * <li>POST upl_img, upl_file_version_2, upl_img_version_2: stores the body and answers
 * {code:0, data:{image_id (with is_app 1)|file_id}}; the size and time of the upload are remembered for the
 * existence checks.</li>
 * <li>GET check_image_existed / check_video_existed (size, time): {is_existed, image_id|file_id}.</li>
 * <li>GET load_img_with_size (img_id), load_file (file_id), and any other load_* call naming a stored
 * id: the stored bytes. get_video_url (file_id): {url} of its load_file address.</li>
 * <li>GET down_stk_cat (sticker_cat_id): {cat_id, zip_file, order}; zip_file is this server's
 * "/sticker_zip/&lt;cat&gt;.zip", a zip made on the fly of the category's stickers
 * ("&lt;cat&gt;01.png" …) and its "thumbnail.png".</li>
 * </ul>
 * A token the check given to start refuses is answered with code 3.
 */
public final class MediaStandIn {
    /** Stickers in each generated category. */
    public static final int STICKERS_PER_CATEGORY = 4;

    private final Predicate<String> tokenCheck;
    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(100);
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final Map<String, String> imagesBySizeTime = new ConcurrentHashMap<>();
    private final Map<String, String> filesBySizeTime = new ConcurrentHashMap<>();
    private final List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /** The API stand-in that files uploaded pictures under their owners, or null. */
    private ApiStandIn api;

    /** Takes the sessions of the API stand-in. */
    public MediaStandIn(ApiStandIn api) {
        this(token -> api.accountByToken(token) != null);
        this.api = api;
    }

    /**
     * @param tokenCheck answers whether a token is a live session; null takes every token
     */
    public MediaStandIn(Predicate<String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    public synchronized MediaStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ApiStandIn.host()), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    /** The bytes stored under an id, or null. */
    public byte[] stored(String id) {
        return stored.get(id);
    }

    /** Every upload so far: its path parameters plus "id" and "bytes" (the body's length). */
    public List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/sticker_zip/") && path.endsWith(".zip")) {
                String category = decode(path.substring("/sticker_zip/".length(), path.length() - ".zip".length()));
                send(exchange, 200, "application/zip", stickerZip(category));
                return;
            }
            Map<String, String> params = params(path.length() > 0 ? path.substring(1) : "");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) params.putAll(params(query));
            String api = params.getOrDefault("api", "");
            if (tokenCheck != null && !tokenCheck.test(params.get("token"))) {
                json(exchange, 3, null);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            switch (api) {
                case "upl_img":
                case "upl_img_version_2": {
                    String imageId = store(params, body, imagesBySizeTime);
                    if (this.api != null) PictureHandlers.imageUploaded(this.api, params.get("token"), imageId, params.get("img_cat"));
                    JsonObject uploaded = idData("image_id", imageId);
                    // No review here: every picture is approved (is_app 1) as it arrives.
                    uploaded.addProperty("is_app", 1);
                    json(exchange, 0, uploaded);
                    break;
                }
                case "upl_file_version_2":
                    json(exchange, 0, idData("file_id", store(params, body, filesBySizeTime)));
                    break;
                case "check_image_existed":
                    json(exchange, 0, existed("image_id", imagesBySizeTime.get(sizeTime(params))));
                    break;
                case "check_video_existed":
                    json(exchange, 0, existed("file_id", filesBySizeTime.get(sizeTime(params))));
                    break;
                case "get_video_url": {
                    JsonObject data = new JsonObject();
                    data.addProperty("url", "http://" + ApiStandIn.host() + ":" + getPort() + "/api=load_file&token="
                            + params.getOrDefault("token", "") + "&file_id=" + params.getOrDefault("file_id", ""));
                    json(exchange, 0, data);
                    break;
                }
                case "down_stk_cat": {
                    String category = params.getOrDefault("sticker_cat_id", "");
                    JsonObject data = new JsonObject();
                    data.addProperty("cat_id", category);
                    data.addProperty("zip_file", "http://" + ApiStandIn.host() + ":" + getPort() + "/sticker_zip/" + category + ".zip");
                    JsonArray order = new JsonArray();
                    for (String sticker : stickerIds(category)) order.add(sticker);
                    data.add("order", order);
                    json(exchange, 0, data);
                    break;
                }
                default:
                    if (api.startsWith("load_")) {
                        byte[] bytes = stored.get(requestedId(params));
                        if (bytes != null) {
                            send(exchange, 200, "application/octet-stream", bytes);
                            return;
                        }
                        send(exchange, 404, "text/plain", "no such id".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    json(exchange, 5, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String store(Map<String, String> params, byte[] body, Map<String, String> bySizeTime) {
        String id = String.valueOf(ids.incrementAndGet());
        stored.put(id, body);
        if (params.containsKey("size") && params.containsKey("time")) {
            bySizeTime.put(sizeTime(params), id);
        }
        Map<String, String> upload = new LinkedHashMap<>(params);
        upload.put("id", id);
        upload.put("bytes", String.valueOf(body.length));
        uploads.add(upload);
        return id;
    }

    private static String requestedId(Map<String, String> params) {
        for (String key : new String[]{"img_id", "file_id", "image_id", "id", "sticker_id", "stk_id"}) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) return value;
        }
        return "";
    }

    private static String sizeTime(Map<String, String> params) {
        return params.get("size") + "/" + params.get("time");
    }

    private static JsonObject idData(String key, String id) {
        JsonObject data = new JsonObject();
        data.addProperty(key, id);
        return data;
    }

    private static JsonObject existed(String key, String id) {
        JsonObject data = new JsonObject();
        data.addProperty("is_existed", id != null);
        if (id != null) data.addProperty(key, id);
        return data;
    }

    private static List<String> stickerIds(String category) {
        List<String> stickers = new ArrayList<>();
        for (int i = 1; i <= STICKERS_PER_CATEGORY; i++) stickers.add(category + "0" + i);
        return stickers;
    }

    private static byte[] stickerZip(String category) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            List<String> stickers = stickerIds(category);
            for (int i = 0; i < stickers.size(); i++) {
                zip.putNextEntry(new ZipEntry(stickers.get(i) + ".png"));
                zip.write(png(Color.getHSBColor(i / (float) stickers.size(), 0.6f, 0.9f)));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry("thumbnail.png"));
            zip.write(png(Color.GRAY));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillOval(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Splits "k=v&k2=v2" (the path form or a query); '+' stays '+', as the app's ids need. */
    private static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void json(HttpExchange exchange, int code, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        if (data != null) body.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
