/*
 * Shared constants for the mission screens: numeric mission statuses, two tab indices and string
 * keys that name mission actions.
 */
package com.project.ui.screens.mission;

import org.jetbrains.annotations.NotNull;

public final class MissionConst {
    @NotNull
    public static final MissionConst INSTANCE = new MissionConst();
    @NotNull
    public static final String MISSION_OUT_TIME = "000000";
    /**
     * Status values run from 1 to 6 but are declared out of numeric order (LOCKED is 1,
     * NOT_STARTED 2, IN_PROGRESS 3, FINISHED 4, EARNED_REWARD 5, CLEARED_ALL 6), so any
     * order-based check must use the numbers, not this listing.
     */
    public static final int MISSION_NOT_STARTED = 2;
    public static final int MISSION_IN_PROGRESS = 3;
    public static final int MISSION_LOCKED = 1;
    public static final int MISSION_FINISHED = 4;
    public static final int MISSION_EARNED_REWARD = 5;
    public static final int MISSION_CLEARED_ALL = 6;

    /**
     * Tab indices start at 0, with the basic tab first.
     */
    public static final int TAB_BASIC = 0;
    public static final int TAB_ADVANCE = 1;

    /**
     * Action keys; each value is the lowercase form of its constant's name, for example MAKE_CALL
     * is "make_call".
     */
    public final static String REGISTER_EMAIL = "register_email";
    public final static String ADD_FAVORITE = "add_favorite";
    public final static String MAKE_CALL = "make_call";
    public final static String LIKE_BUZZ = "like_buzz";
    public final static String COMMENT_BUZZ = "comment_buzz";
    public final static String ADD_FOOTPRINT = "add_footprint";
    public final static String VISIT_NOTIFICATION_PAGE = "visit_notification_page";
    public final static String SET_CALL_WAITING = "set_call_waiting";
    public final static String SET_AVATAR_IMAGE = "set_avatar_image";
    public final static String SET_ABOUT_INFO = "set_about_info";
    public final static String UPLOAD_BACKSTAGE_IMAGE = "upload_backstage_image";
    public final static String SET_APPEAL_COMMENT = "set_appeal_comment";
    public final static String SEND_MESSAGE_BY_TEMPLATE = "send_message_by_template";
    public final static String SET_TEMPLATE = "set_template";

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private MissionConst() {
    }
}
