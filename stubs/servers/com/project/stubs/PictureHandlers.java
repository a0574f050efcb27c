// Stand-in handlers for pictures and paid unlocks: the backstage (lst_bckstg, rmv_bckstg), a
// user's public pictures (lst_pbimg: their picture posts), the pictures two users sent each other in
// chat (lst_sent_img_with_user), unlock checks and unlocks of backstages and chat files
// (chk_unlck_version_3, unlock_backstage), saving a picture (save_img_version_2) and the prices
// (get_connection_point_action). The media stand-in reports each picture upload to imageUploaded(),
// which files backstage pictures and avatars under their owner.
package com.project.stubs;

import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PictureHandlers {
    public static final int SAVE_IMAGE_POINTS = 10;
    public static final int UNLOCK_BACKSTAGE_POINTS = 30;
    /** Points the owner of a backstage gets when someone unlocks it. */
    public static final int UNLOCK_BACKSTAGE_BONUS_POINTS = 10;
    /** Hours a backstage stays open after it is unlocked. */
    public static final int BACKSTAGE_UNLOCK_HOURS = 24;
    public static final int UNLOCK_IMAGE_POINTS = 20;
    public static final int UNLOCK_VIDEO_POINTS = 40;
    public static final int UNLOCK_AUDIO_POINTS = 20;

    /** Kinds of unlock (Const): a whole backstage, or a picture, video or audio sent in chat. */
    private static final int BACKSTAGE = 1;
    private static final int IMAGE = 2;
    private static final int VIDEO = 3;
    private static final int AUDIO = 4;
    /** Upload categories (img_cat) that file a picture under its owner. */
    private static final int CATEGORY_BACKSTAGE = 2;
    private static final int CATEGORY_AVATAR = 3;

    static final class Picture {
        final String id;
        final String owner;
        final int category;
        final long time;

        Picture(String id, String owner, int category, long time) {
            this.id = id;
            this.owner = owner;
            this.category = category;
            this.time = time;
        }
    }

    static final class State {
        final Map<String, Picture> pictures = new HashMap<>();
        /** Unlock key ("backstage:&lt;owner&gt;" or an item id) by viewer, to the time it was paid. */
        final Map<String, Map<String, Long>> unlocks = new HashMap<>();
    }

    private PictureHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("pictures", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "lst_bckstg", PictureHandlers::backstageList);
        HandlerSupport.register(server, "rmv_bckstg", PictureHandlers::removeBackstage);
        HandlerSupport.register(server, "lst_pbimg", PictureHandlers::publicImageList);
        HandlerSupport.register(server, "lst_sent_img_with_user", PictureHandlers::sentImages);
        HandlerSupport.register(server, "chk_unlck_version_3", PictureHandlers::checkUnlock);
        HandlerSupport.register(server, "unlock_backstage", PictureHandlers::unlock);
        HandlerSupport.register(server, "save_img_version_2", PictureHandlers::saveImage);
        HandlerSupport.register(server, "get_connection_point_action", PictureHandlers::pointAction);
    }

    /**
     * A picture upload to the media server (img_cat 1 post, 2 backstage, 3 avatar, 4 chat, 5
     * template) by the owner of token: a backstage picture joins the backstage, an avatar becomes
     * the account's avatar.
     */
    public static void imageUploaded(ApiStandIn server, String token, String imageId, String category) {
        synchronized (HandlerSupport.lock(server)) {
            Account owner = server.accountByToken(token);
            if (owner == null || imageId == null) {
                return;
            }
            int kind;
            try {
                kind = category == null ? 0 : Integer.parseInt(category);
            } catch (NumberFormatException e) {
                kind = 0;
            }
            state(server).pictures.put(imageId, new Picture(imageId, owner.userId, kind, System.currentTimeMillis()));
            if (kind == CATEGORY_AVATAR) {
                owner.avatarId = imageId;
            }
        }
    }

    /** Files a picture under its owner (a picture post's image). */
    static void own(ApiStandIn server, String imageId, String ownerId, int category) {
        if (imageId != null && !imageId.isEmpty() && !state(server).pictures.containsKey(imageId)) {
            state(server).pictures.put(imageId, new Picture(imageId, ownerId, category, System.currentTimeMillis()));
        }
    }

    static String ownerOf(ApiStandIn server, String imageId) {
        Picture picture = imageId == null ? null : state(server).pictures.get(imageId);
        return picture == null ? null : picture.owner;
    }

    /** The backstage picture ids of a user, newest first. */
    static List<String> backstage(ApiStandIn server, String userId) {
        List<Picture> list = new ArrayList<>();
        for (Picture picture : state(server).pictures.values()) {
            if (picture.owner.equals(userId) && picture.category == CATEGORY_BACKSTAGE) {
                list.add(picture);
            }
        }
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.id.compareTo(a.id));
        List<String> ids = new ArrayList<>();
        for (Picture picture : list) {
            ids.add(picture.id);
        }
        return ids;
    }

    /** The public pictures (Image) of a user: the pictures of their posts, newest first. */
    static List<JsonObject> publicImages(ApiStandIn server, Account viewer, Account user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : BuzzHandlers.postsOf(server, user.userId)) {
            if (post.get("buzz_type").getAsInt() == BuzzHandlers.BUZZ_TYPE_IMAGE) {
                JsonObject image = new JsonObject();
                image.addProperty("img_url_thumbnail", "");
                image.addProperty("img_id", post.get("buzz_val").getAsString());
                image.addProperty("buzz_id", post.get("buzz_id").getAsString());
                image.addProperty("is_own", viewer.userId.equals(user.userId));
                image.addProperty("is_unlock", true);
                list.add(image);
            }
        }
        return list;
    }

    /** Whether viewer paid to open item (a chat file id or "backstage:&lt;owner&gt;"), and it is still open. */
    static boolean unlocked(ApiStandIn server, String viewer, String item) {
        if (item == null || item.isEmpty()) {
            return false;
        }
        Map<String, Long> mine = state(server).unlocks.get(viewer);
        Long paid = mine == null ? null : mine.get(item);
        if (paid == null) {
            return false;
        }
        return !item.startsWith("backstage:")
                || System.currentTimeMillis() - paid < BACKSTAGE_UNLOCK_HOURS * 60 * 60 * 1000L;
    }

    // ---- lists ----

    /** The backstage picture ids (strings) of req_user_id, newest first. */
    private static Reply backstageList(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String userId = request.string("req_user_id");
        Account user = userId == null || userId.isEmpty() ? me : HandlerSupport.active(request.server, userId);
        if (user == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        List<String> ids = HandlerSupport.page(backstage(request.server, user.userId),
                request.integer("skip", 0), request.integer("take", 0));
        return Reply.ok(ids);
    }

    private static Reply removeBackstage(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String imageId = request.string("img_id");
        Picture picture = imageId == null ? null : state(request.server).pictures.get(imageId);
        if (picture == null || !picture.owner.equals(me.userId) || picture.category != CATEGORY_BACKSTAGE) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        state(request.server).pictures.remove(imageId);
        return Reply.ok(imageId);
    }

    private static Reply publicImageList(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String userId = request.string("req_user_id");
        Account user = userId == null || userId.isEmpty() ? me : HandlerSupport.active(request.server, userId);
        if (user == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        return Reply.ok(HandlerSupport.array(HandlerSupport.page(publicImages(request.server, me, user),
                request.integer("skip", 0), request.integer("take", 0))));
    }

    /** The pictures the caller and req_user_id sent each other in chat (SendImagesResponse). */
    private static Reply sentImages(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        String other = request.string("req_user_id");
        List<JsonObject> images = new ArrayList<>();
        for (ChatHistoryHandlers.Record record : HandlerSupport.newestFirst(
                ChatHistoryHandlers.between(server, me.userId, other == null ? "" : other))) {
            String fileId = ChatHistoryHandlers.fileIdOf(record);
            if (!"p".equals(ChatHistoryHandlers.fileKindOf(record)) || fileId.isEmpty()) {
                continue;
            }
            boolean own = record.from.equals(me.userId);
            JsonObject image = new JsonObject();
            image.addProperty("img_url_thumbnail", "");
            image.addProperty("img_id", fileId);
            image.addProperty("buzz_id", "");
            image.addProperty("is_own", own);
            image.addProperty("is_unlock", own || unlocked(server, me.userId, fileId));
            images.add(image);
        }
        JsonObject data = new JsonObject();
        data.add("list", HandlerSupport.array(HandlerSupport.page(images, request.integer("skip", 0), request.integer("take", 0))));
        data.addProperty("total", images.size());
        return Reply.ok(data);
    }

    // ---- unlocks ----

    private static String unlockKey(Request request, int type) {
        if (type == BACKSTAGE) {
            return "backstage:" + request.string("req_user_id");
        }
        String id = type == IMAGE ? request.string("image_id") : request.string("file_id");
        return id == null ? "" : id;
    }

    private static int price(int type) {
        switch (type) {
            case BACKSTAGE:
                return UNLOCK_BACKSTAGE_POINTS;
            case IMAGE:
                return UNLOCK_IMAGE_POINTS;
            case VIDEO:
                return UNLOCK_VIDEO_POINTS;
            case AUDIO:
                return UNLOCK_AUDIO_POINTS;
            default:
                return -1;
        }
    }

    /**
     * Whether the item is open to the caller without paying: their own backstage, a picture of
     * their own or of a post (posts are public), or a chat file they sent; else whether they paid.
     */
    private static boolean isOpen(ApiStandIn server, Account me, Request request, int type, String key) {
        if (type == BACKSTAGE) {
            return me.userId.equals(request.string("req_user_id")) || unlocked(server, me.userId, key);
        }
        Picture picture = state(server).pictures.get(key);
        if (picture != null && (picture.owner.equals(me.userId) || picture.category == BuzzHandlers.BUZZ_IMAGE_CATEGORY)) {
            return true;
        }
        for (ChatHistoryHandlers.Record record : ChatHistoryHandlers.records(server)) {
            if (record.from.equals(me.userId) && key.equals(ChatHistoryHandlers.fileIdOf(record))) {
                return true;
            }
        }
        return unlocked(server, me.userId, key);
    }

    /** The price of opening an item: a backstage picture costs what a backstage does. */
    private static int priceOf(ApiStandIn server, int type, String key) {
        return price(type) >= 0 && isBackstage(server, type, key) ? UNLOCK_BACKSTAGE_POINTS : price(type);
    }

    /** Whether the item is (in) someone's backstage, whose owner earns from unlocks. */
    private static boolean isBackstage(ApiStandIn server, int type, String key) {
        Picture picture = state(server).pictures.get(key);
        return type == BACKSTAGE || (picture != null && picture.category == CATEGORY_BACKSTAGE);
    }

    private static Reply checkUnlock(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        int type = request.integer("type", BACKSTAGE);
        String key = unlockKey(request, type);
        Account owner = server.account(request.string("req_user_id"));
        if (price(type) < 0 || key.isEmpty() || owner == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        boolean open = isOpen(server, me, request, type, key);
        JsonObject data = new JsonObject();
        data.addProperty("is_unlck", open ? 1 : 0);
        data.addProperty("point", me.point);
        data.addProperty("bckstg_rate", 0.0);
        data.addProperty("bckstg_num", backstage(server, owner.userId).size());
        data.addProperty("user_rate_num", 0);
        data.addProperty("rate_point", 0);
        data.addProperty("bckstg_pri", UNLOCK_BACKSTAGE_POINTS);
        data.addProperty("bckstg_bonus", UNLOCK_BACKSTAGE_BONUS_POINTS);
        data.addProperty("received_point", 0);
        data.addProperty("price", open ? 0 : priceOf(server, type, key));
        return Reply.ok(data);
    }

    /**
     * Pays to open a backstage (for BACKSTAGE_UNLOCK_HOURS) or a chat file: 70 with the price and
     * balance when the caller has too few points; else the points go, the owner of a backstage
     * gets the bonus and a notification, and the answer is the price and the new balance.
     */
    private static Reply unlock(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        int type = request.integer("type", BACKSTAGE);
        String key = unlockKey(request, type);
        Account owner = HandlerSupport.active(server, request.string("req_user_id"));
        if (price(type) < 0 || key.isEmpty() || owner == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        JsonObject data = new JsonObject();
        if (isOpen(server, me, request, type, key)) {
            data.addProperty("price", 0);
            data.addProperty("point", me.point);
            return Reply.ok(data);
        }
        int price = priceOf(server, type, key);
        data.addProperty("price", price);
        if (me.point < price) {
            data.addProperty("point", me.point);
            return new Reply(HandlerSupport.CODE_NOT_ENOUGH_POINT, data);
        }
        me.point -= price;
        state(server).unlocks.computeIfAbsent(me.userId, k -> new HashMap<>()).put(key, System.currentTimeMillis());
        if (isBackstage(server, type, key)) {
            owner.point += UNLOCK_BACKSTAGE_BONUS_POINTS;
            NotificationHandlers.notify(server, owner.userId, NotificationHandlers.NOTI_UNLOCK_BACKSTAGE, me, null);
        }
        data.addProperty("point", me.point);
        return Reply.ok(data);
    }

    private static int savePrice(ApiStandIn server, Account me, String imageId) {
        String owner = ownerOf(server, imageId);
        return owner != null && owner.equals(me.userId) ? 0 : SAVE_IMAGE_POINTS;
    }

    /** Saving someone else's picture costs SAVE_IMAGE_POINTS (70 when short); one's own is free. */
    private static Reply saveImage(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String imageId = request.string("img_id");
        if (imageId == null || imageId.isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        int price = savePrice(request.server, me, imageId);
        JsonObject data = new JsonObject();
        data.addProperty("save_image_point", price);
        if (me.point < price) {
            data.addProperty("point", me.point);
            return new Reply(HandlerSupport.CODE_NOT_ENOUGH_POINT, data);
        }
        me.point -= price;
        data.addProperty("point", me.point);
        return Reply.ok(data);
    }

    private static Reply pointAction(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("save_image_point", savePrice(request.server, me, request.string("img_id")));
        data.addProperty("chat_point", ChatHistoryHandlers.CHAT_POINTS);
        data.addProperty("unlock_backstage_point", UNLOCK_BACKSTAGE_POINTS);
        data.addProperty("unlock_backstage_bonus_point", UNLOCK_BACKSTAGE_BONUS_POINTS);
        data.addProperty("comment_point", BuzzHandlers.COMMENT_POINTS);
        return Reply.ok(data);
    }
}
