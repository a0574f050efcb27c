/*
 * Holds shared constants for the chat feature: action and extra-key strings, message type codes,
 * integer status and call-action codes, date patterns, and timing and retry values. Every value
 * except INSTANCE is a compile-time constant. javac copies such constants into the classes that
 * use them, so changing one means recompiling its users. The private constructor and INSTANCE
 * allow exactly one instance, which Kotlin-style callers can reach as an object.
 */
package com.project.chat;

import org.jetbrains.annotations.NotNull;

public final class ChatConst {

    /*start receiver chat server*/
    @NotNull
    public static final String ACTION_PRESENTATION = "action.chat.presentation";
    @NotNull
    public static final String ACTION_AUTHENTICATION = "action.chat.authentication";
    @NotNull
    public static final String ACTION_MESSAGE = "action.chat.message";
    @NotNull
    public static final String ACTION_MESSAGE_STICKER = "action.chat.sticker";
    @NotNull
    public static final String ACTION_MESSAGE_READ = "action.chat.read";
    /**
     * action.chat.read.all begins with action.chat.read, so matching by prefix would confuse the
     * two; compare whole strings.
     */
    @NotNull
    public static final String ACTION_MESSAGE_READ_ALL = "action.chat.read.all";
    @NotNull
    public static final String ACTION_MESSAGE_TYPING = "action.chat.typing";
    @NotNull
    public static final String ACTION_MESSAGE_GIFT = "action.chat.gift";
    @NotNull
    public static final String ACTION_MESSAGE_STATUS = "action.chat.status";
    @NotNull
    public static final String ACTION_MESSAGE_CALL = "action.chat.call";
    @NotNull
    public static final String ACTION_MESSAGE_CMD = "action.chat.cmd";
    @NotNull
    public static final String ACTION_MESSAGE_FILE = "action.chat.file";

    /**
     * 86,400,000 ms equals one day: 24 × 60 × 60 × 1000.
     */
    public static final long THRESHOLD_HEADER_CHAT = 86400000;
    @NotNull
    public static final String DATE_READ_TIME_FORMAT = "yyyyMMddHHmmss";
    @NotNull
    public static final String DATE_READ_TIME_DISPLAY = "HH:mm";
    public static final int TIME_LIMIT_VIDEO = 90;
    public static final int MAX_AUTO_SEND_RETRY_MESSAGE = 3;
    public static final long TIME_DELAY_SEND_RETRY_MESSAGE = 300;
    public static final long TIME_DELAY_INIT_CHAT = 2000;

    /*start data message value*/
    @NotNull
    public static final String TYPE_WINK = "WINK";
    @NotNull
    public static final String TYPE_TEMPLATE = "TEMPLATE";
    @NotNull
    public static final String TYPE_TYPING = "TYPING";
    /**
     * Several type codes differ from their constant names (STK, PP, LCT, CALLREQ), so comparisons
     * must use the constants rather than spelled-out words.
     */
    @NotNull
    public static final String TYPE_STICKER = "STK";
    @NotNull
    public static final String TYPE_GIFT = "GIFT";
    @NotNull
    public static final String TYPE_PP = "PP";
    @NotNull
    public static final String TYPE_CMD = "CMD";
    @NotNull
    public static final String POINT_NUMBER = "point.number";
    @NotNull
    public static final String TYPE_AUDIO = "AUDIO";
    /**
     * Status codes run from -1 (unknown) to 7 (delete). They are plain ints, so any new status
     * needs a number not yet used.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_START = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_READ = 4;
    public static final int STATUS_ERROR = 5;
    public static final int STATUS_NOT_ENOUGH_POINT = 6;
    public static final int STATUS_DELETE = 7;
    @NotNull
    public static final String TYPE_VIDEO = "VIDEO";
    @NotNull
    public static final String TYPE_FILE = "FILE";
    @NotNull
    public static final String TYPE_PHOTO = "PHOTO";
    @NotNull
    public static final String TYPE_LOCATION = "LCT";
    @NotNull
    public static final String TYPE_CALL_REQUEST = "CALLREQ";
    /**
     * These two values tell a voice call request from a video one.
     */
    @NotNull
    public static final String CALLREQUEST_VOICE = "voip_voice";
    @NotNull
    public static final String CALLREQUEST_VIDEO = "voip_video";
    @NotNull
    public static final String TYPE_STARTVIDEO = "SVIDEO";
    @NotNull
    public static final String TYPE_ENDVIDEO = "EVIDEO";
    @NotNull
    public static final String TYPE_STARTVOICE = "SVOICE";
    @NotNull
    public static final String TYPE_ENDVOICE = "EVOICE";

    /*start action call id */
    public static final int VoIPActionNone = 0;
    public static final int VoIPActionVoiceStart = 1;
    public static final int VoIPActionVoiceEnd = 2;
    public static final int VoIPActionVoiceEndNoAnswer = 3;
    public static final int VoIPActionVoiceEndBusy = 4;
    public static final int VoIPActionVideoStart = 5;
    public static final int VoIPActionVideoEnd = 6;
    public static final int VoIPActionVideoEndNoAnswer = 7;
    public static final int VoIPActionVideoEndBusy = 8;

    @NotNull
    public static final String ValuePingMessage = "ping";

    @NotNull
    public static final String ERROR_CODE = "error.code";
    /*COMMAND*/

    @NotNull
    public static final String COMMAND_SEND_PING_CALL = "command.send.ping.call";
    @NotNull
    public static final String COMMAND_SEND_ON_OFF_CALL = "command.send.on.off.call";
    @NotNull
    public static final String COMMAND_SEND_GIFT = "command.send.gift";
    @NotNull
    public static final String FILE_SEND_ID = "file.send.id";
    /**
     * These two names use underscores, unlike the dotted names around them; the exact string
     * matters wherever it is matched.
     */
    @NotNull
    public static final String ACTION_SEND_NEXT_FILE = "action_send_next_file";
    @NotNull
    public static final String ACTION_SEND_TEXT_TEMPLATE = "action_send_text_template";
    @NotNull
    public static final String ACTION_START_UPLOAD = "action.start.upload";

    @NotNull
    public static final String NEW_MESSAGE = "new.message";
    @NotNull
    public static final String EXTRA_MESSAGE = "extra.message";
    @NotNull
    public static final String ACTION_STOP_RECORD = "stop.record";
    /**
     * "/" has no special meaning in a regular expression, so String.split with it splits on the
     * literal slash.
     */
    @NotNull
    public static final String TEMPLATE_SPLIT = "/";
    /**
     * These three share numbers with the status codes: PENDING equals STATUS_START (0) and DENIED
     * equals STATUS_UNKNOWN (-1). Keep the two sets apart.
     */
    public static final int PENDING = 0;
    public static final int APPROVED = 1;
    public static final int DENIED = -1;
    @NotNull
    public static final String ACTION_UPDATE_PERCENT_MESSAGE = "action.update.percent";
    /**
     * Insert, update and delete each have their own action string, so a listener can register for
     * just one of them.
     */
    @NotNull
    public static final String ACTION_DB_INSERT_MESSAGE = "action.db.insert.message";
    @NotNull
    public static final String ACTION_DB_UPDATE_MESSAGE = "action.db.update.message";
    @NotNull
    public static final String ACTION_DB_DELETE_MESSAGE = "action.db.delete.message";
    @NotNull
    public static final String ACTION_CHECK_STATUS_MESSAGE = "action.check.status.message";
    @NotNull
    public static final String ACTION_LOCAL_MESSAGE_TERMINATE_CALL = "action.local.chat.terminate.call";
    @NotNull
    public static final String ACTION_NOT_ENOUGH_POINT = "action.not.enough.point";
    @NotNull
    public static final String ACTION_SENT_NO_DB_MESSAGE = "action.sent.no.db.message";

    @NotNull
    public static final String MESSAGE_ID = "message.id";
    @NotNull
    public static final String PROGRESS_STATE = "progress.state";
    /**
     * The leading dot is included, so the value is appended directly to a base name.
     */
    @NotNull
    public static final String IMG_EXTENSION = ".png";

    @NotNull
    public static final String ACTION_UPDATE_STATUS = "action.update.status";
    @NotNull
    public static final String ServerName = "server";
    @NotNull
    public static final String SERVER_STATE = "server.state";

    @NotNull
    public static final String FLAG_UPLOAD = "flag.upload";
    /**
     * Sole instance, created when the class is initialised.
     */
    @NotNull
    public static final ChatConst INSTANCE = new ChatConst();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ChatConst() {}
}
