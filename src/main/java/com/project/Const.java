/*
 * Holds the app's shared constants as static fields: integer codes for steps, states, types and
 * request codes, string keys for actions and extras, size and length limits, date patterns, and an
 * email regular expression compiled once when the class loads. Outside code can read the public
 * fields directly, or go through INSTANCE, whose getters are the only way to reach the private
 * ones. Each getter returns its field unchanged. MIN_NUMBER is the one field that is not final, so
 * setMIN_NUMBER changes what every later reader of that field or its getter sees.
 */
package com.project;

import java.util.regex.Pattern;

/**
 * Final, with a private constructor, so the only object other classes can use is INSTANCE.
 */
public final class Const {

    /**
     * Created first in static initialisation, before mEmailPatten is assigned. The constructor
     * reads no fields, so by the time class loading finishes and any getter runs, every field is
     * set.
     */
    public static final Const INSTANCE = new Const();

    /**
     * Declared long so it can be compared with long values without a cast.
     */
    public static final long NOT_SET = -1;
    /**
     * The template steps (0 to 2) and the start-to-finish steps below share numbers, for example 1
     * and 2, so a step value means something only within its own group.
     */
    public static final int ADD_TEMPLATE_STEP = 0;
    public static final int INSERT_TEMPLATE_STEP = 1;
    public static final int SET_DEFAULT_TEMPLATE_STEP = 2;
    /**
     * The steps run 1 to 5, then jump to 13 to 15. No step in this class takes a value from 6 to
     * 12.
     */
    public static final int START_STEP = 1;
    public static final int CALL_STEP = 2;
    public static final int TIME_LINE_STEP = 3;
    public static final int PROFILE_STEP = 4;
    public static final int HOME_STEP = 5;
    public static final int FREE_POINT_STEP = 13;
    public static final int LEFT_MENU_STEP = 14;
    public static final int FINISH_STEP = 15;
    public static final int FIRST_HELP = 1;
    public static final String APP_TOKEN_REPRO = "YOUR_REPRO_APP_TOKEN"; //Repro project Id
    /**
     * Ranking positions run from 0 to 3. RANKING_NONE (-2) and RANKING_DISABLE (-1) are negative
     * so they cannot be mistaken for a position. RANKING_ACTIVE reuses 1, the same value as
     * RANKING_FIRST, for a different meaning.
     */
    public static final int RANKING_NEW = 0;
    public static final int RANKING_FIRST = 1;
    public static final int RANKING_SECOND = 2;
    public static final int RANKING_THIRD = 3;
    public static final int RANKING_NONE = -2;
    public static final int RANKING_DISABLE = -1;
    public static final int RANKING_ACTIVE = 1;
    public static final int RANKING_DEACITIVE = 0;
    public static final int RANKING_INCREASE = 1;                   //上昇
    public static final int RANKING_DECREASE = 2;                   //下降
    public static final int RANKING_NOT_CHANGE = 3;                 //変更なし

    public static final String COMMA = ",";

    public static final int RANKING_DAILY = 1;                      //日間ランキング
    public static final int RANKING_WEEKLY = 2;                     //週間ランキング
    public static final int RANKING_MONTHLY = 3;                    //月間ランキング
    /**
     * The value is in kilometres, so 0.1 is 100 metres.
     */
    public static final double LOCATION_HERE_LIMIT = 0.1;           //ここクリックしたユーザーの現在地から0.1km未満となったらここで起動しない制限
    /**
     * A result is matched back to its request by this code, so it must stay different from any
     * other request code used the same way, such as REQUEST_GET_IMAGE (6).
     */
    public static final int KEY_REQUEST_CODE_CHOOSE_IMAGE = 1506;   //key requestCode intent startActivityForResult

    public static final String OTHER_UPDATE_UNREAD = "other_update_unread";

    /**
     * Read in numeric order, the corners go clockwise from TOP_LEFT (1) through TOP_RIGHT (2) and
     * BOTTOM_RIGHT (3) to BOTTOM_LEFT (4).
     */
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_RIGHT = 3;
    public static final int TOP_RIGHT = 2;
    public static final int TOP_LEFT = 1;
    public static final int NUMBER_OF_IMG_THUMB = 4;
    public static final int VIDEO_THUMBNAIL = 4;

    public static final String VIDEO_SIZE = "720p";
    /**
     * REQUEST_VOICE_VIDEO_OFF is 3, which is the sum of the voice (1) and video (2) codes. It is
     * still its own code, not something built at runtime.
     */
    public static final int REQUEST_VOICE_CALL_OFF = 1;
    public static final int REQUEST_VIDEO_CALL_OFF = 2;
    public static final int REQUEST_VOICE_VIDEO_OFF = 3;
    public static final int REPORT_TYPE_IMAGE = 1;
    public static final int REPORT_TYPE_USER = 2;
    public static final int ALERT_NO = 0;
    public static final int ALERT_YES = 1;
    /**
     * The tutorial values rise in the order they are declared, from -1 (not started) to 7
     * (complete), so comparisons such as less than TUTORIAL_COMPLETE follow that order.
     */
    public static final int TUTORIAL_NOT_START = -1;
    public static final int TUTORIAL_MEET_PEOPLE = 0;
    public static final int TUTORIAL_MEET_PEOPLE_COMPLETE = 1;
    public static final int TUTORIAL_PROFILE = 2;
    public static final int TUTORIAL_PROFILE_COMPLETE = 3;
    public static final int TUTORIAL_CHAT = 4;
    public static final int TUTORIAL_GET_POINT = 5;
    public static final int TUTORIAL_REQUEST_POINT = 6;
    public static final int TUTORIAL_COMPLETE = 7;

    public static final int GRID_COLUM = 3;

    public static final String TIME_FORMAT = "[time]";

    //action
    public static final String ACTION_LOGOUT = "action_logout";
    /**
     * Action strings are matched by exact text, so renaming one value breaks any sender or
     * receiver that still uses the old string.
     */
    public static final String ACTION_SERVER_MAINTAIN = "action_server_maintain";
    public static final String ACTION_CLIENT_ERROR_NO_CONNECTION = "action_client_error_no_connection";
    public static final String ACTION_ACCOUNT_DISABLED = "action_account_disabled";
    public static final String ACTION_BLOCK_DEACTIVE = "action_block_deactive";
    public static final String ACTION_INVALID_VERSION = "invalid_version";
    public static final String ACTION_UPDATE_NOTIFICATION_MEETPEOPLE = "action_update_notification_meetpeople";
    public static final String ACTION_GCM_RECEIVE_MESSAGE = "jp.ezsns.chat.gcm.receive";
    public static final String ACTION_INVALID_API = "invalid_api";
    public static final String ACTION_INVALID_PASSWORD = "action_invalid_password";
    public static final String ACTION_INVALID_EMAIl = "action_invalid_email";


    public static final String SERVER_USER_NOT_EXIST = "server_user_not_exist";
    public static final String SERVER_BLOCKED_USER = "server_blocked_user";

    public static final String USERID_UPDATE = "update.user.id";
    public static final String UPDATE_UNREAD_FROM_ID = "update.unread.from.id";
    public static final String KEY_IS_ONLY_LIKE = "is.only.like";
    public static final String CALLREQUEST_VIDEO = "voip_video";
    public static final String CALLREQUEST_VOICE = "voip_voice";
    /**
     * Point-use packages take the codes 1 to 8. PACKAGE_DEFAULT is 9, so it sits above all of
     * them.
     */
    public static final int PACKAGE_DEFAULT = 9;
    public static final int PACKAGE_POINT_CHAT = 1;
    public static final int PACKAGE_POINT_VOICE_CALL = 2;
    public static final int PACKAGE_POINT_VIDEO_CALL = 3;
    public static final int PACKAGE_POINT_GIFT = 4;
    public static final int PACKAGE_POINT_COMMENT = 5;
    public static final int PACKAGE_POINT_SUB_COMMENT = 6;
    public static final int PACKAGE_UNLOCK_BACKSTAGE = 7;
    public static final int PACKAGE_SAVE_IMAGE = 8;
    public static final int PRICE_PACKET_NO1 = 5000;
    public static final long NOTI_SHOW_TIME = 5000;
    public static final long NOTIFICATION_VIBRATOR_TIME = 400;

    /**
     * TOOLTIPS_TEMPLATE_STEP_LAST (3) is declared after TOOLTIPS_TEMPLATE_DONE (5). Source order
     * is therefore not value order, and no tooltip constant holds 4.
     */
    public static final int TOOLTIPS_TEMPLATE_STEP_FIRST = 0;
    public static final int TOOLTIPS_TEMPLATE_STEP_SECOND = 1;
    public static final int TOOLTIPS_TEMPLATE_STEP_CREATE = 2;
    public static final int TOOLTIPS_TEMPLATE_DONE = 5;
    public static final int TOOLTIPS_TEMPLATE_STEP_LAST = 3;

    public static final String LOCK_KEY_VOIP_CALLING = "noti_voip_calling";
    public static final String LOCK_KEY_CALLREQUEST = "notification_call_request";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_TEXT = "noti_new_chat_msg_text";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_PHOTO = "noti_new_chat_msg_photo";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_VIDEO = "noti_new_chat_msg_video";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_LOCATION = "noti_new_chat_msg_location";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_STICKER = "noti_new_chat_msg_sticker";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_GIFT = "noti_gave_gift";
    public static final String LOCK_KEY_CHAT_LOC_MESSAGE_AUDIO = "noti_new_chat_msg_audio";
    public static final String DELETE_ALL = "extra_type_conversation";
    //extra
    public static final String EXTRA_NOTIFICATION_MESSAGE = "com_application_gcm_message";
    /**
     * Each extra key must be unique among the extras of one intent or bundle, because a second put
     * under the same key replaces the first.
     */
    public static final String EXTRA_IS_DELETED_CONVERSATION = "extra_is_deleted_conversation";
    public static final String EXTRA_MESSAGE_LIST_CONVERSATION = "extra_message_list_conversation";
    public static final String EXTRA_TYPE_CONVERSATION = "extra_type_conversation";
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_DATA = "extra_data";
    public static final String NOTI_ACTION_TYPE_REJECT_VERIFY_AGE = "reject_verifyage";
    public static final int MAX_LENGTH_NAME_IN_HALF_SIZE = 14;
    public static final int NOTIFICATION_MAX_LENGTH_NAME = 12;
    public static final int CUTE_TYPE_ONE = 1;
    public static final int CUTE_TYPE_TWO = 2;
    public static final int MAX_CHARACTER_APPEAL_COMMENT = 40;

    /**
     * The digit here matches MAX_NUMBER (9). Change both together or the shown cap and the numeric
     * cap will differ.
     */
    public static final String MAX_NUMBER_STRING = "9+";

    public static final int DISABLE_CALL_ALL = 0;
    public static final int ENABLE_CALL_ALL = 1;
    public static final int MAX_MENU_LEFT_HEADER_NUMBER = 99;
    /**
     * Private, so other classes can read it only through getAPPLICATION_NAME on INSTANCE.
     */
    private static final String APPLICATION_NAME = "popo";
    private static final int APPLICATION_TYPE_INT_VALUE = 3;
    public static final int LIMIT_ITEM_FOR_SCROLLER = 12;
    public static final int MAX_LENGTH_MESSAGE = 200;
    public static final int ALL_NOTIFICATION = 2;
    public static final int TIMELINE_NOTIFICATION = 1;


    /**
     * BACKSTAGE, IMAGE, VIDEO and AUDIO take 1 to 4. The private THUMBNAIL-to-BANNER group below
     * reuses 1 to 6 for a different meaning.
     */
    public static final int BACKSTAGE = 1;
    public static final int IMAGE = 2;

    public static final int VIDEO = 3;
    public static final int AUDIO = 4;
    public static final int REMAIN_TO_LOAD = 10;
    public static final int LIST_DEFAULT_SIZE = 24;
    /**
     * The value is negative, so it cannot clash with a non-negative height. Other classes read it
     * through getHEIGHT_ASKME.
     */
    private static final int HEIGHT_ASKME = -1;
    private static final int THUMBNAIL = 1;
    private static final int ORIGINAL = 2;
    private static final int STICKER = 3;
    private static final int GIFT = 4;
    private static final int STICKER_CATEGORY = 5;
    private static final int BANNER = 6;
    /**
     * REQUEST_GET_IMAGE (6) and REQUEST_SHOW_IMAGE (7) follow BANNER's value but are request
     * codes, not image kinds.
     */
    public static final int REQUEST_GET_IMAGE = 6;
    private static final int REQUEST_SHOW_IMAGE = 7;
    public static final int IS_APPROVED = 1;
    /**
     * Both are date patterns made of four-digit year, two-digit month and two-digit day. The
     * display form puts slashes between the parts. The server form has no separators, so with a
     * four-digit year it is always eight characters long.
     */
    public static final String DATE_FORMAT_DISPLAY = "yyyy/MM/dd";
    public static final String DATE_FORMAT_SEND_TO_SERVER = "yyyyMMdd";
    public static final String EXTRA_USER_DATA = "extra_user_data";
    public static final String EXTRA_REGION_SELECTED = "extra_region_selected";
    public static final String ZERO_NUMBER_STRING = "0";
    public static final int MAX_NUMBER = 9;
    // Mutable through setMIN_NUMBER
    public static int MIN_NUMBER = 1;
    public static final int USER_TYPE_EMAIL = 0;
    public static final int STYLE_TEMPLATE_CHAT = 0;
    public static final int STYLE_TEMPLATE_MY_PAGE = 1;
    public static final int REQUEST_TEXT = 2;
    public static final int REQUEST_MEET_PEOPLE = 3;
    private static final int UNKNOW = 0;
    /**
     * Call types are 0 and 1. They are separate from the REQUEST_* codes near them, which reuse 2
     * and 3 for other purposes.
     */
    public static final int CALL_TYPE_VOICE = 0;
    public static final int CALL_TYPE_VIDEO = 1;
    public static final int AMAZON_PURCHASE = 2;
    public static final int GOOGLE_PURCHASE = 1;
    /**
     * Codes 1 to 7 are all different, so the callback for a permission request can tell which
     * request it is answering by the code alone.
     */
    public static final int KEY_GRANT_LOCATION_PERMISSION = 1;
    public static final int KEY_GRANT_AUDIO_PERMISSION = 2;
    public static final int KEY_GRANT_CAMERA_PERMISSION = 3;
    public static final int KEY_GRANT_STORAGE_PERMISSION = 4;
    public static final int KEY_GRANT_PHONE_STATE_PERMISSION = 5;
    public static final int KEY_GRANT_STORAGE_PERMISSION_SECRET = 6;
    public static final int KEY_GRANT_STORAGE_PERMISSION_TIMELINE = 7;
    public static final int FIELD_FETISH = 1;
    public static final int FIELD_HOBBY = 2;
    public static final int FIELD_ADDICTION = 3;
    public static final int FIELD_TYPE_OF_MAN = 4;
    /**
     * FIELD_MESSAGE is 0. The other profile fields take 1 to 4.
     */
    public static final int FIELD_MESSAGE = 0;
    private static final int BUZZ_COMMENT_CANNOT_DELETE = 0;
    /**
     * Like values are 0 for unlike and 1 for like. BUZZ_LIKE_TYPE_UNKNOW adds -1 for a state that
     * is neither.
     */
    public static final int BUZZ_UNLIKE = 0;
    public static final int BUZZ_LIKE = 1;
    public static final int BUZZ_LIKE_TYPE_UNLIKE = 0;
    public static final int BUZZ_TYPE_STATUS = 0;
    public static final int BUZZ_TYPE_IS_NOT_FAVORITE = 0;
    public static final int FAVORITED = 1;
    public static final int UNLOCKED = 1;
    public static final int NOT_FAVORITED = 0;
    public static final int IS_NOT_APPROVED = 0;
    private static final boolean IS_SHOWED_FLAG = false;

    /**
     * The comment picture count is bounded by NUM_COMMENT_PICTURE_MIN (0) and
     * NUM_COMMENT_PICTURE_MAX (9), declared further down.
     */
    public static final int NUM_COMMENT_PICTURE_MIN = 0;
    public static final int REQUEST_REGION = 0;
    public static final int BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS = 4;
    private static final int BUZZ_LIKE_TYPE_UNKNOW = -1;
    public static final int BUZZ_LIKE_TYPE_LIKE = 1;
    /**
     * Buzz types run from BUZZ_TYPE_NONE (-1) through status (0) and image (1) to gift (2). The
     * gift and none values are private and are read through their getters.
     */
    public static final int BUZZ_TYPE_IMAGE = 1;
    private static final int BUZZ_TYPE_GIFT = 2;
    public static final int BUZZ_COMMENT_CAN_DELETE = 1;
    private static final int BUZZ_TYPE_NONE = -1;
    public static final int BUZZ_TYPE_IS_FAVORITE = 1;
    public static final int NUM_COMMENT_PICTURE_MAX = 9;
    public static final int SYSTEM_ACCOUNT = 1;
    public static final int SENDER_AVATAR_WIDTH = 100;
    private static final int LEFT_THRESHOLD = 15;
    public static final String RELOGIN = "relogin";
    public static final String CLEAR_SOCKET = "clear_socket";
    private static final String KEY_CARGO = "cargo";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_TYPE_GIFT = "key_type_gift";

    private static final String ACTION_STREAMING_ERROR = "action.streaming.error";
    private static final boolean IS_NOT_SHOWED_FLAG = true;
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Compiled once and shared by getMEmailPatten. The local part starts with letters, digits,
     * underscore, hyphen or plus, followed by dot groups that do not allow plus. So 'a+b.c' passes
     * and 'a.b+c' fails. In the domain, only the first label may contain a hyphen, and the last
     * label needs two or more letters. So 'my-host.co' passes, while 'host.my-sub.co' and a
     * one-letter final label fail.
     */
    private static final Pattern mEmailPatten = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    /**
     * Password length is bounded by 6 and 12, and email length by 150. Whether a bound is
     * inclusive depends on the comparison the caller uses.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;
    public static final int MAX_PASSWORD_LENGTH = 12;
    public static final int MAX_EMAIL_lENGTH = 150;
    public static final String KEY_INTENT_EMAIL = "key_intent_email";

    /**
     * The notification codes are neither contiguous nor in numeric order, so find a value by
     * searching the whole block. The codes run from 2 to 56.
     */
    public static final int NOTI_FRIEND = 10;
    public static final int NOTI_DAYLY_BONUS = 13;
    public static final int NOTI_ONLINE_ALERT = 12;
    public static final int NOTI_CHAT_TEXT = 11;
    public static final int NOTI_UNLOCK_BACKSTAGE = 9;
    public static final int NOTI_COMMENT_BUZZ = 7;
    public static final int NOTI_COMMENT_OTHER_BUZZ = 8;

    public static final int NOTI_CHECK_OUT_UNLOCK = 2;
    public static final int NOTI_LIKE_BUZZ = 5;
    public static final int NOTI_FAVORITED_UNLOCK = 4;
    public static final int NOTI_LIKE_OTHER_BUZZ = 6;
    public static final int NOTI_APPROVE_COMMENT = 26;
    public static final int NOTI_DENIED_COMMENT = 27;
    public static final int NOTI_APPROVE_SUB_COMMENT = 28;
    public static final int NOTI_DENI_SUB_COMMENT = 29;
    public static final int NOTI_APPROVE_BUZZ_TEXT = 24;
    public static final int NOTI_DENIED_BUZZ_TEXT = 25;
    public static final int NOTI_REQUEST_CALL = 23;
    public static final int NOTI_DENIED_BACKSTAGE = 22;
    public static final int NOTI_DENIED_BUZZ_IMAGE = 21;
    public static final int NOTI_REPLY_YOUR_COMMENT = 20;
    public static final int NOTI_FAVORITED_CREATE_BUZZ = 19;
    public static final int NOTI_FROM_FREE_PAGE = 18;
    public static final int NOTI_BACKSTAGE_APPROVED = 16;
    public static final int NOTI_BUZZ_APPROVED = 15;
    public static final int NOTI_APPROVE_USERINFO = 30;
    public static final int NOTI_APART_OF_USERINFO = 31;
    public static final int NOTI_DENIED_USERINFO = 32;
    public static final int NOTI_DENIED_APPEAL_COMMENT = 33;
    public static final int NOTI_APPROVE_APPEAL_COMMENT = 34;
    public static final int NOTI_MISSION_COMPLETED = 36;
    public static final int NOTI_WANRNING_VIDEO = 37;
    public static final int NOTI_DENIED_FILE = 53;
    public static final int NOTI_RECEIVED_REAL_GIFT = 54;
    public static final int NOTI_CONFIRM_RECEIVING_REAL_GIFT = 55;
    public static final int NOTI_CANCELED_REAL_GIFT = 56;

    //focus
    public static final int FOCUS_MESSAGE_VIEW = 2;
    /**
     * Values repeat across the SET_FOCUS_ and FOCUS_TAB_ groups: 6 and 7 appear in both. A bare
     * number does not say which group it belongs to.
     */
    public static final int FOCUS_CALL_VIEW = 3;
    public static final int SET_FOCUS_GIFT = 6;
    public static final int SET_FOCUS_VIDEO = 4;
    public static final int TUTORIAL_CALL_PRESSED = 0;
    public static final int TUTORIAL_CALL_END = 1;
    public static final int SET_FOCUS_ONLINE_ALERT = 5;
    public static final int SET_FOCUS_FAVOURITE = 7;
    public static final int FOCUS_TAB_ALL = 7;
    public static final int FOCUS_TAB_CALL_WAITING = 6;
    public static final int FOCUS_TAB_FAVORITE = 11;
    public static final int FOCUS_TAB_FOOT_PRINT = 10;
    public static final int FOCUS_TAB_REGISTER_NEW = 8;
    public static final int FOCUS_TAB_SEARCH = 9;
    public static final int FOCUS_TAB_SETTING_CALL = 12;

    /**
     * Chat notification settings go from none (-1) through all (0) to only friends and favourites
     * (1).
     */
    public static final int NOTIFY_CHAT_ALL = 0;
    public static final int NOTIFY_CHAT_NONE = -1;
    public static final int NOTIFY_CHAT_ONLY_FRIEND_FAV = 1;
    /**
     * Distance units are 0 for miles and 1 for kilometres. They do not affect LOCATION_HERE_LIMIT,
     * which is always in kilometres.
     */
    public static final int DISTANCE_UNIT_MILE = 0;
    public static final int DISTANCE_UNIT_KILOMETER = 1;

    /**
     * Private, so INSTANCE is the only object normal code can create. It sets no state because
     * every field is static.
     */
    private Const() {
    }

    /**
     * The getters are instance methods over static fields, so each one returns the same value on
     * any receiver. For public fields, a getter gives the same result as reading the field
     * directly.
     */
    public final String getACTION_STREAMING_ERROR() {
        return ACTION_STREAMING_ERROR;
    }

    public final String getAPPLICATION_NAME() {
        return APPLICATION_NAME;
    }

    public final int getAPPLICATION_TYPE_INT_VALUE() {
        return APPLICATION_TYPE_INT_VALUE;
    }

    public final int getAUDIO() {
        return AUDIO;
    }

    public final int getBACKSTAGE() {
        return BACKSTAGE;
    }

    public final int getBANNER() {
        return BANNER;
    }

    /**
     * BUZZ_COMMENT_CANNOT_DELETE is private, so this getter is the only outside way to get its 0.
     * It pairs with BUZZ_COMMENT_CAN_DELETE (1).
     */
    public final int getBUZZ_COMMENT_CANNOT_DELETE() {
        return BUZZ_COMMENT_CANNOT_DELETE;
    }

    public final int getBUZZ_COMMENT_CAN_DELETE() {
        return BUZZ_COMMENT_CAN_DELETE;
    }

    public final int getBUZZ_LIKE_TYPE_LIKE() {
        return BUZZ_LIKE_TYPE_LIKE;
    }

    public final int getBUZZ_LIKE_TYPE_UNKNOW() {
        return BUZZ_LIKE_TYPE_UNKNOW;
    }

    public final int getBUZZ_LIKE_TYPE_UNLIKE() {
        return BUZZ_LIKE_TYPE_UNLIKE;
    }

    public final int getBUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS() {
        return BUZZ_LIST_SHOW_NUMBER_OF_PREVIEW_COMMENTS;
    }

    public final int getBUZZ_TYPE_GIFT() {
        return BUZZ_TYPE_GIFT;
    }

    public final int getBUZZ_TYPE_IMAGE() {
        return BUZZ_TYPE_IMAGE;
    }

    public final int getBUZZ_TYPE_IS_FAVORITE() {
        return BUZZ_TYPE_IS_FAVORITE;
    }

    public final int getBUZZ_TYPE_IS_NOT_FAVORITE() {
        return BUZZ_TYPE_IS_NOT_FAVORITE;
    }

    public final int getBUZZ_TYPE_NONE() {
        return BUZZ_TYPE_NONE;
    }

    public final int getBUZZ_TYPE_STATUS() {
        return BUZZ_TYPE_STATUS;
    }

    public final String getCLEAR_SOCKET() {
        return CLEAR_SOCKET;
    }

    public final String getDATE_FORMAT_DISPLAY() {
        return DATE_FORMAT_DISPLAY;
    }

    public final String getDATE_FORMAT_SEND_TO_SERVER() {
        return DATE_FORMAT_SEND_TO_SERVER;
    }

    public final String getEXTRA_REGION_SELECTED() {
        return EXTRA_REGION_SELECTED;
    }

    public final String getEXTRA_USER_DATA() {
        return EXTRA_USER_DATA;
    }

    public final int getFIELD_ADDICTION() {
        return FIELD_ADDICTION;
    }

    public final int getFIELD_FETISH() {
        return FIELD_FETISH;
    }

    public final int getFIELD_HOBBY() {
        return FIELD_HOBBY;
    }

    public final int getFIELD_MESSAGE() {
        return FIELD_MESSAGE;
    }

    public final int getFIELD_TYPE_OF_MAN() {
        return FIELD_TYPE_OF_MAN;
    }

    public final int getGIFT() {
        return GIFT;
    }

    public final int getHEIGHT_ASKME() {
        return HEIGHT_ASKME;
    }

    public final int getIMAGE() {
        return IMAGE;
    }

    public final int getIS_APPROVED() {
        return IS_APPROVED;
    }

    public final int getIS_NOT_APPROVED() {
        return IS_NOT_APPROVED;
    }

    /**
     * IS_NOT_SHOWED_FLAG and IS_SHOWED_FLAG always hold opposite boolean values. Both are read
     * only through their getters.
     */
    public final boolean getIS_NOT_SHOWED_FLAG() {
        return IS_NOT_SHOWED_FLAG;
    }

    public final boolean getIS_SHOWED_FLAG() {
        return IS_SHOWED_FLAG;
    }

    public final String getKEY_CARGO() {
        return KEY_CARGO;
    }

    public final String getKEY_INTENT_EMAIL() {
        return KEY_INTENT_EMAIL;
    }

    public final String getKEY_TYPE_GIFT() {
        return KEY_TYPE_GIFT;
    }

    public final String getKEY_USER_ID() {
        return KEY_USER_ID;
    }

    public final int getLEFT_THRESHOLD() {
        return LEFT_THRESHOLD;
    }

    public final int getLIMIT_ITEM_FOR_SCROLLER() {
        return LIMIT_ITEM_FOR_SCROLLER;
    }

    public final int getLIST_DEFAULT_SIZE() {
        return LIST_DEFAULT_SIZE;
    }

    /**
     * Returns MAX_EMAIL_lENGTH, whose lowercase l is part of the field name as declared.
     */
    public final int getMAX_EMAIL_lENGTH() {
        return MAX_EMAIL_lENGTH;
    }

    public final int getMAX_PASSWORD_LENGTH() {
        return MAX_PASSWORD_LENGTH;
    }

    /**
     * Returns the one shared compiled Pattern instead of compiling a new one. A Pattern is
     * immutable and may be used from many threads; each matcher(...) call creates its own matching
     * state. With the ^ and $ anchors, find() and matches() both test the whole string.
     */
    public final Pattern getMEmailPatten() {
        return mEmailPatten;
    }

    /**
     * Reads the mutable static at call time, so it reflects the most recent setMIN_NUMBER call,
     * not the starting value of 1.
     */
    public final int getMIN_NUMBER() {
        return MIN_NUMBER;
    }

    public final int getMIN_PASSWORD_LENGTH() {
        return MIN_PASSWORD_LENGTH;
    }

    public final int getNUM_COMMENT_PICTURE_MAX() {
        return NUM_COMMENT_PICTURE_MAX;
    }

    public final int getNUM_COMMENT_PICTURE_MIN() {
        return NUM_COMMENT_PICTURE_MIN;
    }

    public final int getORIGINAL() {
        return ORIGINAL;
    }

    public final String getRELOGIN() {
        return RELOGIN;
    }

    public final int getREMAIN_TO_LOAD() {
        return REMAIN_TO_LOAD;
    }

    public final int getREQUEST_GET_IMAGE() {
        return REQUEST_GET_IMAGE;
    }

    public final int getREQUEST_MEET_PEOPLE() {
        return REQUEST_MEET_PEOPLE;
    }

    public final int getREQUEST_REGION() {
        return REQUEST_REGION;
    }

    /**
     * REQUEST_SHOW_IMAGE is private, so this getter is the only way other classes can reach its
     * value of 7.
     */
    public final int getREQUEST_SHOW_IMAGE() {
        return REQUEST_SHOW_IMAGE;
    }

    public final int getREQUEST_TEXT() {
        return REQUEST_TEXT;
    }

    public final int getSENDER_AVATAR_WIDTH() {
        return SENDER_AVATAR_WIDTH;
    }

    public final int getSTICKER() {
        return STICKER;
    }

    public final int getSTICKER_CATEGORY() {
        return STICKER_CATEGORY;
    }

    public final int getSYSTEM_ACCOUNT() {
        return SYSTEM_ACCOUNT;
    }

    public final int getTHUMBNAIL() {
        return THUMBNAIL;
    }

    /**
     * UNKNOW is private and equals 0. Other classes read it only here.
     */
    public final int getUNKNOW() {
        return UNKNOW;
    }

    public final int getVIDEO() {
        return VIDEO;
    }

    public final String getZERO_NUMBER_STRING() {
        return ZERO_NUMBER_STRING;
    }

    /**
     * Writes a static field, so the change applies to every reader for the rest of the process,
     * whichever object it is called through. Any int is stored unchecked, including zero,
     * negatives, or a value above MAX_NUMBER.
     */
    public final void setMIN_NUMBER(int value) {
        MIN_NUMBER = value;
    }
}
