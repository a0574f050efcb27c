// Stand-in handlers for the account itself: the password (chg_pwd), the log-in e-mail
// (change_email), deactivation (de_act), the forgotten-password code (fgt_pwd_version_2 "mails" a
// code that sentCode() shows; send_code_forgot_pass sets the new password with it and logs in),
// the web token (check_token), the static pages (get_static_page) and the banned words
// (get_banned_word_v2).
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AccountHandlers {
    /** The address is already another account's. */
    public static final int CODE_EMAIL_REGISTERED = 12;
    /** The forgotten-password code is wrong or too old. */
    public static final int CODE_WRONG_VERIFY_CODE = 13;
    /** Minutes a forgotten-password code stays good. */
    public static final int CODE_MINUTES = 30;
    public static final int BANNED_WORD_VERSION = 1;
    private static final String[] STATIC_PAGES = {"Terms of service", "Privacy policy", "Terms of use"};

    private static final SecureRandom RANDOM = new SecureRandom();

    static final class State {
        /** Codes sent by e-mail address (lower case): the code and when it was sent. */
        final Map<String, Object[]> codes = new HashMap<>();
        final Map<String, String> deactivationComments = new HashMap<>();
    }

    private AccountHandlers() {
    }

    static State state(ApiStandIn server) {
        return server.store("account", State::new);
    }

    static void install(ApiStandIn server) {
        HandlerSupport.register(server, "chg_pwd", AccountHandlers::changePassword);
        HandlerSupport.register(server, "change_email", AccountHandlers::changeEmail);
        HandlerSupport.register(server, "de_act", AccountHandlers::deactivate);
        HandlerSupport.register(server, "fgt_pwd_version_2", AccountHandlers::sendCode);
        HandlerSupport.register(server, "send_code_forgot_pass", AccountHandlers::resetPassword);
        HandlerSupport.register(server, "check_token", AccountHandlers::checkToken);
        HandlerSupport.register(server, "get_static_page", AccountHandlers::staticPage);
        HandlerSupport.register(server, "get_banned_word_v2", AccountHandlers::bannedWords);
    }

    /** The code last "mailed" to an address, or null. */
    public static String sentCode(ApiStandIn server, String email) {
        synchronized (HandlerSupport.lock(server)) {
            Object[] sent = email == null ? null : state(server).codes.get(email.toLowerCase(Locale.ROOT));
            return sent == null ? null : (String) sent[0];
        }
    }

    /** Changes the password when the current one (old_pwd) is right; 20 when it is not. */
    private static Reply changePassword(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String old = request.string("old_pwd");
        String fresh = request.string("new_pwd");
        if (me.password == null || !me.password.equals(old)) {
            return Reply.error(ApiStandIn.CODE_BAD_PASSWORD);
        }
        if (fresh == null || fresh.isEmpty()) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        me.password = fresh;
        return Reply.ok("");
    }

    /**
     * Sets the log-in e-mail and password: 10 for an address without '@', 12 when another account
     * has it. Answers the address.
     */
    private static Reply changeEmail(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String email = request.string("email");
        String password = request.string("new_pwd");
        if (email == null || email.indexOf('@') <= 0 || email.endsWith("@")) {
            return Reply.error(ApiStandIn.CODE_BAD_EMAIL);
        }
        if (password == null || password.isEmpty()) {
            return Reply.error(ApiStandIn.CODE_BAD_PASSWORD);
        }
        Account holder = request.server.accountByEmail(email);
        if (holder != null && holder != me) {
            return Reply.error(CODE_EMAIL_REGISTERED);
        }
        me.email = email;
        me.password = password;
        return Reply.ok(email);
    }

    /** Marks the account gone: it can no longer log in or call (80), and the lists drop it. */
    private static Reply deactivate(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        String comment = request.string("cmt");
        state(request.server).deactivationComments.put(me.userId, comment == null ? "" : comment);
        me.status = 0;
        return Reply.ok("");
    }

    /** "Mails" a six-digit code to the address of an account (10 when no account has it). */
    private static Reply sendCode(Request request) {
        String email = request.string("email");
        Account account = request.server.accountByEmail(email);
        if (account == null || account.status != StartHandlers.STATUS_ACTIVE) {
            return Reply.error(ApiStandIn.CODE_BAD_EMAIL);
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        state(request.server).codes.put(email.toLowerCase(Locale.ROOT), new Object[]{code, System.currentTimeMillis()});
        return Reply.ok("");
    }

    /**
     * Sets the new password with the mailed code (13 when wrong or older than CODE_MINUTES) and
     * logs the account in: the answer is its log-in data with a new token.
     */
    private static Reply resetPassword(Request request) {
        ApiStandIn server = request.server;
        String email = request.string("email");
        Account account = server.accountByEmail(email);
        if (account == null || account.status != StartHandlers.STATUS_ACTIVE) {
            return Reply.error(ApiStandIn.CODE_BAD_EMAIL);
        }
        String key = email.toLowerCase(Locale.ROOT);
        Object[] sent = state(server).codes.get(key);
        String code = request.string("vrf_code");
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - (Long) sent[1] > CODE_MINUTES * 60 * 1000L) {
            return Reply.error(CODE_WRONG_VERIFY_CODE);
        }
        String password = request.string("new_pwd");
        if (password == null || password.isEmpty()) {
            return Reply.error(ApiStandIn.CODE_BAD_PASSWORD);
        }
        state(server).codes.remove(key);
        // The e-mail log in sends the password's digest (original_pwd here), so that is what is kept.
        account.password = request.string("original_pwd") != null ? request.string("original_pwd") : password;
        server.newToken(account);
        HandlerSupport.Person person = HandlerSupport.person(server, account);
        person.lastSeen = System.currentTimeMillis();
        String notifyToken = request.string("notify_token");
        if (notifyToken != null) {
            person.notifyToken = notifyToken;
        }
        return Reply.ok(StartHandlers.loginData(account));
    }

    /** The web pages' token: the caller's session token while it is good. */
    private static Reply checkToken(Request request) {
        Account me = HandlerSupport.me(request);
        if (me == null) {
            return HandlerSupport.refusal(request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", me.token);
        return Reply.ok(data);
    }

    /** A static page as HTML, asked for by the app's page type (3 terms of service, 4 privacy policy, 5 terms of use). */
    private static Reply staticPage(Request request) {
        int type = request.integer("page_type", -1) - 3;
        if (type < 0 || type >= STATIC_PAGES.length) {
            return Reply.error(HandlerSupport.CODE_WRONG_DATA);
        }
        String title = STATIC_PAGES[type];
        return Reply.ok("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>This is the " + title.toLowerCase(Locale.ROOT) + " page of the local test server.</p>"
                + "</body></html>");
    }

    /** The banned words by place of use (ResponseBannerWord), at version BANNED_WORD_VERSION. */
    private static Reply bannedWords(Request request) {
        JsonObject data = new JsonObject();
        data.add("chat", words("spamword", "send money"));
        data.add("profile", words("spamword", "phone number"));
        data.add("timeline", words("spamword", "adult link"));
        data.add("appeal_comment", words("spamword", "meet for money"));
        data.add("uncheck_banned_word", words());
        data.addProperty("version", BANNED_WORD_VERSION);
        return Reply.ok(data);
    }

    private static JsonArray words(String... words) {
        JsonArray array = new JsonArray();
        for (String word : words) {
            array.add(word);
        }
        return array;
    }
}
