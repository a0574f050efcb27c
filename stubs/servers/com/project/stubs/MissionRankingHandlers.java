// Stand-in handlers for missions and the ranking: list_missions and update_mission_history (start a
// mission, take its reward), and get_ranking_list with update_participation_ranking. A started
// mission counts the caller's actions that the other handlers report through progress(), or, for
// missions about the profile or settings, checks the state itself; when its steps are done it waits
// for the reward. The ranking orders the participating users by the gift points they received in
// the day, week or month.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MissionRankingHandlers {
    /** Mission statuses (MissionConst). */
    static final int LOCKED = 1;
    static final int NOT_STARTED = 2;
    static final int IN_PROGRESS = 3;
    static final int FINISHED = 4;
    static final int EARNED = 5;
    /** Days the missions run from the first time the user lists them. */
    public static final int MISSION_DAYS = 7;
    private static final String OUT_OF_TIME = "000000";

    /** The seed missions: unique name, name, steps, reward points, and whether it is basic. */
    private static final Object[][] MISSIONS = {
            {"register_email", "Register your e-mail", 1, 20, true},
            {"set_avatar_image", "Set a profile picture", 1, 20, true},
            {"set_about_info", "Write about yourself", 1, 20, true},
            {"set_appeal_comment", "Write an appeal comment", 1, 20, true},
            {"add_favorite", "Add 3 favourites", 3, 30, true},
            {"like_buzz", "Like 3 posts", 3, 30, true},
            {"visit_notification_page", "Open your notifications", 1, 10, true},
            {"add_footprint", "Visit 5 profiles", 5, 50, false},
            {"comment_buzz", "Comment on 3 posts", 3, 50, false},
            {"make_call", "Make a call", 1, 50, false},
            {"set_call_waiting", "Wait for calls", 1, 30, false},
            {"upload_backstage_image", "Add a backstage picture", 1, 50, false},
            {"set_template", "Make a message template", 1, 30, false},
            {"send_message_by_template", "Send a message by template", 1, 50, false},
    };

    static final class Mission {
        int status;
        int steps;
    }

    static final class Missions {
        final long start = System.currentTimeMillis();
        final Map<String, Mission> byName = new LinkedHashMap<>();
    }

    static final class State {
        final Map<String, Missions> missions = new HashMap<>();
        /** The ranks each ranking type gave last time, and the best ones, by user. */
        final Map<Integer, Map<String, Integer>> lastRanks = new HashMap<>();
        final Map<Integer, Map<String, Integer>> bestRanks = new HashMap<>();
    }

    private MissionRankingHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("missions.ranking", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "list_missions", MissionRankingHandlers::listMissions);
        HandlerSupport.register(server, "update_mission_history", MissionRankingHandlers::updateMission);
        HandlerSupport.register(server, "get_ranking_list", MissionRankingHandlers::ranking);
        HandlerSupport.register(server, "update_participation_ranking", MissionRankingHandlers::participation);
    }

    // ---- missions ----

    private static Missions missions(ApiStandIn server, Account account) {
        return state(server).missions.computeIfAbsent(account.userId, id -> {
            Missions missions = new Missions();
            for (Object[] row : MISSIONS) {
                Mission mission = new Mission();
                mission.status = (Boolean) row[4] ? NOT_STARTED : LOCKED;
                missions.byName.put((String) row[0], mission);
            }
            return missions;
        });
    }

    private static Object[] row(String name) {
        for (Object[] row : MISSIONS) {
            if (row[0].equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static long secondsLeft(Missions missions) {
        long left = missions.start + MISSION_DAYS * HandlerSupport.DAY_MILLIS - System.currentTimeMillis();
        return Math.max(0, left / 1000);
    }

    /** One action of a user toward the mission of that name (counted while it runs). */
    static void progress(ApiStandIn server, Account account, String name) {
        Missions missions = missions(server, account);
        Mission mission = missions.byName.get(name);
        if (mission != null && mission.status == IN_PROGRESS && secondsLeft(missions) > 0) {
            mission.steps++;
            settle(server, account, name, mission);
        }
    }

    /** For the missions about the profile and settings: whether the state is reached. */
    private static Boolean stateReached(ApiStandIn server, Account account, String name) {
        switch (name) {
            case "register_email":
                return account.email != null && !account.email.isEmpty();
            case "set_avatar_image":
                return account.avatarId != null && !account.avatarId.isEmpty();
            case "set_about_info":
                return !HandlerSupport.profileString(account, "abt").isEmpty();
            case "set_appeal_comment":
                return !HandlerSupport.profileString(account, "appeal_comment").isEmpty();
            case "set_call_waiting":
                return account.voiceWaiting || account.videoWaiting;
            case "upload_backstage_image":
                return !PictureHandlers.backstage(server, account.userId).isEmpty();
            case "set_template":
                return TemplateHandlers.madeByUser(server, account) > 0;
            default:
                return null;
        }
    }

    /** Moves a running mission to FINISHED once its steps are done, and tells the user. */
    private static void settle(ApiStandIn server, Account account, String name, Mission mission) {
        int total = (Integer) row(name)[2];
        Boolean reached = stateReached(server, account, name);
        if (reached != null) {
            mission.steps = reached ? total : 0;
        }
        if (mission.status == IN_PROGRESS && mission.steps >= total) {
            mission.steps = total;
            mission.status = FINISHED;
            NotificationHandlers.add(server, account.userId, NotificationHandlers.NOTI_MISSION_COMPLETED, null, null,
                    (String) row(name)[1], (Integer) row(name)[3]);
        }
    }

    /** The MissionResponse of a user, after settling the state missions and the advance unlock. */
    private static JsonObject missionsJson(ApiStandIn server, Account account) {
        Missions missions = missions(server, account);
        boolean basicDone = true;
        for (Object[] row : MISSIONS) {
            Mission mission = missions.byName.get((String) row[0]);
            if (mission.status == IN_PROGRESS) {
                settle(server, account, (String) row[0], mission);
            }
            if ((Boolean) row[4] && mission.status != EARNED) {
                basicDone = false;
            }
        }
        JsonArray basic = new JsonArray();
        JsonArray advance = new JsonArray();
        int basicEarned = 0;
        int advanceEarned = 0;
        for (Object[] row : MISSIONS) {
            Mission mission = missions.byName.get((String) row[0]);
            boolean isBasic = (Boolean) row[4];
            if (!isBasic && basicDone && mission.status == LOCKED) {
                mission.status = NOT_STARTED;
            }
            JsonObject item = new JsonObject();
            item.addProperty("unique_name", (String) row[0]);
            item.addProperty("current_steps", mission.steps);
            item.addProperty("user_guide", "Start the mission, then: " + ((String) row[1]).toLowerCase());
            item.addProperty("name", (String) row[1]);
            item.addProperty("description", row[1] + " to earn " + row[3] + " points.");
            item.addProperty("total_steps", (Integer) row[2]);
            item.addProperty("point", (Integer) row[3]);
            item.addProperty("status", mission.status);
            (isBasic ? basic : advance).add(item);
            if (mission.status == EARNED) {
                if (isBasic) {
                    basicEarned++;
                } else {
                    advanceEarned++;
                }
            }
        }
        long left = secondsLeft(missions);
        JsonObject data = new JsonObject();
        data.addProperty("completed_basic_missions", basicEarned);
        data.addProperty("completed_advance_missions", advanceEarned);
        data.addProperty("total_basic_missions", basic.size());
        data.addProperty("total_advance_missions", advance.size());
        data.addProperty("can_start_mission", left > 0);
        data.addProperty("remaining_time", left > 0 ? String.valueOf(left) : OUT_OF_TIME);
        data.addProperty("unlock_advance_missions", basicDone);
        data.add("advance_missions", advance);
        data.add("basic_missions", basic);
        return data;
    }

    private static Reply listMissions(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        return Reply.ok(missionsJson(request.server, me));
    }

    /**
     * Starts a mission (status 3, from 2, while the time runs) or takes its reward (status 5, from
     * 4: the points are added). Any other change is refused with 2. Answers the missions.
     */
    private static Reply updateMission(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Missions missions = missions(server, me);
        missionsJson(server, me);
        String name = request.string("unique_name");
        Mission mission = name == null ? null : missions.byName.get(name);
        int status = request.integer("status", 0);
        if (mission == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (status == IN_PROGRESS && mission.status == NOT_STARTED && secondsLeft(missions) > 0) {
            mission.status = IN_PROGRESS;
            mission.steps = 0;
            settle(server, me, name, mission);
        } else if (status == EARNED && mission.status == FINISHED) {
            mission.status = EARNED;
            me.point += (Integer) row(name)[3];
        } else {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        return Reply.ok(missionsJson(server, me));
    }

    // ---- ranking ----

    /** Ranking of type 1 (day), 2 (week) or 3 (month): participants by gift points received. */
    private static Reply ranking(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        int type = request.integer("type", 1);
        int days = type == 2 ? 7 : type == 3 ? 30 : 1;
        long since = System.currentTimeMillis() - days * HandlerSupport.DAY_MILLIS;
        List<Account> ranked = new ArrayList<>();
        Map<String, Integer> scores = new HashMap<>();
        for (Account account : HandlerSupport.activeAccounts(server)) {
            if (HandlerSupport.person(server, account).participatesInRanking) {
                ranked.add(account);
                scores.put(account.userId, GiftPointHandlers.giftPointsReceived(server, account.userId, since));
            }
        }
        ranked.sort((a, b) -> scores.get(a.userId).equals(scores.get(b.userId))
                ? a.userName.compareTo(b.userName) : Integer.compare(scores.get(b.userId), scores.get(a.userId)));
        State state = state(server);
        Map<String, Integer> last = state.lastRanks.computeIfAbsent(type, t -> new HashMap<>());
        Map<String, Integer> best = state.bestRanks.computeIfAbsent(type, t -> new HashMap<>());
        JsonArray list = new JsonArray();
        Map<String, Integer> now = new HashMap<>();
        for (int i = 0; i < ranked.size(); i++) {
            Account account = ranked.get(i);
            int rank = i + 1;
            Integer before = last.get(account.userId);
            int bestRank = Math.min(rank, best.getOrDefault(account.userId, rank));
            best.put(account.userId, bestRank);
            now.put(account.userId, rank);
            JsonObject item = new JsonObject();
            item.addProperty("age", HandlerSupport.age(account));
            item.addProperty("ava_id", account.avatarId);
            item.addProperty("best_rank", bestRank);
            item.addProperty("current_rank", rank);
            item.addProperty("flag", 1);
            item.addProperty("is_first_time", before == null);
            item.addProperty("last_login_time", HandlerSupport.time(HandlerSupport.person(server, account).lastSeen));
            item.addProperty("last_rank", before == null ? rank : before);
            item.addProperty("user_id", account.userId);
            item.addProperty("user_name", account.userName);
            item.addProperty("video_call_waiting", account.videoWaiting);
            item.addProperty("voice_call_waiting", account.voiceWaiting);
            list.add(item);
        }
        last.clear();
        last.putAll(now);
        return Reply.ok(list);
    }

    private static Reply participation(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        boolean on = request.bool("is_participation", false);
        HandlerSupport.person(request.server, me).participatesInRanking = on;
        return Reply.ok(String.valueOf(on));
    }
}
