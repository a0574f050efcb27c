// Stand-in handlers for what the app is told: the notification list (get_list_notification,
// click_push_notification), made by the other handlers through notify() when someone favourites,
// visits, likes, comments, replies, unlocks, posts or comes online under an alert; the notification settings (noti_set,
// get_noti_set); the news (list_news_client); the running text (get_realtime_telop_client, and the
// update_telop flag other answers carry); and warning popups (get_warning_popups,
// update_warning_popup_status).
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationHandlers {
    /** Notification types (Const.NOTI_*). */
    public static final int NOTI_CHECK_OUT = 2;
    public static final int NOTI_FAVOURITED = 4;
    public static final int NOTI_LIKE_BUZZ = 5;
    public static final int NOTI_LIKE_OTHER_BUZZ = 6;
    public static final int NOTI_COMMENT_BUZZ = 7;
    public static final int NOTI_COMMENT_OTHER_BUZZ = 8;
    public static final int NOTI_UNLOCK_BACKSTAGE = 9;
    public static final int NOTI_ONLINE_ALERT = 12;
    public static final int NOTI_FAVOURITE_POSTED = 19;
    public static final int NOTI_REPLY_COMMENT = 20;
    public static final int NOTI_MISSION_COMPLETED = 36;

    static final class Notice {
        final String id;
        final String to;
        final int type;
        final String from;
        final String buzzId;
        final String content;
        final int point;
        final long time;
        boolean read;

        Notice(String id, String to, int type, String from, String buzzId, String content, int point, long time) {
            this.id = id;
            this.to = to;
            this.type = type;
            this.from = from;
            this.buzzId = buzzId;
            this.content = content;
            this.point = point;
            this.time = time;
        }

        boolean isLike() {
            return type == NOTI_LIKE_BUZZ || type == NOTI_LIKE_OTHER_BUZZ;
        }

        boolean isComment() {
            return type == NOTI_COMMENT_BUZZ || type == NOTI_COMMENT_OTHER_BUZZ || type == NOTI_REPLY_COMMENT;
        }
    }

    static final class Popup {
        final String id;
        final String content;
        boolean seen;

        Popup(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    static final class State {
        final List<Notice> notices = new ArrayList<>();
        final Map<String, JsonObject> settings = new HashMap<>();
        final Map<String, List<Popup>> popups = new HashMap<>();
        /** The telop id each user last fetched. */
        final Map<String, String> telopSeen = new HashMap<>();
        JsonObject telop;
        int nextId = 1;
    }

    private NotificationHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("notifications", () -> {
            State state = new State();
            state.telop = telop("telop1", "Welcome! New members get a point bonus in the tutorial.",
                    System.currentTimeMillis());
            return state;
        });
    }

    static void install(ApiStandIn server) {
        state(server);
        HandlerSupport.register(server, "get_list_notification", NotificationHandlers::list);
        HandlerSupport.register(server, "click_push_notification", NotificationHandlers::clickPush);
        HandlerSupport.register(server, "noti_set", NotificationHandlers::saveSetting);
        HandlerSupport.register(server, "get_noti_set", NotificationHandlers::getSetting);
        HandlerSupport.register(server, "list_news_client", NotificationHandlers::news);
        HandlerSupport.register(server, "get_realtime_telop_client", NotificationHandlers::telopRequest);
        HandlerSupport.register(server, "get_warning_popups", NotificationHandlers::warningPopups);
        HandlerSupport.register(server, "update_warning_popup_status", NotificationHandlers::popupSeen);
    }

    /** Tells user "to" that "from" did something (type); nothing when they block each other. */
    static void notify(ApiStandIn server, String to, int type, Account from, String buzzId) {
        if (from != null && (from.userId.equals(to) || ConnectionHandlers.blockedEitherWay(server, from.userId, to))) {
            return;
        }
        add(server, to, type, from, buzzId, "", 0);
    }

    static void add(ApiStandIn server, String to, int type, Account from, String buzzId, String content, int point) {
        State state = state(server);
        state.notices.add(new Notice(String.valueOf(state.nextId++), to, type, from == null ? "" : from.userId,
                buzzId == null ? "" : buzzId, content, point, System.currentTimeMillis()));
    }

    static int unreadCount(ApiStandIn server, String userId) {
        int count = 0;
        for (Notice notice : state(server).notices) {
            if (notice.to.equals(userId) && !notice.read) {
                count++;
            }
        }
        return count;
    }

    static int unreadLikes(ApiStandIn server, String userId) {
        int count = 0;
        for (Notice notice : state(server).notices) {
            if (notice.to.equals(userId) && !notice.read && notice.isLike()) {
                count++;
            }
        }
        return count;
    }

    static int unreadComments(ApiStandIn server, String userId) {
        int count = 0;
        for (Notice notice : state(server).notices) {
            if (notice.to.equals(userId) && !notice.read && notice.isComment()) {
                count++;
            }
        }
        return count;
    }

    // ---- notifications ----

    private static JsonObject noticeJson(ApiStandIn server, Notice notice) {
        Account from = server.account(notice.from);
        JsonObject json = new JsonObject();
        json.addProperty("noti_type", notice.type);
        json.addProperty("time", HandlerSupport.time(notice.time));
        json.addProperty("user_id", notice.from);
        json.addProperty("user_name", from == null ? "" : from.userName);
        json.addProperty("buzz_id", notice.buzzId);
        json.addProperty("image_id", from == null ? "" : from.avatarId);
        json.addProperty("content", notice.content);
        json.addProperty("point", notice.point);
        json.addProperty("action_verify_age", "");
        json.addProperty("push_id", notice.id);
        json.addProperty("url", "");
        return json;
    }

    /**
     * The caller's notifications, newest first, older than time_stamp when given, only likes with
     * is_only_like. Loading the first page marks those shown as read.
     */
    private static Reply list(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        long before = HandlerSupport.parseTime(request.string("time_stamp"));
        boolean onlyLikes = request.bool("is_only_like", false);
        List<Notice> chosen = new ArrayList<>();
        for (Notice notice : HandlerSupport.newestFirst(state(server).notices)) {
            if (notice.to.equals(me.userId) && (!onlyLikes || notice.isLike())
                    && (before < 0 || notice.time < before)) {
                chosen.add(notice);
            }
        }
        if (before < 0) {
            for (Notice notice : chosen) {
                notice.read = true;
            }
            MissionRankingHandlers.progress(server, me, "visit_notification_page");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Notice notice : HandlerSupport.page(chosen, 0, request.integer("take", 0))) {
            list.add(noticeJson(server, notice));
        }
        return Reply.ok(HandlerSupport.array(list));
    }

    private static Reply clickPush(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String pushId = request.string("push_id");
        for (Notice notice : state(request.server).notices) {
            if (notice.id.equals(pushId) && notice.to.equals(me.userId)) {
                notice.read = true;
                return Reply.ok(pushId);
            }
        }
        return Reply.error(HandlerSupport.CODE_WRONG_DATA);
    }

    // ---- settings ----

    private static JsonObject setting(ApiStandIn server, Account account) {
        return state(server).settings.computeIfAbsent(account.userId, id -> {
            JsonObject setting = new JsonObject();
            for (String key : new String[]{"chat", "noti_chk_out", "noti_buzz", "andg_alt"}) {
                setting.addProperty(key, 0);
            }
            return setting;
        });
    }

    private static Reply saveSetting(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject setting = setting(request.server, me);
        for (String key : new String[]{"chat", "noti_chk_out", "noti_buzz", "andg_alt"}) {
            if (request.body.has(key)) {
                setting.addProperty(key, request.integer(key, 0));
            }
        }
        return Reply.ok(setting.toString());
    }

    /** The stored setting and the caller's favourites (ResponseNotificationSetting, with update_telop). */
    private static Reply getSetting(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonArray favourites = new JsonArray();
        for (String id : ConnectionHandlers.favouritesOf(request.server, me.userId)) {
            favourites.add(id);
        }
        JsonObject data = new JsonObject();
        data.add("fav_lst", favourites);
        data.add("setting", setting(request.server, me).deepCopy());
        Reply reply = Reply.ok(data);
        reply.envelope.addProperty("update_telop", telopChanged(request.server, me));
        return reply;
    }

    // ---- news, telop, popups ----

    /** The seed news (News) meant for the caller's gender (-1 for everyone). */
    private static Reply news(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        int gender = request.integer("gender", me.gender);
        String[] titles = {"Welcome to the app", "Tips for a good first message", "Call waiting explained"};
        int[] audience = {-1, 0, 1};
        long day = HandlerSupport.DAY_MILLIS;
        long start = HandlerSupport.person(request.server, me).registered - day;
        JsonArray list = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            if (audience[i] != -1 && audience[i] != gender) {
                continue;
            }
            JsonObject news = new JsonObject();
            news.addProperty("news_id", "news" + (i + 1));
            news.addProperty("title", titles[i]);
            news.addProperty("content", "<html><body><h3>" + titles[i] + "</h3><p>News number " + (i + 1)
                    + ".</p></body></html>");
            news.addProperty("banner_id", "news_banner_" + (i + 1));
            news.addProperty("from", HandlerSupport.time(start));
            news.addProperty("to", HandlerSupport.time(start + 30 * day));
            list.add(news);
        }
        return Reply.ok(list);
    }

    private static JsonObject telop(String id, String message, long start) {
        JsonObject telop = new JsonObject();
        telop.addProperty("id", id);
        telop.addProperty("message", message);
        telop.addProperty("start_time", start);
        telop.addProperty("end_time", start + HandlerSupport.DAY_MILLIS);
        telop.addProperty("num_minute", 10);
        telop.addProperty("num_repetition", 3);
        telop.addProperty("reservation", 0);
        return telop;
    }

    /** Replaces the running text (shown from now for a day); the next answers carry update_telop. */
    public static void setTelop(ApiStandIn server, String message) {
        synchronized (HandlerSupport.lock(server)) {
            State state = state(server);
            state.telop = telop("telop" + (state.nextId++), message, System.currentTimeMillis());
        }
    }

    /** Whether the running text changed since the user last fetched it. */
    static boolean telopChanged(ApiStandIn server, Account account) {
        State state = state(server);
        return !state.telop.get("id").getAsString().equals(state.telopSeen.get(account.userId));
    }

    private static Reply telopRequest(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        State state = state(request.server);
        state.telopSeen.put(me.userId, state.telop.get("id").getAsString());
        return Reply.ok(state.telop.deepCopy());
    }

    /** Gives a user a warning popup that get_warning_popups shows until it is marked seen. */
    public static String warn(ApiStandIn server, String userId, String content) {
        synchronized (HandlerSupport.lock(server)) {
            State state = state(server);
            Popup popup = new Popup("popup" + (state.nextId++), content);
            state.popups.computeIfAbsent(userId, id -> new ArrayList<>()).add(popup);
            return popup.id;
        }
    }

    private static Reply warningPopups(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonArray list = new JsonArray();
        for (Popup popup : state(request.server).popups.getOrDefault(me.userId, new ArrayList<>())) {
            if (!popup.seen) {
                JsonObject json = new JsonObject();
                json.addProperty("content", popup.content);
                json.addProperty("popup_id", popup.id);
                list.add(json);
            }
        }
        return Reply.ok(list);
    }

    private static Reply popupSeen(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String id = request.string("popup_id");
        for (Popup popup : state(request.server).popups.getOrDefault(me.userId, new ArrayList<>())) {
            if (popup.id.equals(id)) {
                popup.seen = true;
                return Reply.ok(id);
            }
        }
        return Reply.error(HandlerSupport.CODE_WRONG_DATA);
    }
}
