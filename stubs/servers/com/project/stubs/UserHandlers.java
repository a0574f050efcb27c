// Stand-in handlers for the people and profile calls: profiles (get_user_inf,
// get_user_inf_version_2, get_basic_inf, get_my_page_inf), the people lists (loader_list_meet_people,
// list_user_profile, search_by_name), appeal comment, avatar, location and notify token updates,
// banners, the backend settings, the CM code and the accessed-pages log. Also makes the seed users
// that the lists show next to the accounts that sign up. The age-check server (get_verify_age,
// verify_age) answers here too, behind the HTTP front of startAgeCheck.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;
import com.project.stubs.HandlerSupport.Person;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class UserHandlers {
    /** Seed users made with every stand-in. */
    public static final int SEED_USERS = 8;
    public static final int SEED_POINTS = 1000;

    /** meet-people distance choices (MeetPeopleSettingUtils): near, city, region, country, world. */
    private static final double[] DISTANCE_KM = {10, 50, 300, 1500, Double.MAX_VALUE};
    private static final int FILTER_NEW_REGISTER = 1;
    private static final int FILTER_CALL_WAITING = 2;
    private static final int FILTER_NEVER_SEND = 3;
    private static final int SORT_REGISTER_TIME = 2;
    /** "New register" means registered within this many days. */
    private static final int NEW_REGISTER_DAYS = 7;

    private UserHandlers() {
    }

    static void install(ApiStandIn server) {
        seed(server);
        HandlerSupport.register(server, "get_user_inf", r -> userInfo(r, false));
        HandlerSupport.register(server, "get_user_inf_version_2", r -> userInfo(r, true));
        HandlerSupport.register(server, "get_basic_inf", UserHandlers::basicInfo);
        HandlerSupport.register(server, "get_my_page_inf", UserHandlers::myPage);
        HandlerSupport.register(server, "loader_list_meet_people", r -> people(r, true));
        HandlerSupport.register(server, "list_user_profile", r -> people(r, false));
        HandlerSupport.register(server, "search_by_name", UserHandlers::searchByName);
        HandlerSupport.register(server, "get_appeal_comment", UserHandlers::appealComment);
        HandlerSupport.register(server, "update_appeal_comment", UserHandlers::updateAppealComment);
        HandlerSupport.register(server, "upd_ava", UserHandlers::updateAvatar);
        HandlerSupport.register(server, "upd_loc", UserHandlers::updateLocation);
        HandlerSupport.register(server, "upd_noti_token", UserHandlers::updateNotifyToken);
        HandlerSupport.register(server, "get_backend_setting", UserHandlers::backendSetting);
        HandlerSupport.register(server, "list_banner_client", UserHandlers::banners);
        HandlerSupport.register(server, "get_cm_code_by_user_id", UserHandlers::cmCode);
        HandlerSupport.register(server, "log_user_accessed_page", UserHandlers::accessedPage);
        HandlerSupport.register(server, "get_verify_age", UserHandlers::ageCheck);
        HandlerSupport.register(server, "verify_age", UserHandlers::verifyAge);
    }

    /**
     * Seed users: names put together from syllables, alternating gender, ages from 21 up, regions
     * 1 to 5, places a few km apart, some waiting for calls, each with one status post.
     */
    private static void seed(ApiStandIn server) {
        String[] first = {"Ha", "Mi", "Ri", "Sa", "Yu", "Na", "Ko", "Ta"};
        String[] second = {"na", "ko", "ki", "to", "mi", "ra"};
        long now = System.currentTimeMillis();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        for (int i = 0; i < SEED_USERS; i++) {
            Account account = server.createAccount();
            account.userName = first[i % first.length] + second[(i * 5) % second.length];
            account.gender = i % 2;
            account.birthday = String.format(Locale.US, "%04d%02d%02d",
                    calendar.get(java.util.Calendar.YEAR) - 21 - 3 * i, 1 + i, 10 + i);
            account.region = 1 + i % 5;
            account.point = SEED_POINTS;
            account.finishRegister = 1;
            account.voiceWaiting = i % 3 == 0;
            account.videoWaiting = i % 4 == 0;
            account.profile.addProperty("abt", "Hello, I am " + account.userName + ".");
            account.profile.addProperty("job", i % 4);
            Person person = HandlerSupport.person(server, account);
            person.registered = now - (i + 1) * HandlerSupport.DAY_MILLIS;
            person.lastSeen = now - (i + 1) * 60 * 60 * 1000L;
            person.latitude = 35.60 + 0.05 * i;
            person.longitude = 139.70 + 0.04 * i;
            person.located = true;
            person.participatesInRanking = true;
            BuzzHandlers.post(server, account, account.userName + " joined the timeline.", 0, person.registered);
        }
    }

    // ---- profiles ----

    private static Reply userInfo(Request request, boolean leavesFootprint) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String id = request.string("req_user_id");
        Account user = id == null || id.isEmpty() ? me : request.server.account(id);
        if (user == null || user.status != StartHandlers.STATUS_ACTIVE) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        boolean self = user == me;
        if (!self && ConnectionHandlers.blockedEitherWay(request.server, me.userId, user.userId)) {
            return Reply.error(HandlerSupport.CODE_BLOCKED);
        }
        if (leavesFootprint && !self) {
            ConnectionHandlers.leaveFootprint(request.server, me, user);
        }
        return Reply.ok(userInfoJson(request.server, me, user));
    }

    /** The UserInfoResponse of user as me sees it. */
    static JsonObject userInfoJson(ApiStandIn server, Account me, Account user) {
        boolean self = me.userId.equals(user.userId);
        JsonObject data = HandlerSupport.personJson(server, me, user);
        for (java.util.Map.Entry<String, JsonElement> field : user.profile.entrySet()) {
            if (!data.has(field.getKey()) && (self || !"bir".equals(field.getKey()))) {
                data.add(field.getKey(), field.getValue());
            }
        }
        for (String key : new String[]{"bdy_tpe", "lkg_for", "inters", "measurements"}) {
            if (!data.has(key) || !data.get(key).isJsonArray()) {
                data.add(key, new JsonArray());
            }
        }
        data.addProperty("frd_num", ChatHistoryHandlers.contacts(server, user.userId).size());
        data.addProperty("fav_num", ConnectionHandlers.favouritesOf(server, user.userId).size());
        data.addProperty("fvt_num", ConnectionHandlers.favouritedBy(server, user.userId).size());
        data.addProperty("my_footprint_num", ConnectionHandlers.visitedBy(server, user.userId).size());
        data.addProperty("point", self ? user.point : 0);
        List<String> gifts = GiftPointHandlers.giftsReceived(server, user.userId);
        data.addProperty("gift_num", gifts.size());
        JsonArray giftIds = new JsonArray();
        for (String gift : gifts) {
            giftIds.add(gift);
        }
        data.add("lst_gift", giftIds);
        data.addProperty("bckstg_num", PictureHandlers.backstage(server, user.userId).size());
        data.addProperty("bckstg_pri", PictureHandlers.UNLOCK_BACKSTAGE_POINTS);
        List<JsonObject> publicImages = PictureHandlers.publicImages(server, me, user);
        data.addProperty("pbimg_num", publicImages.size());
        data.add("lst_public_image", HandlerSupport.array(HandlerSupport.page(publicImages, 0, 6)));
        data.addProperty("is_frd", !self && ChatHistoryHandlers.contacted(server, me.userId, user.userId) ? 1 : 0);
        data.addProperty("last_msg", self ? "" : ChatHistoryHandlers.lastMessage(server, me.userId, user.userId));
        data.addProperty("is_alt", !self && ConnectionHandlers.alertOn(server, me.userId, user.userId) ? 1 : 0);
        data.addProperty("auto_region", user.region);
        data.addProperty("buzz_number", BuzzHandlers.postsOf(server, user.userId).size());
        data.addProperty("chat_point", ChatHistoryHandlers.CHAT_POINTS);
        data.addProperty("application_name", "");
        data.addProperty("update_email_flag", user.email == null ? 0 : 1);
        data.addProperty("reviewing_avatar", "");
        data.addProperty("allow_send_gift", true);
        data.addProperty("noti_new_timeline_num", self ? NotificationHandlers.unreadCount(server, user.userId) : 0);
        // The app keeps the asker's default template from every user info answer (UserInfoResponse.updateData).
        JsonObject template = TemplateHandlers.defaultTemplate(server, me);
        data.addProperty("default_template_id", template == null ? "" : template.get("template_id").getAsString());
        data.addProperty("default_template", template == null ? "" : template.get("template_content").getAsString());
        data.addProperty("default_file_id_template", template == null ? "" : template.get("file_id").getAsString());
        data.addProperty("default_file_type_template", template == null ? 0 : template.get("file_type").getAsInt());
        return data;
    }

    private static Reply basicInfo(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Account user = HandlerSupport.active(request.server, request.string("req_user_id"));
        if (user == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        JsonObject data = HandlerSupport.personJson(request.server, me, user);
        data.addProperty("memo", ChatHistoryHandlers.memo(request.server, me.userId, user.userId));
        data.addProperty("chat_pnt", ChatHistoryHandlers.CHAT_POINTS);
        return Reply.ok(data);
    }

    private static Reply myPage(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        JsonObject data = new JsonObject();
        data.addProperty("bckstg_num", PictureHandlers.backstage(server, me.userId).size());
        data.addProperty("checkout_num", ConnectionHandlers.visitorsOf(server, me.userId).size());
        data.addProperty("fvt_num", ConnectionHandlers.favouritedBy(server, me.userId).size());
        data.addProperty("noti_like_num", NotificationHandlers.unreadLikes(server, me.userId));
        data.addProperty("buzz_number", BuzzHandlers.postsOf(server, me.userId).size());
        return Reply.ok(data);
    }

    // ---- people lists ----

    /**
     * The people around: every other active, unblocked user inside the age range, the distance
     * class and the regions asked, narrowed by the filter (new registrations, waiting for calls,
     * never written to) and "new login" (seen within a day), sorted by last login or registration.
     */
    private static Reply people(Request request, boolean withTelop) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        int lowerAge = request.integer("lower_age", 0);
        int upperAge = request.integer("upper_age", Integer.MAX_VALUE);
        int distance = request.integer("distance", DISTANCE_KM.length - 1);
        double maxKm = DISTANCE_KM[Math.max(0, Math.min(distance, DISTANCE_KM.length - 1))];
        int filter = request.integer("filter", 0);
        boolean newLogin = request.bool("is_new_login", false);
        List<String> regions = HandlerSupport.strings(request, "region");
        Person mine = HandlerSupport.person(server, me);
        if (request.body.has("lat") && request.body.has("long")
                && (HandlerSupport.number(request, "lat", 0) != 0 || HandlerSupport.number(request, "long", 0) != 0)) {
            mine.latitude = HandlerSupport.number(request, "lat", 0);
            mine.longitude = HandlerSupport.number(request, "long", 0);
            mine.located = true;
        }
        long now = System.currentTimeMillis();
        List<Account> found = new ArrayList<>();
        for (Account other : HandlerSupport.activeAccounts(server)) {
            if (other == me || ConnectionHandlers.blockedEitherWay(server, me.userId, other.userId)) {
                continue;
            }
            Person person = HandlerSupport.person(server, other);
            int age = HandlerSupport.age(other);
            if (age > 0 && (age < lowerAge || age > upperAge)) {
                continue;
            }
            if (mine.located && person.located && HandlerSupport.distance(server, me, other) > maxKm) {
                continue;
            }
            if (!regions.isEmpty() && !regions.contains(String.valueOf(other.region))) {
                continue;
            }
            if (newLogin && now - person.lastSeen > HandlerSupport.DAY_MILLIS) {
                continue;
            }
            if (filter == FILTER_NEW_REGISTER && now - person.registered > NEW_REGISTER_DAYS * HandlerSupport.DAY_MILLIS) {
                continue;
            }
            if (filter == FILTER_CALL_WAITING && !other.voiceWaiting && !other.videoWaiting) {
                continue;
            }
            if (filter == FILTER_NEVER_SEND && ChatHistoryHandlers.sentTo(server, me.userId, other.userId)) {
                continue;
            }
            found.add(other);
        }
        sort(server, found, request.integer("sort_type", 1));
        Reply reply = Reply.ok(HandlerSupport.array(peopleJson(server, me,
                HandlerSupport.page(found, request.integer("skip", 0), request.integer("take", 0)))));
        if (withTelop) {
            reply.envelope.addProperty("update_telop", NotificationHandlers.telopChanged(server, me));
        }
        return reply;
    }

    private static Reply searchByName(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        String name = request.string("user_name");
        String wanted = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        int filter = request.integer("filter", 0);
        List<Account> found = new ArrayList<>();
        for (Account other : HandlerSupport.activeAccounts(server)) {
            if (other == me || ConnectionHandlers.blockedEitherWay(server, me.userId, other.userId)
                    || !other.userName.toLowerCase(Locale.ROOT).contains(wanted)) {
                continue;
            }
            if (filter == FILTER_CALL_WAITING && !other.voiceWaiting && !other.videoWaiting) {
                continue;
            }
            found.add(other);
        }
        sort(server, found, 1);
        return Reply.ok(HandlerSupport.array(peopleJson(server, me,
                HandlerSupport.page(found, request.integer("skip", 0), request.integer("take", 0)))));
    }

    private static void sort(ApiStandIn server, List<Account> list, int sortType) {
        Comparator<Account> order = sortType == SORT_REGISTER_TIME
                ? Comparator.comparingLong(a -> -HandlerSupport.person(server, a).registered)
                : Comparator.comparingLong(a -> -HandlerSupport.person(server, a).lastSeen);
        list.sort(order.thenComparing(a -> a.userId));
    }

    private static List<JsonObject> peopleJson(ApiStandIn server, Account me, List<Account> accounts) {
        List<JsonObject> list = new ArrayList<>();
        for (Account account : accounts) {
            list.add(HandlerSupport.personJson(server, me, account));
        }
        return list;
    }

    // ---- profile updates ----

    private static Reply appealComment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("appeal_comment", HandlerSupport.profileString(me, "appeal_comment"));
        data.addProperty("appeal_comment_time", HandlerSupport.profileString(me, "appeal_comment_time"));
        return Reply.ok(data);
    }

    private static Reply updateAppealComment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String comment = request.string("appeal_comment");
        me.profile.addProperty("appeal_comment", comment == null ? "" : comment);
        me.profile.addProperty("appeal_comment_time", HandlerSupport.time(System.currentTimeMillis()));
        JsonObject data = new JsonObject();
        data.addProperty("appeal_comment", HandlerSupport.profileString(me, "appeal_comment"));
        data.addProperty("appeal_comment_time", HandlerSupport.profileString(me, "appeal_comment_time"));
        data.addProperty("is_reviewed", true);
        return Reply.ok(data);
    }

    /** Makes one of the caller's own pictures the avatar (2 for a picture of someone else). */
    private static Reply updateAvatar(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String imageId = request.string("img_id");
        String owner = PictureHandlers.ownerOf(request.server, imageId);
        if (imageId == null || imageId.isEmpty() || (owner != null && !owner.equals(me.userId))) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        me.avatarId = imageId;
        return Reply.ok(imageId);
    }

    private static Reply updateLocation(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Person person = HandlerSupport.person(request.server, me);
        person.latitude = HandlerSupport.number(request, "lat", 0);
        person.longitude = HandlerSupport.number(request, "long", 0);
        person.located = true;
        return Reply.ok(person.latitude + "," + person.longitude);
    }

    private static Reply updateNotifyToken(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Person person = HandlerSupport.person(request.server, me);
        person.notifyToken = request.string("notify_token");
        person.deviceType = request.integer("device_type", 0);
        return Reply.ok(person.notifyToken);
    }

    /** The settings that the app copies into its preferences after code 7 (BackendSetting). */
    private static Reply backendSetting(Request request) {
        StartHandlers.AppSettings settings = StartHandlers.settings(request.server);
        JsonObject data = new JsonObject();
        data.addProperty("switch_browser_android_version", settings.switchBrowserVersion);
        data.addProperty("get_free_point_android", settings.freePoint);
        data.addProperty("turn_off_user_info_android", settings.turnOffUserInfo);
        data.addProperty("turn_off_show_news_android", settings.turnOffShowNews);
        data.addProperty("turn_off_show_ranking_android", settings.turnOffShowRanking);
        data.addProperty("save_img_pnt", PictureHandlers.SAVE_IMAGE_POINTS);
        data.addProperty("onl_alt_pnt", ConnectionHandlers.ONLINE_ALERT_POINTS);
        data.addProperty("bckstg_time", PictureHandlers.BACKSTAGE_UNLOCK_HOURS);
        data.addProperty("bckstg_pri", PictureHandlers.UNLOCK_BACKSTAGE_POINTS);
        return Reply.ok(data);
    }

    /** The seed banners (ApiTeLopResponse): each opens an in-app page by its "act" link. */
    private static Reply banners(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String[] acts = {"mission", "ranking", "my_page"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < acts.length; i++) {
            JsonObject banner = new JsonObject();
            banner.addProperty("banner_id", "banner" + (i + 1));
            banner.addProperty("title", "Banner " + (i + 1) + ": " + acts[i].replace('_', ' '));
            banner.addProperty("image_id", "banner_image_" + (i + 1));
            banner.addProperty("url", "app://banner?act=" + acts[i]);
            list.add(banner);
        }
        Reply reply = Reply.ok(list);
        reply.envelope.addProperty("update_telop", NotificationHandlers.telopChanged(request.server, me));
        return reply;
    }

    /** The user's code for the age check: a fixed function of the user id. */
    private static Reply cmCode(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cm_code", String.format(Locale.US, "CM%08X", me.userId.hashCode()));
        return Reply.ok(data);
    }

    private static Reply accessedPage(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Person person = HandlerSupport.person(request.server, me);
        person.accessedPages.add(String.valueOf(request.integer("page", 0)));
        return Reply.ok(HandlerSupport.array(toJson(person.accessedPages)));
    }

    private static List<JsonElement> toJson(Iterable<String> values) {
        List<JsonElement> list = new ArrayList<>();
        for (String value : values) {
            list.add(new com.google.gson.JsonPrimitive(value));
        }
        return list;
    }

    // ---- age check (RetrofitWebService: /verify_age.php?token=, GET reads, multipart POST sends) ----

    private static final String[] AGE_FIELDS = {"name1", "name2", "kana1", "kana2", "birthd", "birthm", "birthy", "is_japan"};

    /** The age check the account sent (VerifyAgeResponse), or empty names when none was sent. */
    private static Reply ageCheck(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject sent = me.profile.getAsJsonObject("age_check");
        return Reply.ok(sent != null ? sent : new JsonObject());
    }

    /** Stores the names, birthday and nationality with the picture's size; 1 when a part is missing. */
    private static Reply verifyAge(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject sent = new JsonObject();
        for (String field : AGE_FIELDS) {
            String value = request.string(field);
            if (value == null || value.isEmpty()) {
                return Reply.error(1);
            }
            sent.addProperty(field, value);
        }
        if (request.integer("picture_size", 0) <= 0) {
            return Reply.error(1);
        }
        sent.addProperty("picture_size", request.integer("picture_size", 0));
        // Sent and waiting for review.
        sent.addProperty("status", "0");
        me.profile.add("age_check", sent);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "");
        return Reply.ok(data);
    }

    /**
     * The age-check server's HTTP front on this host and port: GET /verify_age.php?token= becomes
     * get_verify_age, a multipart POST becomes verify_age with its text parts as fields and the
     * picture's byte count as picture_size.
     */
    public static HttpServer startAgeCheck(ApiStandIn server, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ApiStandIn.host()), port), 0);
        http.createContext("/verify_age.php", exchange -> {
            try {
                JsonObject body = new JsonObject();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv[0].equals("token") && kv.length == 2) {
                        body.addProperty("token", URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
                if ("POST".equals(exchange.getRequestMethod())) {
                    body.addProperty("api", "verify_age");
                    multipart(exchange, body);
                } else {
                    body.addProperty("api", "get_verify_age");
                }
                byte[] answer = server.gson().toJson(server.answer(body)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } finally {
                exchange.close();
            }
        });
        http.start();
        return http;
    }

    /** Reads a multipart/form-data body: text parts as fields, a file part as its byte count. */
    private static void multipart(HttpExchange exchange, JsonObject body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        // ISO-8859-1 keeps one char per byte, so a file part's length is its byte count.
        String all = new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.substring(0, split).contains("filename=")) {
                body.addProperty(name.group(1) + "_size", content.length());
            } else {
                body.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
