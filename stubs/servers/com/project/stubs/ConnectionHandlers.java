// Stand-in handlers for the connections between users: favourites (add_fav, rmv_fav, lst_fav,
// lst_fvt), footprints left by opening a profile (lst_my_footprint, lst_chk_out,
// get_footprint_statistic), the attention counters (get_att_num), blocks (add_blk, rmv_blk,
// lst_blk), reports (rpt) and online alerts (add_onl_alt, get_onl_alt, list_online_alert).
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConnectionHandlers {
    /** Points an online alert costs when it is turned on. */
    public static final int ONLINE_ALERT_POINTS = 10;
    /** Days the footprint chart covers, today last. */
    private static final int STATISTIC_DAYS = 7;

    /** A directed link from one user to another at a time (favourite, footprint, block, alert). */
    static final class Link {
        final String from;
        final String to;
        long time;
        int value;
        /** The frequency of an online alert (alt_fre). */
        int frequency;

        Link(String from, String to, long time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    /** The state of one server's connections. */
    static final class State {
        final List<Link> favourites = new ArrayList<>();
        final List<Link> footprints = new ArrayList<>();
        /** Every profile visit (footprints keep only the latest per pair). */
        final List<Link> visits = new ArrayList<>();
        final List<Link> blocks = new ArrayList<>();
        final List<Link> alerts = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
        /** When each user last opened the list of visitors and of followers. */
        final Map<String, Long> visitorsSeen = new LinkedHashMap<>();
        final Map<String, Long> followersSeen = new LinkedHashMap<>();
    }

    private ConnectionHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("connections", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "add_fav", ConnectionHandlers::addFavourite);
        HandlerSupport.register(server, "rmv_fav", ConnectionHandlers::removeFavourite);
        HandlerSupport.register(server, "lst_fav", r -> list(r, "lst_fav"));
        HandlerSupport.register(server, "lst_fvt", r -> list(r, "lst_fvt"));
        HandlerSupport.register(server, "lst_my_footprint", r -> list(r, "lst_my_footprint"));
        HandlerSupport.register(server, "lst_chk_out", r -> list(r, "lst_chk_out"));
        HandlerSupport.register(server, "get_footprint_statistic", ConnectionHandlers::footprintStatistic);
        HandlerSupport.register(server, "get_att_num", ConnectionHandlers::attentionNumber);
        HandlerSupport.register(server, "add_blk", ConnectionHandlers::block);
        HandlerSupport.register(server, "rmv_blk", ConnectionHandlers::unblock);
        HandlerSupport.register(server, "lst_blk", ConnectionHandlers::blockList);
        HandlerSupport.register(server, "rpt", ConnectionHandlers::report);
        HandlerSupport.register(server, "add_onl_alt", ConnectionHandlers::addOnlineAlert);
        HandlerSupport.register(server, "get_onl_alt", ConnectionHandlers::getOnlineAlert);
        HandlerSupport.register(server, "list_online_alert", ConnectionHandlers::onlineAlertList);
    }

    // ---- queries used by the other handlers ----

    private static Link find(List<Link> links, String from, String to) {
        for (Link link : links) {
            if (link.from.equals(from) && link.to.equals(to)) {
                return link;
            }
        }
        return null;
    }

    static boolean isFavourite(ApiStandIn server, String from, String to) {
        return find(state(server).favourites, from, to) != null;
    }

    /** Ids of the users that userId made favourites, newest first. */
    static List<String> favouritesOf(ApiStandIn server, String userId) {
        return ends(state(server).favourites, userId, true);
    }

    /** Ids of the users that made userId a favourite, newest first. */
    static List<String> favouritedBy(ApiStandIn server, String userId) {
        return ends(state(server).favourites, userId, false);
    }

    /** Ids of the users whose profile userId opened, newest first. */
    static List<String> visitedBy(ApiStandIn server, String userId) {
        return ends(state(server).footprints, userId, true);
    }

    /** Ids of the users who opened userId's profile, newest first. */
    static List<String> visitorsOf(ApiStandIn server, String userId) {
        return ends(state(server).footprints, userId, false);
    }

    private static List<String> ends(List<Link> links, String userId, boolean outgoing) {
        List<String> ids = new ArrayList<>();
        for (Link link : HandlerSupport.newestFirst(sortedByTime(links))) {
            if ((outgoing ? link.from : link.to).equals(userId)) {
                ids.add(outgoing ? link.to : link.from);
            }
        }
        return ids;
    }

    private static List<Link> sortedByTime(List<Link> links) {
        List<Link> sorted = new ArrayList<>(links);
        sorted.sort((a, b) -> Long.compare(a.time, b.time));
        return sorted;
    }

    static boolean blockedEitherWay(ApiStandIn server, String a, String b) {
        State state = state(server);
        return find(state.blocks, a, b) != null || find(state.blocks, b, a) != null;
    }

    static boolean alertOn(ApiStandIn server, String from, String to) {
        Link link = find(state(server).alerts, from, to);
        return link != null && link.value == 1;
    }

    /** Opening someone's profile leaves (or renews) a footprint and tells them. */
    static void leaveFootprint(ApiStandIn server, Account visitor, Account visited) {
        State state = state(server);
        Link link = find(state.footprints, visitor.userId, visited.userId);
        long now = System.currentTimeMillis();
        if (link == null) {
            state.footprints.add(new Link(visitor.userId, visited.userId, now));
        } else {
            link.time = now;
        }
        state.visits.add(new Link(visitor.userId, visited.userId, now));
        NotificationHandlers.notify(server, visited.userId, NotificationHandlers.NOTI_CHECK_OUT, visitor, null);
        MissionRankingHandlers.progress(server, visitor, "add_footprint");
    }

    // ---- favourites ----

    private static Reply addFavourite(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Account target = HandlerSupport.active(server, request.string("req_user_id"));
        if (target == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        if (target == me) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (blockedEitherWay(server, me.userId, target.userId)) {
            return Reply.error(HandlerSupport.CODE_BLOCKED);
        }
        if (!isFavourite(server, me.userId, target.userId)) {
            state(server).favourites.add(new Link(me.userId, target.userId, System.currentTimeMillis()));
            NotificationHandlers.notify(server, target.userId, NotificationHandlers.NOTI_FAVOURITED, me, null);
            MissionRankingHandlers.progress(server, me, "add_favorite");
        }
        return Reply.ok(HandlerSupport.targetFacts(server, target));
    }

    private static Reply removeFavourite(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String target = request.string("fav_id");
        Link link = find(state(request.server).favourites, me.userId, target == null ? "" : target);
        if (link == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        state(request.server).favourites.remove(link);
        return Reply.ok(target);
    }

    /** The four people lists of the connection screen (PeopleConnection), newest first. */
    private static Reply list(Request request, String api) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        State state = state(server);
        boolean outgoing = api.equals("lst_fav") || api.equals("lst_my_footprint");
        List<Link> links = api.equals("lst_fav") || api.equals("lst_fvt") ? state.favourites : state.footprints;
        List<JsonObject> list = new ArrayList<>();
        for (Link link : HandlerSupport.newestFirst(sortedByTime(links))) {
            if (!(outgoing ? link.from : link.to).equals(me.userId)) {
                continue;
            }
            Account other = HandlerSupport.active(server, outgoing ? link.to : link.from);
            if (other == null || blockedEitherWay(server, me.userId, other.userId)) {
                continue;
            }
            JsonObject json = HandlerSupport.personJson(server, me, other);
            json.addProperty("check_out_time", HandlerSupport.time(link.time));
            json.addProperty("chk_time", link.time);
            json.addProperty("is_frd", ChatHistoryHandlers.contacted(server, me.userId, other.userId) ? 1 : 0);
            json.addProperty("application_name", "");
            list.add(json);
        }
        if (api.equals("lst_chk_out")) {
            state.visitorsSeen.put(me.userId, System.currentTimeMillis());
        } else if (api.equals("lst_fvt")) {
            state.followersSeen.put(me.userId, System.currentTimeMillis());
        }
        return Reply.ok(HandlerSupport.array(
                HandlerSupport.page(list, request.integer("skip", 0), request.integer("take", 0))));
    }

    /** Visitors per day over the last week (GMT days, yyyyMMdd), today last. */
    private static Reply footprintStatistic(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Map<String, Integer> days = new LinkedHashMap<>();
        for (Link visit : state(request.server).visits) {
            if (visit.to.equals(me.userId)) {
                days.merge(HandlerSupport.time(visit.time).substring(0, 8), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = STATISTIC_DAYS - 1; i >= 0; i--) {
            String day = HandlerSupport.time(now - i * HandlerSupport.DAY_MILLIS).substring(0, 8);
            JsonObject item = new JsonObject();
            item.addProperty("date", day);
            item.addProperty("footprint_number", days.getOrDefault(day, 0));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("footprint_statistics", list);
        return Reply.ok(data);
    }

    /** The counters of the top screens (GetAttentionNumberResponse, with update_telop). */
    private static Reply attentionNumber(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        State state = state(server);
        JsonObject data = new JsonObject();
        data.addProperty("checkout_num", visitorsOf(server, me.userId).size());
        data.addProperty("fav_num", favouritesOf(server, me.userId).size());
        data.addProperty("fvt_num", favouritedBy(server, me.userId).size());
        data.addProperty("my_footprint_num", visitedBy(server, me.userId).size());
        data.addProperty("new_checkout_num", countSince(state.footprints, me.userId, state.visitorsSeen.get(me.userId)));
        data.addProperty("new_fvt_num", countSince(state.favourites, me.userId, state.followersSeen.get(me.userId)));
        data.addProperty("noti_new_cmt_num", NotificationHandlers.unreadComments(server, me.userId));
        data.addProperty("noti_like_num", NotificationHandlers.unreadLikes(server, me.userId));
        data.addProperty("noti_num", NotificationHandlers.unreadCount(server, me.userId));
        data.addProperty("noti_new_timeline_num", BuzzHandlers.newPostsOfFavourites(server, me.userId));
        data.addProperty("on_call_now", CallHandlers.inCall(server, me.userId));
        data.addProperty("point", me.point);
        data.addProperty("unread_num", ChatHistoryHandlers.totalUnread(server, me.userId));
        Reply reply = Reply.ok(data);
        reply.envelope.addProperty("update_telop", NotificationHandlers.telopChanged(server, me));
        return reply;
    }

    private static int countSince(List<Link> links, String to, Long since) {
        int count = 0;
        for (Link link : links) {
            if (link.to.equals(to) && (since == null || link.time > since)) {
                count++;
            }
        }
        return count;
    }

    // ---- blocks and reports ----

    /** Blocks a user: both favourites between the two end. Answers the caller's new counts. */
    private static Reply block(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Account target = server.account(request.string("req_user_id"));
        if (target == null || target == me) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        State state = state(server);
        if (find(state.blocks, me.userId, target.userId) == null) {
            state.blocks.add(new Link(me.userId, target.userId, System.currentTimeMillis()));
        }
        state.favourites.removeIf(link -> (link.from.equals(me.userId) && link.to.equals(target.userId))
                || (link.from.equals(target.userId) && link.to.equals(me.userId)));
        return Reply.ok(counts(server, me));
    }

    private static Reply unblock(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String target = request.string("blk_user_id");
        Link link = find(state(request.server).blocks, me.userId, target == null ? "" : target);
        if (link == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        state(request.server).blocks.remove(link);
        return Reply.ok(counts(request.server, me));
    }

    private static JsonObject counts(ApiStandIn server, Account me) {
        JsonObject data = new JsonObject();
        data.addProperty("fav_num", favouritesOf(server, me.userId).size());
        data.addProperty("frd_num", ChatHistoryHandlers.contacts(server, me.userId).size());
        return data;
    }

    private static Reply blockList(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Link link : HandlerSupport.newestFirst(sortedByTime(state(request.server).blocks))) {
            Account other = request.server.account(link.to);
            if (!link.from.equals(me.userId) || other == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("user_id", other.userId);
            item.addProperty("user_name", other.userName);
            item.addProperty("ava_id", other.avatarId);
            item.addProperty("age", HandlerSupport.age(other));
            item.addProperty("gender", other.gender);
            item.addProperty("is_blocked", true);
            list.add(item);
        }
        return Reply.ok(HandlerSupport.array(
                HandlerSupport.page(list, request.integer("skip", 0), request.integer("take", 0))));
    }

    /** Keeps the report; the subject stays visible until someone reviews it (is_appear 1). */
    private static Reply report(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String subject = request.string("subject_id");
        if (subject == null || subject.isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        JsonObject report = new JsonObject();
        report.addProperty("reporter", me.userId);
        report.addProperty("subject_id", subject);
        report.addProperty("rpt_type", request.integer("rpt_type", 0));
        report.addProperty("subject_type", request.integer("subject_type", 0));
        report.addProperty("time", HandlerSupport.time(System.currentTimeMillis()));
        state(request.server).reports.add(report);
        JsonObject data = new JsonObject();
        data.addProperty("is_appear", 1);
        return Reply.ok(data);
    }

    /** Every report received so far, oldest first. */
    public static List<JsonObject> reports(ApiStandIn server) {
        synchronized (HandlerSupport.lock(server)) {
            return new ArrayList<>(state(server).reports);
        }
    }

    // ---- online alerts ----

    /**
     * Turns the alert on a user on (is_alt 1) or off, with its frequency (alt_fre). Turning it on
     * costs ONLINE_ALERT_POINTS (70 when the caller has fewer); the answer is the new balance.
     */
    private static Reply addOnlineAlert(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Account target = HandlerSupport.active(server, request.string("req_user_id"));
        if (target == null || target == me) {
            return Reply.error(target == null ? ApiStandIn.CODE_USER_NOT_EXIST : HandlerSupport.CODE_WRONG_DATA);
        }
        State state = state(server);
        Link link = find(state.alerts, me.userId, target.userId);
        int on = request.integer("is_alt", 0) == 1 ? 1 : 0;
        boolean turningOn = on == 1 && (link == null || link.value == 0);
        if (turningOn && me.point < ONLINE_ALERT_POINTS) {
            return Reply.error(HandlerSupport.CODE_NOT_ENOUGH_POINT);
        }
        if (link == null) {
            link = new Link(me.userId, target.userId, System.currentTimeMillis());
            state.alerts.add(link);
        }
        if (turningOn) {
            me.point -= ONLINE_ALERT_POINTS;
        }
        link.value = on;
        link.time = System.currentTimeMillis();
        link.frequency = request.integer("alt_fre", 0);
        return Reply.ok(String.valueOf(me.point));
    }

    /** Tells everyone with an alert on the user that they came online. */
    static void cameOnline(ApiStandIn server, Account account) {
        for (Link link : state(server).alerts) {
            if (link.to.equals(account.userId) && link.value == 1) {
                NotificationHandlers.notify(server, link.from, NotificationHandlers.NOTI_ONLINE_ALERT, account, null);
            }
        }
    }

    private static Reply getOnlineAlert(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String target = request.string("req_user_id");
        Link link = find(state(request.server).alerts, me.userId, target == null ? "" : target);
        JsonObject data = new JsonObject();
        data.addProperty("is_alt", link != null && link.value == 1 ? 1 : 0);
        data.addProperty("alt_fre", link == null ? 0 : link.frequency);
        return Reply.ok(data);
    }

    private static Reply onlineAlertList(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonArray list = new JsonArray();
        for (Link link : HandlerSupport.newestFirst(sortedByTime(state(request.server).alerts))) {
            Account other = HandlerSupport.active(request.server, link.to);
            if (!link.from.equals(me.userId) || link.value != 1 || other == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("user_id", other.userId);
            item.addProperty("user_name", other.userName);
            item.addProperty("ava_id", other.avatarId);
            list.add(item);
        }
        return Reply.ok(list);
    }
}
