// Stand-in handlers for gifts and points: the gift lists (get_all_gift, get_gift_cat), sending a
// gift for points (send_gift), the balance (get_point), the tutorial bonus (add_point_tutorial) and
// buying points (get_point_action_list, log_purchase, confirm_purchase). A purchase adds its points
// only when log_purchase issued its transaction to the caller and the purchase's signature is the
// digest that the billing stand-in gives its purchase JSON.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GiftPointHandlers {
    /** Points the tutorial gives, once per account. */
    public static final int TUTORIAL_POINTS = 100;
    private static final String[] GIFT_CATEGORIES = {"Flowers", "Sweets", "Jewels"};
    private static final int GIFTS_PER_CATEGORY = 3;
    /** Prices (yen) of the point packages; each gives a little more points the dearer it is. */
    private static final int[] PACKAGE_PRICES = {120, 600, 1200, 3000, 5000};

    /** A gift that was sent. */
    static final class Sent {
        final String from;
        final String to;
        final String giftId;
        final int price;
        final long time;

        Sent(String from, String to, String giftId, int price, long time) {
            this.from = from;
            this.to = to;
            this.giftId = giftId;
            this.price = price;
            this.time = time;
        }
    }

    static final class State {
        final List<Sent> sent = new ArrayList<>();
        /** Open transactions (log_purchase) by id: the user id and the package id. */
        final Map<String, String[]> transactions = new HashMap<>();
        final Set<String> confirmed = new HashSet<>();
        final Set<String> purchasers = new HashSet<>();
        final Set<String> tutorialPaid = new HashSet<>();
        int nextTransaction = 1;
    }

    private GiftPointHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("gifts.points", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "get_all_gift", GiftPointHandlers::allGifts);
        HandlerSupport.register(server, "get_gift_cat", GiftPointHandlers::giftsOfCategory);
        HandlerSupport.register(server, "send_gift", GiftPointHandlers::sendGift);
        HandlerSupport.register(server, "get_point", GiftPointHandlers::point);
        HandlerSupport.register(server, "add_point_tutorial", GiftPointHandlers::tutorialPoint);
        HandlerSupport.register(server, "get_point_action_list", GiftPointHandlers::packages);
        HandlerSupport.register(server, "log_purchase", GiftPointHandlers::logPurchase);
        HandlerSupport.register(server, "confirm_purchase", GiftPointHandlers::confirmPurchase);
    }

    // ---- seed data ----

    /** The seed gifts (Gift): three per category, dearer along the category and the list. */
    static List<JsonObject> gifts() {
        List<JsonObject> list = new ArrayList<>();
        for (int c = 0; c < GIFT_CATEGORIES.length; c++) {
            for (int i = 1; i <= GIFTS_PER_CATEGORY; i++) {
                JsonObject gift = new JsonObject();
                gift.addProperty("gift_id", "g" + (c + 1) + i);
                gift.addProperty("cat_id", String.valueOf(c + 1));
                gift.addProperty("gift_name", GIFT_CATEGORIES[c] + " " + i);
                gift.addProperty("gift_inf", "A gift of " + GIFT_CATEGORIES[c].toLowerCase(Locale.ROOT) + ", size " + i);
                gift.addProperty("gift_pri", (double) (20 * (c + 1) * i));
                list.add(gift);
            }
        }
        return list;
    }

    private static JsonObject gift(String giftId) {
        for (JsonObject gift : gifts()) {
            if (gift.get("gift_id").getAsString().equals(giftId)) {
                return gift;
            }
        }
        return null;
    }

    /** The seed point packages (PointActionPacket); the product id ends with the price in yen. */
    static List<JsonObject> pointPackages() {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < PACKAGE_PRICES.length; i++) {
            int price = PACKAGE_PRICES[i];
            int points = Math.round(price * (1 + 0.05f * i));
            JsonObject pack = new JsonObject();
            pack.addProperty("pck_id", "pck" + (i + 1));
            pack.addProperty("pri", String.valueOf(price));
            pack.addProperty("point", points);
            pack.addProperty("des", points + " points");
            pack.addProperty("text", i == 0 ? "" : "+" + (5 * i) + "% bonus");
            pack.addProperty("pro_id", "point" + points + "_yen" + price);
            list.add(pack);
        }
        return list;
    }

    private static JsonObject pointPackage(String packageId) {
        for (JsonObject pack : pointPackages()) {
            if (pack.get("pck_id").getAsString().equals(packageId)) {
                return pack;
            }
        }
        return null;
    }

    /** Ids of the gifts a user received, newest first. */
    static List<String> giftsReceived(ApiStandIn server, String userId) {
        List<String> ids = new ArrayList<>();
        for (Sent sent : HandlerSupport.newestFirst(state(server).sent)) {
            if (sent.to.equals(userId)) {
                ids.add(sent.giftId);
            }
        }
        return ids;
    }

    /** Points' worth of gifts a user received since a time (the ranking score). */
    static int giftPointsReceived(ApiStandIn server, String userId, long since) {
        int total = 0;
        for (Sent sent : state(server).sent) {
            if (sent.to.equals(userId) && sent.time >= since) {
                total += sent.price;
            }
        }
        return total;
    }

    // ---- gifts ----

    private static Reply allGifts(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        return Reply.ok(HandlerSupport.array(
                HandlerSupport.page(gifts(), request.integer("skip", 0), request.integer("take", 0))));
    }

    private static Reply giftsOfCategory(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String category = request.string("cat_id");
        JsonArray list = new JsonArray();
        for (JsonObject gift : gifts()) {
            if (gift.get("cat_id").getAsString().equals(category)) {
                list.add(gift);
            }
        }
        return Reply.ok(list);
    }

    /**
     * Sends a gift: its price comes off the sender's points (70 when there are too few). Answers
     * the new balance, the gift and the receiver's facts (ResponseSendGift).
     */
    private static Reply sendGift(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        ApiStandIn server = request.server;
        JsonObject gift = gift(request.string("gift_id"));
        if (gift == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        Account receiver = HandlerSupport.active(server, request.string("rcv_id"));
        if (receiver == null) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        if (receiver == me) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (ConnectionHandlers.blockedEitherWay(server, me.userId, receiver.userId)) {
            return Reply.error(HandlerSupport.CODE_BLOCKED);
        }
        int price = (int) gift.get("gift_pri").getAsDouble();
        JsonObject data = HandlerSupport.targetFacts(server, receiver);
        data.addProperty("en_name", gift.get("gift_name").getAsString());
        data.addProperty("jp_name", gift.get("gift_name").getAsString());
        data.addProperty("gift_pri", String.valueOf(price));
        if (me.point < price) {
            data.addProperty("point", me.point);
            return new Reply(HandlerSupport.CODE_NOT_ENOUGH_POINT, data);
        }
        me.point -= price;
        state(server).sent.add(new Sent(me.userId, receiver.userId, gift.get("gift_id").getAsString(), price,
                System.currentTimeMillis()));
        data.addProperty("point", me.point);
        return Reply.ok(data);
    }

    // ---- points ----

    private static Reply point(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("point", me.point);
        return Reply.ok(data);
    }

    /** The tutorial bonus: TUTORIAL_POINTS the first time for an account, nothing after. */
    private static Reply tutorialPoint(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        boolean first = state(request.server).tutorialPaid.add(me.userId);
        if (first) {
            me.point += TUTORIAL_POINTS;
        }
        JsonObject data = new JsonObject();
        data.addProperty("point", first ? TUTORIAL_POINTS : 0);
        data.addProperty("is_new_device", first);
        return Reply.ok(data);
    }

    private static Reply packages(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.add("packages", HandlerSupport.array(pointPackages()));
        data.addProperty("is_purchase", state(request.server).purchasers.contains(me.userId));
        return Reply.ok(data);
    }

    /** Opens a transaction for buying a package; answers its id. */
    private static Reply logPurchase(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String packageId = request.string("pck_id");
        if (pointPackage(packageId) == null) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        State state = state(request.server);
        String transactionId = String.format(Locale.US, "T%06d", state.nextTransaction++);
        state.transactions.put(transactionId, new String[]{me.userId, packageId});
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", transactionId);
        return Reply.ok(data);
    }

    /**
     * Adds a package's points once: the transaction must be the caller's open one for that
     * package, and the purchase JSON must name the package's product and carry its digest as the
     * signature. Answers the new balance.
     */
    private static Reply confirmPurchase(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        State state = state(request.server);
        String packageId = request.string("pck_id");
        String transactionId = request.string("transaction_id");
        String[] transaction = transactionId == null ? null : state.transactions.get(transactionId);
        JsonObject pack = pointPackage(packageId);
        if (pack == null || transaction == null || !transaction[0].equals(me.userId) || !transaction[1].equals(packageId)
                || state.confirmed.contains(transactionId)) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        if (!signed(request.string("purchase_data"), request.string("signature"), pack.get("pro_id").getAsString())) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        state.confirmed.add(transactionId);
        state.purchasers.add(me.userId);
        me.point += pack.get("point").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("point", me.point);
        return Reply.ok(data);
    }

    /** Whether one text is the purchase JSON of the product and the other its Base64 SHA-256. */
    private static boolean signed(String a, String b, String productId) {
        if (a == null || b == null) {
            return false;
        }
        return signs(a, b, productId) || signs(b, a, productId);
    }

    private static boolean signs(String json, String signature, String productId) {
        if (!json.contains("\"productId\":\"" + productId + "\"")) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest).equals(signature);
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
