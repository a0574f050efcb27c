// Stand-in handlers for message templates: list_template, add_template, update_template,
// delete_template, update_default_template, update_template_attachment,
// delete_template_attachment and get_template_attachment_copy. Every account starts with two
// templates; each template counts its sends (template chat messages "&lt;id&gt;/&lt;text&gt;" and
// file sends prepared with prepare_send_message_file) and how many of the receivers wrote back.
package com.project.stubs;

import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TemplateHandlers {
    static final class Template {
        final String id;
        String title;
        String content;
        String fileId = "";
        int fileType;
        boolean isDefault;
        final boolean starter;
        /** First send time by receiver. */
        final Map<String, Long> sends = new LinkedHashMap<>();
        int sendCount;

        Template(String id, String title, String content, boolean starter) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.starter = starter;
        }
    }

    static final class State {
        final Map<String, List<Template>> byUser = new HashMap<>();
        int nextId = 1;
    }

    private TemplateHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("templates", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "list_template", TemplateHandlers::list);
        HandlerSupport.register(server, "add_template", TemplateHandlers::add);
        HandlerSupport.register(server, "update_template", TemplateHandlers::update);
        HandlerSupport.register(server, "delete_template", TemplateHandlers::delete);
        HandlerSupport.register(server, "update_default_template", TemplateHandlers::setDefault);
        HandlerSupport.register(server, "update_template_attachment", TemplateHandlers::setAttachment);
        HandlerSupport.register(server, "delete_template_attachment", TemplateHandlers::deleteAttachment);
        HandlerSupport.register(server, "get_template_attachment_copy", TemplateHandlers::attachmentCopy);
    }

    /** A user's templates, made with the two starter templates the first time. */
    private static List<Template> templates(ApiStandIn server, Account account) {
        State state = state(server);
        return state.byUser.computeIfAbsent(account.userId, id -> {
            List<Template> list = new ArrayList<>();
            list.add(new Template(String.valueOf(state.nextId++), "Greeting",
                    "Hello! Nice to meet you. How is your day going?", true));
            list.add(new Template(String.valueOf(state.nextId++), "Call invitation",
                    "I am waiting for calls now. Would you like to talk?", true));
            return list;
        });
    }

    private static Template template(ApiStandIn server, Account account, String id) {
        for (Template template : templates(server, account)) {
            if (template.id.equals(id)) {
                return template;
            }
        }
        return null;
    }

    /** The Template json of one of the user's templates, or null. */
    static JsonObject find(ApiStandIn server, Account account, String id) {
        Template template = template(server, account, id);
        return template == null ? null : json(server, account, template);
    }

    static JsonObject defaultTemplate(ApiStandIn server, Account account) {
        for (Template template : templates(server, account)) {
            if (template.isDefault) {
                return json(server, account, template);
            }
        }
        return null;
    }

    /** How many templates the user made (not counting the starters). */
    static int madeByUser(ApiStandIn server, Account account) {
        int count = 0;
        for (Template template : templates(server, account)) {
            if (!template.starter) {
                count++;
            }
        }
        return count;
    }

    /** One send of a template to a receiver. */
    static void countSend(ApiStandIn server, Account owner, String templateId, String receiverId) {
        Template template = template(server, owner, templateId);
        if (template != null) {
            template.sendCount++;
            template.sends.putIfAbsent(receiverId, System.currentTimeMillis());
            MissionRankingHandlers.progress(server, owner, "send_message_by_template");
        }
    }

    /** A template chat message ("&lt;templateId&gt;/&lt;text&gt;") that the chat stand-in relayed. */
    static void templateMessage(ApiStandIn server, String from, String to, String value) {
        Account owner = server.account(from);
        int slash = value.indexOf('/');
        if (owner != null && slash > 0) {
            countSend(server, owner, value.substring(0, slash), to);
        }
    }

    private static JsonObject json(ApiStandIn server, Account owner, Template template) {
        int replies = 0;
        for (Map.Entry<String, Long> send : template.sends.entrySet()) {
            for (ChatHistoryHandlers.Record record : ChatHistoryHandlers.records(server)) {
                if (record.from.equals(send.getKey()) && record.to.equals(owner.userId) && record.time > send.getValue()) {
                    replies++;
                    break;
                }
            }
        }
        double percent = template.sends.isEmpty() ? 0 : 100.0 * replies / template.sends.size();
        JsonObject json = new JsonObject();
        json.addProperty("template_id", template.id);
        json.addProperty("template_title", template.title);
        json.addProperty("template_content", template.content);
        json.addProperty("default_template", template.isDefault);
        json.addProperty("sent_number", String.valueOf(template.sendCount));
        json.addProperty("reply_number", String.valueOf(replies));
        json.addProperty("percentage", String.format(Locale.US, "%.1f", percent));
        json.addProperty("file_id", template.fileId);
        json.addProperty("file_type", template.fileType);
        return json;
    }

    private static Reply list(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Template template : templates(request.server, me)) {
            list.add(json(request.server, me, template));
        }
        return Reply.ok(HandlerSupport.array(list));
    }

    private static Reply add(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String title = request.string("template_title");
        String content = request.string("template_content");
        String fileId = request.string("file_id");
        if ((title == null || title.trim().isEmpty()) && (content == null || content.trim().isEmpty())) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        State state = state(request.server);
        Template template = new Template(String.valueOf(state.nextId++), title == null ? "" : title,
                content == null ? "" : content, false);
        template.fileId = fileId == null ? "" : fileId;
        template.fileType = request.integer("file_type", 0);
        templates(request.server, me).add(template);
        JsonObject data = new JsonObject();
        data.addProperty("template_id", template.id);
        return Reply.ok(data);
    }

    private static Reply update(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Template template = template(request.server, me, request.string("template_id"));
        if (template == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (request.body.has("template_title")) {
            template.title = request.string("template_title");
        }
        if (request.body.has("template_content")) {
            template.content = request.string("template_content");
        }
        return Reply.ok(template.id);
    }

    private static Reply delete(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Template template = template(request.server, me, request.string("template_id"));
        if (template == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        templates(request.server, me).remove(template);
        JsonObject data = new JsonObject();
        data.addProperty("template_id", template.id);
        return Reply.ok(data);
    }

    /** Makes one template the default (the others stop being it). */
    private static Reply setDefault(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String id = request.string("template_id");
        boolean clearing = id == null || id.isEmpty(); // an empty id clears the default
        Template chosen = clearing ? null : template(request.server, me, id);
        if (!clearing && chosen == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        for (Template template : templates(request.server, me)) {
            template.isDefault = template == chosen;
        }
        return Reply.ok(id);
    }

    private static Reply setAttachment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Template template = template(request.server, me, request.string("template_id"));
        String fileId = request.string("file_id");
        if (template == null || fileId == null || fileId.isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        template.fileId = fileId;
        template.fileType = request.integer("file_type", 0);
        return Reply.ok(fileId);
    }

    private static Reply deleteAttachment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Template template = template(request.server, me, request.string("template_id"));
        String fileId = request.string("file_id");
        if (template == null || fileId == null || !fileId.equals(template.fileId)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        template.fileId = "";
        template.fileType = 0;
        return Reply.ok(fileId);
    }

    /**
     * The file to send with a template: valid when the template is the caller's and holds that
     * file. The media stand-in serves a file by its id to anyone, so the copy is the same id.
     */
    private static Reply attachmentCopy(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Template template = template(request.server, me, request.string("template_id"));
        String fileId = request.string("file_id");
        boolean valid = template != null && fileId != null && !fileId.isEmpty() && fileId.equals(template.fileId)
                && HandlerSupport.active(request.server, request.string("rcv_id")) != null;
        JsonObject data = new JsonObject();
        data.addProperty("new_file_id", valid ? fileId : "");
        data.addProperty("is_valid", valid);
        data.addProperty("file_path", "");
        return Reply.ok(data);
    }
}
