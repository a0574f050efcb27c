// Stand-in handlers for the chat history that the REST API serves: get_chat_history,
// get_new_chat_message, the conversation list (get_list_conversation, load_mark_reads,
// delete_conversation, get_number_unread), memos (update_memo), template file sends
// (prepare_send_message_file) and the sticker categories (list_default_sticker_category). The
// messages themselves travel over the chat socket: the chat stand-in hands every frame it takes
// from a signed-in client to record(), which keeps the conversation messages and read receipts.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatHistoryHandlers {
    /** Points a chat message costs (the chat stand-in takes none). */
    public static final int CHAT_POINTS = 0;
    /** Message types that belong to a conversation (the rest are control frames). */
    private static final Set<String> CONVERSATION_TYPES = new HashSet<>(Arrays.asList(
            "PP", "TEMPLATE", "STK", "GIFT", "FILE", "LCT", "WINK", "SVOICE", "SVIDEO", "EVOICE", "EVIDEO"));
    private static final String[] STICKER_CATEGORIES = {"smile", "heart", "animal", "food", "season"};

    /** One message between two users. */
    static final class Record {
        final String id;
        final String from;
        final String to;
        final String type;
        final String value;
        final long time;
        long readTime;
        final Set<String> deletedFor = new HashSet<>();

        Record(String id, String from, String to, String type, String value, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.value = value;
            this.time = time;
        }

        boolean between(String a, String b) {
            return (from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a));
        }

        boolean visibleTo(String userId) {
            return (from.equals(userId) || to.equals(userId)) && !deletedFor.contains(userId);
        }

        String partnerOf(String userId) {
            return from.equals(userId) ? to : from;
        }
    }

    static final class State {
        final List<Record> records = new ArrayList<>();
        final Map<String, Map<String, String>> memos = new HashMap<>();
        final List<JsonObject> preparedFiles = new ArrayList<>();
    }

    private ChatHistoryHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("chat.history", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "get_chat_history", ChatHistoryHandlers::history);
        HandlerSupport.register(server, "get_new_chat_message", ChatHistoryHandlers::newMessages);
        HandlerSupport.register(server, "get_list_conversation", ChatHistoryHandlers::conversations);
        HandlerSupport.register(server, "load_mark_reads", ChatHistoryHandlers::markReads);
        HandlerSupport.register(server, "delete_conversation", ChatHistoryHandlers::deleteConversation);
        HandlerSupport.register(server, "get_number_unread", ChatHistoryHandlers::numberUnread);
        HandlerSupport.register(server, "update_memo", ChatHistoryHandlers::updateMemo);
        HandlerSupport.register(server, "prepare_send_message_file", ChatHistoryHandlers::prepareFile);
        HandlerSupport.register(server, "list_default_sticker_category", ChatHistoryHandlers::stickerCategories);
    }

    /**
     * Takes one frame (keys id, from, to, type, value) that a signed-in chat client sent: a
     * conversation message is kept, an MDS "&lt;id&gt;|rd" marks that message read, and call start
     * and end messages also go to the call log.
     */
    public static void record(ApiStandIn server, JsonObject frame) {
        synchronized (HandlerSupport.lock(server)) {
            String type = text(frame, "type");
            String from = text(frame, "from");
            String to = text(frame, "to");
            String value = text(frame, "value");
            long now = System.currentTimeMillis();
            if ("MDS".equals(type) && value.endsWith("|rd")) {
                String id = value.substring(0, value.length() - 3);
                for (Record record : state(server).records) {
                    if (record.id.equals(id) && record.to.equals(from) && record.readTime == 0) {
                        record.readTime = now;
                    }
                }
                return;
            }
            if (!CONVERSATION_TYPES.contains(type) || from.isEmpty() || to.isEmpty() || ChatStandIn.SERVER.equals(to)) {
                return;
            }
            String id = text(frame, "id");
            Record record = new Record(id.isEmpty() ? from + "&" + to + "&" + HandlerSupport.chatTime(now) : id,
                    from, to, type, value, now);
            state(server).records.add(record);
            if (type.startsWith("S") || type.startsWith("E")) {
                CallHandlers.callMessage(server, record);
            } else if ("TEMPLATE".equals(type)) {
                TemplateHandlers.templateMessage(server, from, to, value);
            }
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    // ---- queries used by the other handlers ----

    static List<Record> between(ApiStandIn server, String viewer, String other) {
        List<Record> list = new ArrayList<>();
        for (Record record : state(server).records) {
            if (record.between(viewer, other) && record.visibleTo(viewer)) {
                list.add(record);
            }
        }
        return list;
    }

    static boolean contacted(ApiStandIn server, String a, String b) {
        for (Record record : state(server).records) {
            if (record.between(a, b)) {
                return true;
            }
        }
        return false;
    }

    static boolean sentTo(ApiStandIn server, String from, String to) {
        for (Record record : state(server).records) {
            if (record.from.equals(from) && record.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** The users userId has exchanged messages with. */
    static Set<String> contacts(ApiStandIn server, String userId) {
        Set<String> ids = new HashSet<>();
        for (Record record : state(server).records) {
            if (record.from.equals(userId) || record.to.equals(userId)) {
                ids.add(record.partnerOf(userId));
            }
        }
        return ids;
    }

    static int unread(ApiStandIn server, String viewer, String from) {
        int count = 0;
        for (Record record : state(server).records) {
            if (record.from.equals(from) && record.to.equals(viewer) && record.readTime == 0
                    && !record.deletedFor.contains(viewer)) {
                count++;
            }
        }
        return count;
    }

    static int totalUnread(ApiStandIn server, String viewer) {
        int count = 0;
        for (Record record : state(server).records) {
            if (record.to.equals(viewer) && record.readTime == 0 && !record.deletedFor.contains(viewer)
                    && !ConnectionHandlers.blockedEitherWay(server, viewer, record.from)) {
                count++;
            }
        }
        return count;
    }

    static String lastMessage(ApiStandIn server, String viewer, String other) {
        List<Record> list = between(server, viewer, other);
        return list.isEmpty() ? "" : list.get(list.size() - 1).value;
    }

    static long lastChatTime(ApiStandIn server, String viewer, String other) {
        List<Record> list = between(server, viewer, other);
        return list.isEmpty() ? 0 : list.get(list.size() - 1).time;
    }

    static String memo(ApiStandIn server, String viewer, String other) {
        Map<String, String> memos = state(server).memos.get(viewer);
        String memo = memos == null ? null : memos.get(other);
        return memo == null ? "" : memo;
    }

    static List<Record> records(ApiStandIn server) {
        return state(server).records;
    }

    /** The ChatMessage of a record as viewer sees it. */
    private static JsonObject messageJson(ApiStandIn server, Record record, String viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("msg_id", record.id);
        json.addProperty("content", record.value);
        json.addProperty("time_stamp", HandlerSupport.chatTime(record.time));
        json.addProperty("is_own", record.from.equals(viewer));
        json.addProperty("msg_type", record.type);
        json.addProperty("read_time", record.readTime == 0 ? "" : HandlerSupport.time(record.readTime));
        json.addProperty("deleted_file", false);
        json.addProperty("deleted_image", false);
        json.addProperty("is_unlock", record.from.equals(viewer)
                || PictureHandlers.unlocked(server, viewer, fileIdOf(record)));
        json.addProperty("status", 1);
        return json;
    }

    /** The file id of a FILE message's second step ("msg1Id|type|fileId|name"), or "". */
    static String fileIdOf(Record record) {
        if (!"FILE".equals(record.type)) {
            return "";
        }
        String[] parts = record.value.split("\\|");
        return parts.length >= 3 ? parts[2] : "";
    }

    /** The file kind ("p", "v", "a") of a FILE message's second step, or "". */
    static String fileKindOf(Record record) {
        if (!"FILE".equals(record.type)) {
            return "";
        }
        String[] parts = record.value.split("\\|");
        return parts.length >= 3 ? parts[1] : "";
    }

    // ---- handlers ----

    /** Up to take messages with the friend before time_stamp (all when empty), newest first. */
    private static Reply history(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String friend = request.string("frd_id");
        long before = HandlerSupport.parseTime(request.string("time_stamp"));
        List<JsonObject> list = new ArrayList<>();
        for (Record record : HandlerSupport.newestFirst(between(request.server, me.userId, friend == null ? "" : friend))) {
            if (before < 0 || record.time < before) {
                list.add(messageJson(request.server, record, me.userId));
            }
        }
        return Reply.ok(HandlerSupport.array(HandlerSupport.page(list, 0, request.integer("take", 0))));
    }

    /** The messages with the friend after time_stamp, newest first. */
    private static Reply newMessages(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String friend = request.string("frd_id");
        long after = HandlerSupport.parseTime(request.string("time_stamp"));
        List<JsonObject> list = new ArrayList<>();
        for (Record record : HandlerSupport.newestFirst(between(request.server, me.userId, friend == null ? "" : friend))) {
            if (record.time > after) {
                list.add(messageJson(request.server, record, me.userId));
            }
        }
        return Reply.ok(HandlerSupport.array(list));
    }

    /**
     * One row per partner, the latest conversation first; with time_stamp, only those whose last
     * message is older (the next page).
     */
    private static Reply conversations(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Map<String, Record> last = new LinkedHashMap<>();
        for (Record record : state(server).records) {
            if (record.visibleTo(me.userId)) {
                last.put(record.partnerOf(me.userId), record);
            }
        }
        List<Record> latest = new ArrayList<>(last.values());
        latest.sort((a, b) -> Long.compare(b.time, a.time));
        long before = HandlerSupport.parseTime(request.string("time_stamp"));
        List<JsonObject> list = new ArrayList<>();
        for (Record record : latest) {
            Account partner = server.account(record.partnerOf(me.userId));
            if (partner == null || (before >= 0 && record.time >= before)
                    || ConnectionHandlers.blockedEitherWay(server, me.userId, partner.userId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("frd_id", partner.userId);
            item.addProperty("frd_name", partner.userName);
            item.addProperty("ava_id", partner.avatarId);
            item.addProperty("gender", partner.gender);
            item.addProperty("last_msg", record.value);
            item.addProperty("msg_type", record.type);
            item.addProperty("sent_time", HandlerSupport.time(record.time));
            item.addProperty("is_own", record.from.equals(me.userId));
            item.addProperty("unread_num", unread(server, me.userId, partner.userId));
            HandlerSupport.Person person = HandlerSupport.person(server, partner);
            item.addProperty("lat", person.latitude);
            item.addProperty("long", person.longitude);
            item.addProperty("dist", HandlerSupport.distance(server, me, partner));
            list.add(item);
        }
        return Reply.ok(HandlerSupport.array(HandlerSupport.page(list, 0, request.integer("take", 0))));
    }

    private static Reply markReads(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        List<String> friends = HandlerSupport.strings(request, "lst_frd_id");
        long now = System.currentTimeMillis();
        int marked = 0;
        for (Record record : state(request.server).records) {
            if (record.to.equals(me.userId) && friends.contains(record.from) && record.readTime == 0) {
                record.readTime = now;
                marked++;
            }
        }
        return Reply.ok(String.valueOf(marked));
    }

    /** Removes the conversations from the caller's side only; the partners keep theirs. */
    private static Reply deleteConversation(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        List<String> friends = HandlerSupport.strings(request, "lst_frd_id");
        int deleted = 0;
        for (Record record : state(request.server).records) {
            if ((record.from.equals(me.userId) || record.to.equals(me.userId))
                    && friends.contains(record.partnerOf(me.userId)) && record.deletedFor.add(me.userId)) {
                deleted++;
            }
        }
        return Reply.ok(String.valueOf(deleted));
    }

    private static Reply numberUnread(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("unread_num", totalUnread(request.server, me.userId));
        return Reply.ok(data);
    }

    private static Reply updateMemo(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String friend = request.string("frd_id");
        if (request.server.account(friend) == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        String memo = request.string("memo");
        state(request.server).memos.computeIfAbsent(me.userId, k -> new HashMap<>()).put(friend, memo == null ? "" : memo);
        return Reply.ok(memo == null ? "" : memo);
    }

    /**
     * Checks a template file send before the file message goes out: the sender is the caller, the
     * receiver is there and not blocked, and the template is the caller's and holds a file. The
     * send counts for the template's statistics; the answer is the message id.
     */
    private static Reply prepareFile(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        String sender = request.string("sender_id");
        Account receiver = HandlerSupport.active(server, request.string("receiver_id"));
        if (receiver == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        if (ConnectionHandlers.blockedEitherWay(server, me.userId, receiver.userId)) {
            return Reply.error(HandlerSupport.CODE_BLOCKED);
        }
        String templateId = request.string("template_id");
        JsonObject template = TemplateHandlers.find(server, me, templateId);
        if (!me.userId.equals(sender) || template == null || template.get("file_id").getAsString().isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        String messageId = request.string("message_id");
        JsonObject prepared = new JsonObject();
        prepared.addProperty("sender_id", me.userId);
        prepared.addProperty("receiver_id", receiver.userId);
        prepared.addProperty("file_type", request.string("file_type"));
        prepared.addProperty("template_id", templateId);
        prepared.addProperty("message_id", messageId);
        prepared.addProperty("time", System.currentTimeMillis());
        state(server).preparedFiles.add(prepared);
        TemplateHandlers.countSend(server, me, templateId, receiver.userId);
        return Reply.ok(messageId == null ? "" : messageId);
    }

    /**
     * The sticker categories (StickerCategory), each with the number of stickers the media
     * stand-in makes for a category.
     */
    private static Reply stickerCategories(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        List<JsonObject> list = new ArrayList<>();
        for (String name : STICKER_CATEGORIES) {
            JsonObject category = new JsonObject();
            category.addProperty("cat_id", name);
            category.addProperty("cat_name", Character.toUpperCase(name.charAt(0)) + name.substring(1));
            category.addProperty("stk_num", MediaStandIn.STICKERS_PER_CATEGORY);
            category.addProperty("version", 1);
            list.add(category);
        }
        JsonArray page = HandlerSupport.array(HandlerSupport.page(list, request.integer("skip", 0), request.integer("take", 0)));
        return Reply.ok(page);
    }
}
