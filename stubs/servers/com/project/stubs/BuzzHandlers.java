// Stand-in handlers for the timeline ("buzz"): posts (add_buzz, get_buzz, get_buzz_image,
// get_buzz_detail, del_buzz), likes (like_buzz) and comments with their replies
// (add_cmt_version_2, lst_cmt, del_cmt, add_sub_comment, delete_sub_comment). Posts are kept
// newest first; a comment on someone else's post costs COMMENT_POINTS.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class BuzzHandlers {
    public static final int BUZZ_TYPE_STATUS = 0;
    public static final int BUZZ_TYPE_IMAGE = 1;
    /** The upload category (img_cat) of a post's picture. */
    public static final int BUZZ_IMAGE_CATEGORY = 1;
    /** Points a comment or reply on someone else's post costs. */
    public static final int COMMENT_POINTS = 5;
    /** Comments each timeline row carries, newest first. */
    private static final int LIST_COMMENTS = 2;

    /** Timeline kinds of get_buzz (BuzzListRequest). */
    private static final int KIND_USER = 0;
    private static final int KIND_LOCAL = 1;
    private static final int KIND_FRIENDS = 2;
    private static final int KIND_FAVORITES = 3;
    private static final int LIKE = 1;

    static final class SubComment {
        final String id;
        final String userId;
        final String value;
        final long time;

        SubComment(String id, String userId, String value, long time) {
            this.id = id;
            this.userId = userId;
            this.value = value;
            this.time = time;
        }
    }

    static final class Comment {
        final String id;
        final String userId;
        final String value;
        final long time;
        final List<SubComment> replies = new ArrayList<>();

        Comment(String id, String userId, String value, long time) {
            this.id = id;
            this.userId = userId;
            this.value = value;
            this.time = time;
        }
    }

    static final class Post {
        final String id;
        final String userId;
        final String value;
        final int type;
        final String caption;
        final long time;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        int seen;

        Post(String id, String userId, String value, int type, String caption, long time) {
            this.id = id;
            this.userId = userId;
            this.value = value;
            this.type = type;
            this.caption = caption;
            this.time = time;
        }
    }

    static final class State {
        /** Oldest first. */
        final List<Post> posts = new ArrayList<>();
        final AtomicLong ids = new AtomicLong(5000);
        /** When each user last loaded the first page of a shared timeline. */
        final Map<String, Long> timelineSeen = new HashMap<>();
    }

    private BuzzHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("buzz", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "add_buzz", BuzzHandlers::addBuzz);
        HandlerSupport.register(server, "get_buzz", BuzzHandlers::listBuzz);
        HandlerSupport.register(server, "get_buzz_image", BuzzHandlers::listBuzzImages);
        HandlerSupport.register(server, "get_buzz_detail", BuzzHandlers::detail);
        HandlerSupport.register(server, "del_buzz", BuzzHandlers::deleteBuzz);
        HandlerSupport.register(server, "like_buzz", BuzzHandlers::like);
        HandlerSupport.register(server, "add_cmt_version_2", BuzzHandlers::addComment);
        HandlerSupport.register(server, "lst_cmt", BuzzHandlers::listComments);
        HandlerSupport.register(server, "del_cmt", BuzzHandlers::deleteComment);
        HandlerSupport.register(server, "add_sub_comment", BuzzHandlers::addSubComment);
        HandlerSupport.register(server, "delete_sub_comment", BuzzHandlers::deleteSubComment);
    }

    /** Adds a post (also the seed posts); a picture post files its picture under the author. */
    static Post post(ApiStandIn server, Account author, String value, int type, long time) {
        return post(server, author, value, type, "", time);
    }

    private static Post post(ApiStandIn server, Account author, String value, int type, String caption, long time) {
        State state = state(server);
        Post post = new Post(String.valueOf(state.ids.incrementAndGet()), author.userId, value, type, caption, time);
        state.posts.add(post);
        if (type == BUZZ_TYPE_IMAGE) {
            PictureHandlers.own(server, value, author.userId, BUZZ_IMAGE_CATEGORY);
        }
        return post;
    }

    /** The posts of a user, newest first: buzz_id, buzz_val and buzz_type of each. */
    static List<JsonObject> postsOf(ApiStandIn server, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Post post : HandlerSupport.newestFirst(state(server).posts)) {
            if (post.userId.equals(userId)) {
                JsonObject json = new JsonObject();
                json.addProperty("buzz_id", post.id);
                json.addProperty("buzz_val", post.value);
                json.addProperty("buzz_type", post.type);
                list.add(json);
            }
        }
        return list;
    }

    /** Posts by the user's favourites since they last opened a shared timeline. */
    static int newPostsOfFavourites(ApiStandIn server, String userId) {
        State state = state(server);
        long since = state.timelineSeen.getOrDefault(userId, 0L);
        List<String> favourites = ConnectionHandlers.favouritesOf(server, userId);
        int count = 0;
        for (Post post : state.posts) {
            if (post.time > since && favourites.contains(post.userId)) {
                count++;
            }
        }
        return count;
    }

    private static Post find(ApiStandIn server, String buzzId) {
        for (Post post : state(server).posts) {
            if (post.id.equals(buzzId)) {
                return post;
            }
        }
        return null;
    }

    private static Comment findComment(Post post, String commentId) {
        for (Comment comment : post.comments) {
            if (comment.id.equals(commentId)) {
                return comment;
            }
        }
        return null;
    }

    /** Whether the viewer may see the post: its author is active and neither blocked the other. */
    private static boolean visible(ApiStandIn server, Account viewer, Post post) {
        return HandlerSupport.active(server, post.userId) != null
                && !ConnectionHandlers.blockedEitherWay(server, viewer.userId, post.userId);
    }

    // ---- json ----

    private static JsonObject subCommentJson(ApiStandIn server, Account viewer, Post post, Comment comment, SubComment reply) {
        Account author = server.account(reply.userId);
        JsonObject json = new JsonObject();
        json.addProperty("cmt_id", comment.id);
        json.addProperty("sub_comment_id", reply.id);
        json.addProperty("user_id", reply.userId);
        json.addProperty("user_name", author == null ? "" : author.userName);
        json.addProperty("gender", author == null ? 0 : author.gender);
        json.addProperty("ava_id", author == null ? "" : author.avatarId);
        boolean mine = viewer.userId.equals(reply.userId) || viewer.userId.equals(comment.userId)
                || viewer.userId.equals(post.userId);
        json.addProperty("can_delete", mine ? 1 : 0);
        json.addProperty("is_online", author != null && HandlerSupport.isOnline(server, author));
        json.addProperty("is_app", 1);
        json.addProperty("value", reply.value);
        json.addProperty("time", HandlerSupport.time(reply.time));
        return json;
    }

    private static JsonObject commentJson(ApiStandIn server, Account viewer, Post post, Comment comment) {
        Account author = server.account(comment.userId);
        JsonObject json = new JsonObject();
        json.addProperty("cmt_id", comment.id);
        json.addProperty("user_id", comment.userId);
        json.addProperty("user_name", author == null ? "" : author.userName);
        json.addProperty("gender", author == null ? 0 : author.gender);
        json.addProperty("ava_id", author == null ? "" : author.avatarId);
        json.addProperty("ava_url_original", "");
        json.addProperty("ava_url_thumbnail", "");
        boolean mine = viewer.userId.equals(comment.userId) || viewer.userId.equals(post.userId);
        json.addProperty("can_delete", mine ? 1 : 0);
        json.addProperty("is_online", author != null && HandlerSupport.isOnline(server, author));
        json.addProperty("is_app", 1);
        json.addProperty("cmt_val", comment.value);
        json.addProperty("cmt_time", HandlerSupport.time(comment.time));
        json.addProperty("sub_comment_number", comment.replies.size());
        JsonArray replies = new JsonArray();
        for (SubComment reply : comment.replies) {
            replies.add(subCommentJson(server, viewer, post, comment, reply));
        }
        json.add("sub_comments", replies);
        json.add("first_sub_cmt", comment.replies.isEmpty() ? JsonNull.INSTANCE : replies.get(0));
        return json;
    }

    private static JsonArray commentsJson(ApiStandIn server, Account viewer, Post post, int skip, int take) {
        List<JsonObject> list = new ArrayList<>();
        for (Comment comment : HandlerSupport.newestFirst(post.comments)) {
            list.add(commentJson(server, viewer, post, comment));
        }
        return HandlerSupport.array(HandlerSupport.page(list, skip, take));
    }

    /** A post as a timeline row (BuzzListItem) or, with more fields, as BuzzDetailResponse. */
    private static JsonObject postJson(ApiStandIn server, Account viewer, Post post, int comments) {
        Account author = server.account(post.userId);
        JsonObject json = new JsonObject();
        json.addProperty("buzz_id", post.id);
        json.addProperty("user_id", post.userId);
        json.addProperty("user_name", author.userName);
        json.addProperty("ava_id", author.avatarId);
        json.addProperty("ava_url_original", "");
        json.addProperty("gender", author.gender);
        json.addProperty("dist", HandlerSupport.distance(server, viewer, author));
        json.addProperty("region", author.region);
        json.addProperty("buzz_val", post.value);
        json.addProperty("buzz_type", post.type);
        json.addProperty("buzz_time", HandlerSupport.time(post.time));
        json.addProperty("img_url_original", "");
        json.addProperty("is_app", 1);
        json.addProperty("is_like", post.likes.contains(viewer.userId) ? 1 : 0);
        json.addProperty("like_num", post.likes.size());
        json.addProperty("cmt_num", post.comments.size());
        json.addProperty("is_fav", ConnectionHandlers.isFavourite(server, viewer.userId, post.userId) ? 1 : 0);
        json.addProperty("comment_buzz_point", viewer.userId.equals(post.userId) ? 0 : COMMENT_POINTS);
        json.add("comment", commentsJson(server, viewer, post, 0, comments));
        return json;
    }

    // ---- posts ----

    private static Reply addBuzz(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String value = request.string("buzz_val");
        int type = request.integer("buzz_type", BUZZ_TYPE_STATUS);
        if (value == null || value.trim().isEmpty() || (type != BUZZ_TYPE_STATUS && type != BUZZ_TYPE_IMAGE)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        String caption = request.string("buzz_caption");
        Post post = post(request.server, me, value, type, caption == null ? "" : caption, System.currentTimeMillis());
        for (String follower : ConnectionHandlers.favouritedBy(request.server, me.userId)) {
            NotificationHandlers.notify(request.server, follower, NotificationHandlers.NOTI_FAVOURITE_POSTED, me, post.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("buzz_id", post.id);
        data.addProperty("is_app", 1);
        data.addProperty("comment_app", 1);
        return Reply.ok(data);
    }

    /**
     * A timeline page, newest first: one user's posts (kind 0, only pictures with buzz_image 1),
     * everyone's (1), the posts of the people the caller chats with (2) or of their favourites (3).
     */
    private static Reply listBuzz(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        int kind = request.integer("buzz_kind", KIND_LOCAL);
        String userId = request.string("req_user_id");
        boolean picturesOnly = request.integer("buzz_image", 0) == 1;
        List<String> favourites = ConnectionHandlers.favouritesOf(server, me.userId);
        java.util.Set<String> contacts = ChatHistoryHandlers.contacts(server, me.userId);
        List<JsonObject> list = new ArrayList<>();
        for (Post post : HandlerSupport.newestFirst(state(server).posts)) {
            if (!visible(server, me, post)) {
                continue;
            }
            boolean wanted;
            switch (kind) {
                case KIND_USER:
                    wanted = post.userId.equals(userId == null || userId.isEmpty() ? me.userId : userId)
                            && (!picturesOnly || post.type == BUZZ_TYPE_IMAGE);
                    break;
                case KIND_FRIENDS:
                    wanted = contacts.contains(post.userId);
                    break;
                case KIND_FAVORITES:
                    wanted = favourites.contains(post.userId);
                    break;
                default:
                    wanted = true;
                    break;
            }
            if (wanted) {
                list.add(postJson(server, me, post, LIST_COMMENTS));
            }
        }
        int skip = request.integer("skip", 0);
        if (kind != KIND_USER && skip == 0) {
            state(server).timelineSeen.put(me.userId, System.currentTimeMillis());
        }
        return Reply.ok(HandlerSupport.array(HandlerSupport.page(list, skip, request.integer("take", 0))));
    }

    /** A user's picture posts (BuzzImageItem), newest first. */
    private static Reply listBuzzImages(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        String userId = request.string("req_user_id");
        String owner = userId == null || userId.isEmpty() ? me.userId : userId;
        List<JsonObject> list = new ArrayList<>();
        for (Post post : HandlerSupport.newestFirst(state(server).posts)) {
            if (post.userId.equals(owner) && post.type == BUZZ_TYPE_IMAGE && visible(server, me, post)) {
                JsonObject item = new JsonObject();
                item.addProperty("buzz_id", post.id);
                item.addProperty("buzz_val", post.value);
                item.add("comment", commentsJson(server, me, post, 0, LIST_COMMENTS));
                list.add(item);
            }
        }
        return Reply.ok(HandlerSupport.array(
                HandlerSupport.page(list, request.integer("skip", 0), request.integer("take", 0))));
    }

    /** One post with its first cmt_take comments; every look counts in seen_num. */
    private static Reply detail(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Post post = find(server, request.string("buzz_id"));
        if (post == null || !visible(server, me, post)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        post.seen++;
        Account author = server.account(post.userId);
        JsonObject data = postJson(server, me, post, request.integer("cmt_take", 0));
        HandlerSupport.Person person = HandlerSupport.person(server, author);
        data.addProperty("application_name", "");
        data.addProperty("is_online", HandlerSupport.isOnline(server, author));
        data.addProperty("lat", person.latitude);
        data.addProperty("long", person.longitude);
        data.addProperty("seen_num", post.seen);
        return Reply.ok(data);
    }

    private static Reply deleteBuzz(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Post post = find(request.server, request.string("buzz_id"));
        if (post == null || !post.userId.equals(me.userId)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        state(request.server).posts.remove(post);
        return Reply.ok(post.id);
    }

    /** Likes (like_type 1) or unlikes a post; answers the author's facts (LikeBuzzRespone). */
    private static Reply like(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Post post = find(server, request.string("buzz_id"));
        if (post == null || !visible(server, me, post)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (request.integer("like_type", LIKE) == LIKE) {
            if (post.likes.add(me.userId) && !post.userId.equals(me.userId)) {
                NotificationHandlers.notify(server, post.userId, NotificationHandlers.NOTI_LIKE_BUZZ, me, post.id);
                MissionRankingHandlers.progress(server, me, "like_buzz");
            }
        } else {
            post.likes.remove(me.userId);
        }
        return Reply.ok(HandlerSupport.targetFacts(server, server.account(post.userId)));
    }

    // ---- comments ----

    /** Takes the price of a comment on someone else's post; false when the caller has too few. */
    private static boolean pay(Account me, Post post) {
        int price = me.userId.equals(post.userId) ? 0 : COMMENT_POINTS;
        if (me.point < price) {
            return false;
        }
        me.point -= price;
        return true;
    }

    private static JsonObject shortOfPoints(Account me) {
        JsonObject data = new JsonObject();
        data.addProperty("point", me.point);
        data.addProperty("comment_buzz_point", COMMENT_POINTS);
        data.addProperty("sub_comment_point", COMMENT_POINTS);
        return data;
    }

    private static Reply addComment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Post post = find(server, request.string("buzz_id"));
        String value = request.string("cmt_val");
        if (post == null || !visible(server, me, post) || value == null || value.trim().isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (!pay(me, post)) {
            return new Reply(HandlerSupport.CODE_NOT_ENOUGH_POINT, shortOfPoints(me));
        }
        Comment comment = new Comment(String.valueOf(state(server).ids.incrementAndGet()), me.userId, value,
                System.currentTimeMillis());
        Set<String> others = new LinkedHashSet<>();
        for (Comment earlier : post.comments) {
            others.add(earlier.userId);
        }
        post.comments.add(comment);
        if (!post.userId.equals(me.userId)) {
            NotificationHandlers.notify(server, post.userId, NotificationHandlers.NOTI_COMMENT_BUZZ, me, post.id);
        }
        others.remove(me.userId);
        others.remove(post.userId);
        for (String other : others) {
            NotificationHandlers.notify(server, other, NotificationHandlers.NOTI_COMMENT_OTHER_BUZZ, me, post.id);
        }
        MissionRankingHandlers.progress(server, me, "comment_buzz");
        JsonObject data = HandlerSupport.targetFacts(server, server.account(post.userId));
        data.addProperty("cmt_id", comment.id);
        data.addProperty("point", me.point);
        data.addProperty("is_app", 1);
        data.addProperty("comment_buzz_point", me.userId.equals(post.userId) ? 0 : COMMENT_POINTS);
        return Reply.ok(data);
    }

    /** A page of a post's comments (BuzzListCommentItem), newest first. */
    private static Reply listComments(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Post post = find(request.server, request.string("buzz_id"));
        if (post == null || !visible(request.server, me, post)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        return Reply.ok(commentsJson(request.server, me, post, request.integer("skip", 0), request.integer("take", 0)));
    }

    /** Removes a comment: its author or the post's author may. */
    private static Reply deleteComment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Post post = find(request.server, request.string("buzz_id"));
        Comment comment = post == null ? null : findComment(post, request.string("cmt_id"));
        if (comment == null || (!comment.userId.equals(me.userId) && !post.userId.equals(me.userId))) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        post.comments.remove(comment);
        return Reply.ok(comment.id);
    }

    private static Reply addSubComment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        Post post = find(server, request.string("buzz_id"));
        Comment comment = post == null ? null : findComment(post, request.string("cmt_id"));
        String value = request.string("value");
        if (comment == null || !visible(server, me, post) || value == null || value.trim().isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (!pay(me, post)) {
            return new Reply(HandlerSupport.CODE_NOT_ENOUGH_POINT, shortOfPoints(me));
        }
        SubComment reply = new SubComment(String.valueOf(state(server).ids.incrementAndGet()), me.userId, value,
                System.currentTimeMillis());
        comment.replies.add(reply);
        if (!comment.userId.equals(me.userId)) {
            NotificationHandlers.notify(server, comment.userId, NotificationHandlers.NOTI_REPLY_COMMENT, me, post.id);
        }
        JsonObject data = HandlerSupport.targetFacts(server, server.account(post.userId));
        data.addProperty("sub_comment_id", reply.id);
        data.addProperty("point", me.point);
        data.addProperty("is_app", 1);
        data.addProperty("sub_comment_point", me.userId.equals(post.userId) ? 0 : COMMENT_POINTS);
        return Reply.ok(data);
    }

    /** Removes a reply: its author, the comment's author or the post's author may. */
    private static Reply deleteSubComment(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        Post post = find(request.server, request.string("buzz_id"));
        Comment comment = post == null ? null : findComment(post, request.string("cmt_id"));
        String replyId = request.string("sub_comment_id");
        SubComment found = null;
        if (comment != null) {
            for (SubComment reply : comment.replies) {
                if (reply.id.equals(replyId)) {
                    found = reply;
                }
            }
        }
        if (found == null || (!found.userId.equals(me.userId) && !comment.userId.equals(me.userId)
                && !post.userId.equals(me.userId))) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        comment.replies.remove(found);
        return Reply.ok(found.id);
    }
}
