// Stand-in handlers for the calls the app makes while it starts and signs in: the splash checks
// (get_call_waiting, get_inf_for_application, load_install_count, get_user_status,
// get_update_info_flag), e-mail and other-system log in (login_version_2, login_by_mocom, login_by_famu) and
// sign up (sign_up, update_user_info). Installed by every ApiStandIn.
package com.project.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.stubs.ApiStandIn.Account;
import com.project.stubs.ApiStandIn.Reply;
import com.project.stubs.ApiStandIn.Request;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StartHandlers {
    /** get_user_status values (GetUserStatus): 1 active, 0 deactivated, -1 unknown. */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_UNKNOWN = -1;
    /** An account the operator locked: its calls are refused with 81. */
    public static final int STATUS_LOCKED = 2;
    public static final int CODE_MAINTENANCE = 8;
    public static final int CODE_OLD_VERSION = 6;

    /** Settings of the application info answer; tests may change them. */
    public static final class AppSettings {
        public boolean switchBrowser = true;
        public boolean loginByMocom = true;
        public boolean freePoint;
        public boolean turnOffUserInfo;
        public boolean turnOffShowNews;
        public boolean turnOffShowRanking;
        public String switchBrowserVersion = "";
        /** While set, get_inf_for_application answers code 8 with this page. */
        public String maintenanceUrl;
        /** Application versions no longer served: get_inf_for_application answers code 6 to them. */
        public final Set<String> retiredVersions = ConcurrentHashMap.newKeySet();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private StartHandlers() {
    }

    public static AppSettings settings(ApiStandIn server) {
        return server.store("app.settings", AppSettings::new);
    }

    static void install(ApiStandIn server) {
        server.register("get_inf_for_application", StartHandlers::applicationInfo);
        server.register("get_call_waiting", StartHandlers::callWaiting);
        server.register("load_install_count", StartHandlers::installCount);
        server.register("get_user_status", StartHandlers::userStatus);
        server.register("get_update_info_flag", StartHandlers::updateInfoFlag);
        server.register("login_version_2", StartHandlers::login);
        server.register("login_by_mocom", StartHandlers::login);
        server.register("login_by_famu", StartHandlers::login);
        server.register("sign_up", StartHandlers::signUp);
        server.register("update_user_info", StartHandlers::updateUserInfo);
    }

    private static Reply applicationInfo(Request request) {
        AppSettings settings = settings(request.server);
        if (settings.maintenanceUrl != null) {
            JsonObject maintain = new JsonObject();
            maintain.addProperty("is_use_redirect_url", !settings.maintenanceUrl.isEmpty());
            maintain.addProperty("redirect_url", settings.maintenanceUrl);
            return new Reply(CODE_MAINTENANCE, maintain);
        }
        if (settings.retiredVersions.contains(request.string("application_version"))) {
            return Reply.error(CODE_OLD_VERSION);
        }
        JsonObject data = new JsonObject();
        data.addProperty("application", request.string("application"));
        data.addProperty("switch_browser_android", settings.switchBrowser);
        data.addProperty("login_by_mocom_android", settings.loginByMocom);
        data.addProperty("get_free_point_android", settings.freePoint);
        data.addProperty("turn_off_user_info_android", settings.turnOffUserInfo);
        data.addProperty("turn_off_show_news_android", settings.turnOffShowNews);
        data.addProperty("turn_off_show_ranking_android", settings.turnOffShowRanking);
        data.addProperty("switch_browser_android_version", settings.switchBrowserVersion);
        JsonArray systemAccounts = new JsonArray();
        data.add("lst_user_id_of_system_account", systemAccounts);
        return Reply.ok(data);
    }

    private static Reply callWaiting(Request request) {
        Account account = request.account();
        if (account == null) {
            return Reply.error(ApiStandIn.CODE_BAD_TOKEN);
        }
        JsonObject data = new JsonObject();
        data.addProperty("voice_call_waiting", account.voiceWaiting);
        data.addProperty("video_call_waiting", account.videoWaiting);
        data.addProperty("appeal_call_waiting", 0);
        data.addProperty("appeal_call_waiting_time", 0);
        data.addProperty("on_call_now", false);
        data.add("on_call_times", new JsonArray());
        return Reply.ok(data);
    }

    /** Counts first starts per device model; the data is this model's count so far. */
    private static Reply installCount(Request request) {
        Map<String, Integer> counts = request.server.store("install.counts", ConcurrentHashMap::new);
        String model = request.string("device_name");
        int count = counts.merge(model == null ? "" : model, 1, Integer::sum);
        return Reply.ok(String.valueOf(count));
    }

    private static Reply userStatus(Request request) {
        int type = request.integer("type", 0);
        String value = request.string("data");
        Account found = null;
        for (Account account : request.server.accounts()) {
            String id;
            switch (type) {
                case 1:
                    id = account.facebookId;
                    break;
                case 2:
                    id = account.mocomId;
                    break;
                case 3:
                    id = account.famuId;
                    break;
                default:
                    id = account.email;
                    break;
            }
            if (id != null && id.equals(value)) {
                found = account;
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_status", found == null ? STATUS_UNKNOWN : found.status);
        return Reply.ok(data);
    }

    private static Reply updateInfoFlag(Request request) {
        Account account = request.account();
        if (account == null) {
            return Reply.error(ApiStandIn.CODE_BAD_TOKEN);
        }
        JsonObject data = new JsonObject();
        data.addProperty("finish_register_flag", account.finishRegister);
        data.addProperty("update_email_flag", account.email == null ? 0 : 1);
        data.addProperty("verification_flag", account.verification);
        return Reply.ok(data);
    }

    /**
     * E-mail log in checks the address (10 when no account has it) and the password (20 when it
     * differs). Facebook, mocom and famu log in find the account by its id (80 when none has it).
     * A successful log in gets a new session token.
     */
    private static Reply login(Request request) {
        ApiStandIn server = request.server;
        Account account = null;
        String email = request.string("email");
        if (email != null) {
            account = server.accountByEmail(email);
            if (account == null) {
                return Reply.error(ApiStandIn.CODE_BAD_EMAIL);
            }
            if (account.password == null || !account.password.equals(request.string("pwd"))) {
                return Reply.error(ApiStandIn.CODE_BAD_PASSWORD);
            }
        } else {
            for (Account candidate : server.accounts()) {
                if (matches(candidate.facebookId, request.string("fb_id"))
                        || matches(candidate.mocomId, request.string("mocom_id"))
                        || matches(candidate.famuId, request.string("famu_id"))) {
                    account = candidate;
                    break;
                }
            }
            if (account == null) {
                // No account has this login yet: the app goes on to register it (code 10).
                return Reply.error(ApiStandIn.CODE_BAD_EMAIL);
            }
        }
        if (account.status != STATUS_ACTIVE) {
            return Reply.error(ApiStandIn.CODE_USER_NOT_EXIST);
        }
        server.newToken(account);
        return Reply.ok(loginData(account));
    }

    private static boolean matches(String known, String asked) {
        return known != null && asked != null && known.equals(asked);
    }

    /**
     * Makes the account with the birthday and gender sent, and a generated password that the app
     * keeps to log in again. An other-system id (Facebook) in the request links it.
     */
    private static Reply signUp(Request request) {
        ApiStandIn server = request.server;
        Account account = server.createAccount();
        account.birthday = request.string("bir");
        account.gender = request.integer("gender", 0);
        String otherId = request.string("another_system_id");
        if (otherId != null && !otherId.isEmpty()) {
            account.facebookId = otherId;
            account.userType = 1;
        }
        byte[] secret = new byte[16];
        RANDOM.nextBytes(secret);
        StringBuilder password = new StringBuilder();
        for (byte b : secret) {
            password.append(String.format("%02x", b));
        }
        account.password = password.toString();
        server.newToken(account);
        JsonObject data = loginData(account);
        data.addProperty("pwd", account.password);
        return Reply.ok(data);
    }

    /** Saves the profile fields sent; a name finishes the registration. */
    private static Reply updateUserInfo(Request request) {
        Account account = request.account();
        if (account == null) {
            return Reply.error(ApiStandIn.CODE_BAD_TOKEN);
        }
        for (Map.Entry<String, com.google.gson.JsonElement> field : request.body.entrySet()) {
            if (!"api".equals(field.getKey()) && !"token".equals(field.getKey())) {
                account.profile.add(field.getKey(), field.getValue());
            }
        }
        String name = request.string("user_name");
        if (name != null) {
            account.userName = name;
            account.finishRegister = 1;
        }
        if (request.body.has("region")) {
            account.region = request.integer("region", account.region);
        }
        if (request.body.has("gender")) {
            account.gender = request.integer("gender", account.gender);
        }
        JsonObject data = new JsonObject();
        data.addProperty("finish_register_flag", account.finishRegister);
        data.addProperty("verification_flag", account.verification);
        data.addProperty("appeal_comment", request.string("appeal_comment"));
        data.addProperty("is_review", false);
        data.addProperty("is_reviewed", false);
        data.addProperty("is_show_popup_mission", false);
        data.addProperty("login_bonus_img_id", "");
        data.addProperty("have_cmcode", false);
        data.addProperty("flag_warning_popup", false);
        data.addProperty("reg_date", "20240101000000");
        return Reply.ok(data);
    }

    /** The log in data (LoginResponse, SignUpResponse) of an account. */
    public static JsonObject loginData(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", account.userId);
        data.addProperty("user_name", account.userName);
        data.addProperty("ava_id", account.avatarId);
        data.addProperty("fb_id", account.facebookId == null ? "" : account.facebookId);
        data.addProperty("token", account.token);
        data.addProperty("email", account.email);
        data.addProperty("gender", account.gender);
        data.addProperty("point", account.point);
        data.addProperty("user_type", account.userType);
        data.addProperty("finish_register_flag", account.finishRegister);
        data.addProperty("verification_flag", account.verification);
        data.addProperty("update_email_flag", account.email == null ? 0 : 1);
        data.addProperty("is_verified_age", account.verification == 1);
        data.addProperty("video_call_waiting", account.videoWaiting);
        data.addProperty("voice_call_waiting", account.voiceWaiting);
        data.addProperty("on_call_now", false);
        data.add("backlst", new JsonArray());
        data.add("accessed_pages", new JsonArray());
        for (String key : new String[]{"noti_num", "chat_num", "frd_num", "fav_num", "fvt_num", "unlck_fvt",
                "checkout_num", "day_bns_pnt", "save_img_pnt", "unlck_chk_out_pnt", "unlck_fvt_pnt", "onl_alt_pnt",
                "wink_bomb_pnt", "ivt_frd_pnt", "wink_bomb_num", "look_time", "bckstg_pri", "bckstg_bonus",
                "comment_buzz_pnt", "chat_pnt", "chk_out_time", "fav_time", "bckstg_time", "unlck_chk_out",
                "default_file_type_template"}) {
            data.addProperty(key, 0);
        }
        data.addProperty("rate_distri_point", 0.0);
        for (String key : new String[]{"ivt_url", "default_template", "application_name", "android_upgrade_link",
                "login_bonus_img_id", "home_page_url", "switch_browser_android_version"}) {
            data.addProperty(key, "");
        }
        for (String key : new String[]{"get_free_point_android", "turn_off_user_info_android",
                "check_banned_word_android", "turn_off_show_news_android", "show_tutorial", "is_show_popup_mission",
                "is_participation", "turn_off_show_gift", "turn_off_show_ranking_android",
                "turn_off_show_virtual_gift", "is_first_day_reg", "review_mode", "have_cmcode", "flag_warning_popup"}) {
            data.addProperty(key, false);
        }
        return data;
    }
}
