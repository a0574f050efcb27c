// Stand-in handlers for calls: the call settings (get_call_waiting, set_call_waiting,
// setting_call), the point check before and during a call (check_call) and the call log
// (get_call_log_list). The log is made from the call start and end messages the chat stand-in
// passes on (SVOICE/SVIDEO "1"/"5", EVOICE/EVIDEO "code|startMessageId|seconds"; codes 3 and 7
// mean nobody answered).
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CallHandlers {
    public static final int VOICE_CALL_POINTS_PER_MINUTE = 50;
    public static final int VIDEO_CALL_POINTS_PER_MINUTE = 100;
    /** A call with no end message is taken as over after this long. */
    private static final long LONGEST_CALL_MILLIS = 3 * 60 * 60 * 1000L;
    private static final int CALL_TYPE_VIDEO = 1;
    private static final int LOG_OUTGOING = 1;
    private static final int LOG_INCOMING = 2;

    /** Appeal and callable hours of one user's call setting (the waiting flags are on Account). */
    static final class Setting {
        int appealMinutes;
        long appealSet;
        final List<Integer> hours = new ArrayList<>();
    }

    static final class Call {
        final String startId;
        final String caller;
        final String callee;
        final boolean video;
        final long start;
        long end;
        int seconds;
        boolean answered;

        Call(String startId, String caller, String callee, boolean video, long start) {
            this.startId = startId;
            this.caller = caller;
            this.callee = callee;
            this.video = video;
            this.start = start;
        }

        boolean open() {
            return end == 0 && System.currentTimeMillis() - start < LONGEST_CALL_MILLIS;
        }
    }

    static final class State {
        final Map<String, Setting> settings = new HashMap<>();
        final List<Call> calls = new ArrayList<>();
    }

    private CallHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("calls", State::new);
    }

    static void install(ApiStandIn server) {
        // Replaces the splash handler of the same name, so that the stored appeal and hours come back.
        HandlerSupport.register(server, "get_call_waiting", CallHandlers::getSetting);
        HandlerSupport.register(server, "set_call_waiting", CallHandlers::setSetting);
        HandlerSupport.register(server, "setting_call", CallHandlers::enableCall);
        HandlerSupport.register(server, "check_call", CallHandlers::checkCall);
        HandlerSupport.register(server, "get_call_log_list", CallHandlers::callLog);
    }

    static boolean inCall(ApiStandIn server, String userId) {
        for (Call call : state(server).calls) {
            if (call.open() && (call.caller.equals(userId) || call.callee.equals(userId))) {
                return true;
            }
        }
        return false;
    }

    /** A call start or end message from the chat. */
    static void callMessage(ApiStandIn server, ChatHistoryHandlers.Record record) {
        State state = state(server);
        if (record.type.equals("SVOICE") || record.type.equals("SVIDEO")) {
            state.calls.add(new Call(record.id, record.from, record.to, record.type.equals("SVIDEO"), record.time));
            Account caller = server.account(record.from);
            if (caller != null) {
                MissionRankingHandlers.progress(server, caller, "make_call");
            }
            return;
        }
        if (!record.type.equals("EVOICE") && !record.type.equals("EVIDEO")) {
            return;
        }
        String[] parts = record.value.split("\\|");
        Call found = null;
        for (Call call : state.calls) {
            boolean samePair = (call.caller.equals(record.from) && call.callee.equals(record.to))
                    || (call.caller.equals(record.to) && call.callee.equals(record.from));
            if (parts.length > 1 && call.startId.equals(parts[1])) {
                found = call;
                break;
            }
            if (samePair && call.end == 0) {
                found = call;
            }
        }
        if (found == null) {
            found = new Call(parts.length > 1 ? parts[1] : record.id, record.from, record.to,
                    record.type.equals("EVIDEO"), record.time);
            state.calls.add(found);
        }
        found.end = record.time;
        found.answered = parts.length > 0 && (parts[0].equals("2") || parts[0].equals("6"));
        try {
            found.seconds = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        } catch (NumberFormatException e) {
            found.seconds = 0;
        }
    }

    // ---- settings ----

    private static Setting setting(ApiStandIn server, Account account) {
        return state(server).settings.computeIfAbsent(account.userId, id -> new Setting());
    }

    /** The call setting (GetCallSettingResponse) as stored. */
    private static JsonObject settingJson(ApiStandIn server, Account account) {
        Setting setting = setting(server, account);
        JsonObject data = new JsonObject();
        data.addProperty("voice_call_waiting", account.voiceWaiting);
        data.addProperty("video_call_waiting", account.videoWaiting);
        data.addProperty("appeal_call_waiting", setting.appealMinutes);
        long left = setting.appealMinutes * 60L - (System.currentTimeMillis() - setting.appealSet) / 1000;
        data.addProperty("appeal_call_waiting_time", setting.appealMinutes == 0 ? 0 : (int) Math.max(0, left));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        data.addProperty("on_call_now", (account.voiceWaiting || account.videoWaiting)
                && (setting.hours.isEmpty() || setting.hours.contains(hour)));
        JsonArray hours = new JsonArray();
        for (Integer value : setting.hours) {
            hours.add(value);
        }
        data.add("on_call_times", hours);
        return data;
    }

    private static Reply getSetting(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        return Reply.ok(settingJson(request.server, me));
    }

    /** Stores the waiting flags, the appeal minutes and the callable hours; answers the setting. */
    private static Reply setSetting(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Setting setting = setting(request.server, me);
        me.voiceWaiting = request.bool("voice_call_waiting", me.voiceWaiting);
        me.videoWaiting = request.bool("video_call_waiting", me.videoWaiting);
        int appeal = request.integer("appeal_call_waiting", setting.appealMinutes);
        if (appeal != setting.appealMinutes) {
            setting.appealMinutes = appeal;
            setting.appealSet = System.currentTimeMillis();
        }
        if (request.body.has("on_call_times")) {
            setting.hours.clear();
            for (String hour : HandlerSupport.strings(request, "on_call_times")) {
                int value = (int) Double.parseDouble(hour);
                if (value < 0 || value > 23) {
                    return Reply.error(HandlerSupport.CODE_WRONG_DATA);
                }
                if (!setting.hours.contains(value)) {
                    setting.hours.add(value);
                }
            }
        }
        return Reply.ok(settingJson(request.server, me));
    }

    /** Turns waiting for both kinds of call on (is_enable_call 1) or off. */
    private static Reply enableCall(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        boolean on = request.integer("is_enable_call", 0) == 1;
        me.voiceWaiting = on;
        me.videoWaiting = on;
        return Reply.ok(String.valueOf(on));
    }

    // ---- calls ----

    /**
     * Whether the caller (caller_id; the caller or the callee may ask) has points for a minute of
     * the call (type 1 video, else voice): 70 with the caller's points when not; else the points
     * and after how many seconds the caller should be offered more points (when one minute's
     * worth is left).
     */
    private static Reply checkCall(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Account caller = HandlerSupport.active(server, request.string("caller_id"));
        Account receiver = HandlerSupport.active(server, request.string("rcv_id"));
        if (caller == null || receiver == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        if (caller == receiver || (me != caller && me != receiver)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (ConnectionHandlers.blockedEitherWay(server, caller.userId, receiver.userId)) {
            return Reply.error(HandlerSupport.CODE_BLOCKED);
        }
        int perMinute = request.integer("type", 0) == CALL_TYPE_VIDEO
                ? VIDEO_CALL_POINTS_PER_MINUTE : VOICE_CALL_POINTS_PER_MINUTE;
        JsonObject data = new JsonObject();
        data.addProperty("caller_point", caller.point);
        data.addProperty("allow_send_chat_in_video_call", true);
        if (caller.point < perMinute) {
            data.addProperty("show_diaglog_purchase_point", true);
            data.addProperty("time_to_show_dialog", 0);
            return new Reply(HandlerSupport.CODE_NOT_ENOUGH_POINT, data);
        }
        int minutes = caller.point / perMinute;
        data.addProperty("show_diaglog_purchase_point", true);
        data.addProperty("time_to_show_dialog", (minutes - 1) * 60);
        return Reply.ok(data);
    }

    /** The calls the caller made (call_log_type 1) or received (2), newest first (CallLog). */
    private static Reply callLog(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        int type = request.integer("call_log_type", LOG_OUTGOING);
        List<JsonObject> list = new ArrayList<>();
        for (Call call : HandlerSupport.newestFirst(state(server).calls)) {
            boolean mine = type == LOG_INCOMING ? call.callee.equals(me.userId) : call.caller.equals(me.userId);
            Account other = server.account(type == LOG_INCOMING ? call.caller : call.callee);
            if (!mine || other == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("user_id", other.userId);
            item.addProperty("user_name", other.userName);
            item.addProperty("ava_id", other.avatarId);
            item.addProperty("gender", other.gender);
            item.addProperty("call_type", call.video ? 2 : 1);
            item.addProperty("resp", call.end != 0 && !call.answered ? 1 : 0);
            item.addProperty("duration", call.seconds);
            item.addProperty("start_time", HandlerSupport.time(call.start));
            item.addProperty("is_calling", inCall(server, other.userId));
            item.addProperty("voice_call_waiting", other.voiceWaiting);
            item.addProperty("video_call_waiting", other.videoWaiting);
            list.add(item);
        }
        return Reply.ok(HandlerSupport.array(
                HandlerSupport.page(list, request.integer("skip", 0), request.integer("take", 0))));
    }
}
