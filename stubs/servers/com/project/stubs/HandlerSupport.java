// Shared helpers of the API stand-in's handler classes: the signed-in account of a call, times in
// the server's form, paging, the profile fields every people list carries, and the per-user facts
// the handlers keep beside ApiStandIn.Account (first and last seen, location, notify token). All
// handlers registered through register() run under one lock per server, so the stores they share
// need no locking of their own.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

final class HandlerSupport {
    /** Bad or missing parameters (an unknown id, a value out of range). */
    static final int CODE_WRONG_DATA = 2;
    /** The other user blocked the caller, or the caller blocked them. */
    static final int CODE_BLOCKED = 60;
    static final int CODE_NOT_ENOUGH_POINT = 70;
    /** The account is locked by the operator (StartHandlers.STATUS_LOCKED). */
    static final int CODE_ACCOUNT_LOCKED = 81;

    /** A user counts as online while their last call is this recent. */
    static final long ONLINE_MILLIS = 10 * 60 * 1000L;
    static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /** What the handlers know of a user beyond the account itself. */
    static final class Person {
        long registered = System.currentTimeMillis();
        long lastSeen;
        double latitude;
        double longitude;
        boolean located;
        String notifyToken;
        int deviceType;
        boolean participatesInRanking;
        final Set<String> accessedPages = new LinkedHashSet<>();
    }

    private HandlerSupport() {
    }

    /** Registers a handler that runs under the server's handler lock. */
    static void register(ApiStandIn server, String api, ApiStandIn.Handler handler) {
        Object lock = lock(server);
        server.register(api, request -> {
            synchronized (lock) {
                return handler.handle(request);
            }
        });
    }

    static Object lock(ApiStandIn server) {
        return server.store("handlers.lock", Object::new);
    }

    // ---- the caller ----

    /**
     * The active account the call's token belongs to, or null (then refusal() is the answer). It
     * marks the account as seen now; one that was offline comes online (online alerts fire).
     */
    static Account me(Request request) {
        Account account = request.account();
        if (account == null || account.status != StartHandlers.STATUS_ACTIVE) {
            return null;
        }
        Person person = person(request.server, account);
        long now = System.currentTimeMillis();
        boolean cameOnline = now - person.lastSeen >= ONLINE_MILLIS;
        person.lastSeen = now;
        if (cameOnline) {
            ConnectionHandlers.cameOnline(request.server, account);
        }
        return account;
    }

    /** 3 for an unknown token, 81 for a locked account's token, 80 for the token of an account that is gone. */
    static Reply refusal(Request request) {
        return Reply.error(request.account() == null ? ApiStandIn.CODE_BAD_TOKEN
                : request.account().status == StartHandlers.STATUS_LOCKED ? CODE_ACCOUNT_LOCKED : ApiStandIn.CODE_USER_NOT_EXIST);
    }

    /** An active account by id, or null. */
    static Account active(ApiStandIn server, String userId) {
        Account account = server.account(userId);
        return account == null || account.status != StartHandlers.STATUS_ACTIVE ? null : account;
    }

    static Person person(ApiStandIn server, Account account) {
        Map<String, Person> people = server.store("people.extra", ConcurrentHashMap::new);
        return people.computeIfAbsent(account.userId, id -> new Person());
    }

    static List<Account> activeAccounts(ApiStandIn server) {
        List<Account> list = new ArrayList<>();
        for (Account account : server.accounts()) {
            if (account.status == StartHandlers.STATUS_ACTIVE) {
                list.add(account);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(a.userId), Long.parseLong(b.userId)));
        return list;
    }

    // ---- times ----

    /** A time in the server's form, yyyyMMddHHmmss in GMT. */
    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(GMT);
        return format.format(new Date(millis));
    }

    /** A chat time, yyyyMMddHHmmssSSS in GMT. */
    static String chatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        format.setTimeZone(GMT);
        return format.format(new Date(millis));
    }

    /** Reads a server time (with or without milliseconds); -1 for empty or unreadable text. */
    static long parseTime(String text) {
        if (text == null) {
            return -1;
        }
        String value = text.trim();
        String pattern = value.length() == 17 ? "yyyyMMddHHmmssSSS" : value.length() == 14 ? "yyyyMMddHHmmss" : null;
        if (pattern == null) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(GMT);
        format.setLenient(false);
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Age in whole years from a yyyyMMdd birthday; 0 when there is none. */
    static int age(Account account) {
        if (account.birthday == null || account.birthday.length() < 8) {
            return 0;
        }
        try {
            int year = Integer.parseInt(account.birthday.substring(0, 4));
            int month = Integer.parseInt(account.birthday.substring(4, 6));
            int day = Integer.parseInt(account.birthday.substring(6, 8));
            Calendar now = Calendar.getInstance(GMT);
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- lists ----

    static <T> List<T> page(List<T> list, int skip, int take) {
        int from = Math.max(0, Math.min(skip, list.size()));
        int to = take <= 0 ? list.size() : Math.min(list.size(), from + take);
        return new ArrayList<>(list.subList(from, to));
    }

    static List<String> strings(Request request, String key) {
        JsonElement value = request.body.get(key);
        List<String> list = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                if (!element.isJsonNull()) {
                    list.add(element.getAsString());
                }
            }
        } else if (value != null && value.isJsonPrimitive()) {
            list.add(value.getAsString());
        }
        return list;
    }

    static double number(Request request, String key, double fallback) {
        JsonElement value = request.body.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsDouble();
    }

    // ---- profile fields ----

    static String profileString(Account account, String key) {
        JsonElement value = account.profile.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    static int profileInt(Account account, String key, int fallback) {
        JsonElement value = account.profile.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return fallback;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean isOnline(ApiStandIn server, Account account) {
        return System.currentTimeMillis() - person(server, account).lastSeen < ONLINE_MILLIS;
    }

    /** Great-circle distance in km; 0 when either user has no location. */
    static double distance(ApiStandIn server, Account viewer, Account other) {
        Person a = person(server, viewer);
        Person b = person(server, other);
        if (!a.located || !b.located) {
            return 0;
        }
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h))) * 10) / 10.0;
    }

    /**
     * The fields that every people list of the app reads for one user (MeetPeople,
     * PeopleConnection, GetBasicInfoResponse, UserInfoResponse, CallLog, Ranking, ...), as seen by
     * viewer: favourite, contact, unread and distance are the viewer's. E-mail and birthday are
     * shown to the user alone.
     */
    static JsonObject personJson(ApiStandIn server, Account viewer, Account account) {
        Person person = person(server, account);
        JsonObject json = new JsonObject();
        json.addProperty("user_id", account.userId);
        json.addProperty("user_name", account.userName);
        json.addProperty("ava_id", account.avatarId);
        json.addProperty("ava_url_original", "");
        json.addProperty("ava_url_thumbnail", "");
        json.addProperty("gender", account.gender);
        json.addProperty("age", age(account));
        json.addProperty("region", account.region);
        json.addProperty("job", profileInt(account, "job", -1));
        json.addProperty("abt", profileString(account, "abt"));
        json.addProperty("status", profileString(account, "abt"));
        json.addProperty("appeal_comment", profileString(account, "appeal_comment"));
        json.addProperty("appeal_comment_time", profileString(account, "appeal_comment_time"));
        json.addProperty("type_of_man", profileString(account, "type_of_man"));
        json.addProperty("is_online", isOnline(server, account));
        json.addProperty("last_login", time(person.lastSeen > 0 ? person.lastSeen : person.registered));
        json.addProperty("long", person.longitude);
        json.addProperty("lat", person.latitude);
        json.addProperty("dist", viewer == null ? 0 : distance(server, viewer, account));
        json.addProperty("voice_call_waiting", account.voiceWaiting);
        json.addProperty("video_call_waiting", account.videoWaiting);
        json.addProperty("in_call", CallHandlers.inCall(server, account.userId));
        boolean self = viewer != null && viewer.userId.equals(account.userId);
        json.addProperty("email", self && account.email != null ? account.email : "");
        if (self && account.birthday != null) {
            json.addProperty("bir", account.birthday);
        }
        if (viewer != null && !self) {
            json.addProperty("is_fav", ConnectionHandlers.isFavourite(server, viewer.userId, account.userId) ? 1 : 0);
            json.addProperty("is_contacted", ChatHistoryHandlers.contacted(server, viewer.userId, account.userId));
            json.addProperty("unread_num", ChatHistoryHandlers.unread(server, viewer.userId, account.userId));
            long lastChat = ChatHistoryHandlers.lastChatTime(server, viewer.userId, account.userId);
            json.addProperty("last_chat_time", lastChat > 0 ? time(lastChat) : "");
        } else {
            json.addProperty("is_fav", 0);
            json.addProperty("is_contacted", false);
            json.addProperty("unread_num", 0);
            json.addProperty("last_chat_time", "");
        }
        return json;
    }

    /** The target's facts that the favourite, like, comment and gift answers carry. */
    static JsonObject targetFacts(ApiStandIn server, Account target) {
        JsonObject json = new JsonObject();
        json.addProperty("region", target.region);
        json.addProperty("appearance_time", time(person(server, target).registered));
        json.addProperty("age", age(target));
        json.addProperty("gender", target.gender);
        json.addProperty("job", profileInt(target, "job", -1));
        json.addProperty("type_of_man", profileString(target, "type_of_man"));
        return json;
    }

    static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    static <T> List<T> newestFirst(List<T> chronological) {
        List<T> list = new ArrayList<>(chronological);
        Collections.reverse(list);
        return list;
    }
}
