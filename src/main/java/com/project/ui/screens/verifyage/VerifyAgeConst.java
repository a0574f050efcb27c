/*
 * Holds the shared constants for the age verification flow: step indexes, chat message kinds,
 * emoji strings for system messages, bundle and result keys, list positions, country choice,
 * identity document types, default birthday parts and review status codes. Everything is a
 * compile-time constant read statically; the single INSTANCE object exists beside them.
 */
package com.project.ui.screens.verifyage;

import org.jetbrains.annotations.NotNull;

public final class VerifyAgeConst {

    /**
     * Steps run in order from 0 to 6 with no gaps, so the next step can be reached by adding one
     * to the current step.
     */
    public static final int STEP_READY = 0;
    public static final int STEP_REAL_NAME = 1;
    public static final int STEP_BIRTHDAY = 2;
    public static final int STEP_COUNTRY = 3;
    public static final int STEP_CERTIFICATION = 4;
    public static final int STEP_PHOTO = 5;
    public static final int STEP_FINISH = 6;

    /**
     * Message kinds that tell system text, user text and user images apart.
     */
    public static final int TYPE_SYSTEM_MESSAGE = 0;
    public static final int TYPE_USER_MESSAGE = 1;
    public static final int TYPE_USER_IMAGE = 2;

    /**
     * Emoji written as UTF-16 escape pairs; several constants hold the same string, so comparing
     * by value cannot tell them apart.
     */
    public static final String EMOJI_MSG_SYSTEM_FIRST_1 = "\uD83D\uDC24";
    public static final String EMOJI_MSG_SYSTEM_FIRST_2 = "\uD83D\uDE1E\uD83D\uDCA7";
    public static final String EMOJI_MSG_SYSTEM_FIRST_3 = "\uD83D\uDC24✨";
    public static final String EMOJI_MSG_SYSTEM_FINAL_1 = "\uD83D\uDC24";
    public static final String EMOJI_MSG_SYSTEM_FINAL_2 = "\uD83D\uDE32";
    public static final String EMOJI_MSG_SYSTEM_FINAL_3 = "⏳";
    public static final String EMOJI_MSG_SYSTEM_FINAL_4 = "\uD83D\uDC8C";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_NAME_1 = "\uD83D\uDC47";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_DATE_1 = "\uD83D\uDC4C";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_DATE_2 = "\uD83D\uDC47";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_JAPAN_1 = "\uD83D\uDC4C";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_JAPAN_2 = "\uD83D\uDC47";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_NON_JAPAN_1 = "\uD83D\uDC4C";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_NON_JAPAN_2 = "\uD83D\uDC47";
    public static final String EMOJI_MSG_SYSTEM_QUESTION_COUNTRY_1 = "\uD83D\uDC4C";

    public static final String SUBMIT_AGE_BACK = "submit_age_back";
    public static final String SUBMIT_AGE_CANCEL = "submit_age_cancel";
    public static final String KEY_SHOW_TUTORIAL = "isShowTutorial";
    /**
     * These positions are spaced two apart (2, 4, 6, 8) and are separate from the STEP_ numbering.
     */
    public static final int POSITON_REAL_NAME = 2;
    public static final int POSITON_BIRTH_DAY = 4;
    public static final int POSITON_COUNTRY = 6;
    public static final int POSITON_IMAGE_VERIFY = 8;
    public static final String KEY_TITLE = "keyTitle";
    public static final String KEY_COUNTRY = "key.country";

    /**
     * Country choice stored as 0 or 1, a separate set from the document type codes below.
     */
    public static final int JAPAN = 0;
    public static final int NON_JAPAN = 1;
    public static final String SUBMIT_AGE_CONFIRMATION = "SUBMIT_AGE_CONFIRMATION";

    /**
     * Document type codes are declared out of order, but together they cover 0 to 5 with no gaps.
     */
    public static final int NUMBER_CARD = 3;
    public static final int PASSPORT = 2;
    public static final int DRIVER_LICENCE = 1;
    public static final int CERTIFICATION = 0;
    public static final int EMPLOYEE_CARD = 4;
    public static final int HEALTH_INSURANCE_CARD = 5;

    /**
     * The month default is 0 while the day default is 1, so any code that reads these must use the
     * same base for each field as the picker does.
     */
    public static final int DEFAULT_MONTH = 0;
    public static final int DEFAULT_DAY = 1;
    public static final int DEFAULT_YEAR = 1995;

    public static final String KEY_TYPE_CONFIRM = "keyTypeConfirm";

    /**********
     * STATUS *
     **********/
    public static final int STATUS_WAIT = 0;
    /**
     * Status codes are not one range: STATUS_WAIT is 0, while STATUS_WAIT_1 and STATUS_WAIT_2 are
     * 15 and 16.
     */
    public static final int STATUS_ALLOW = 13;
    public static final int STATUS_CHKONLY = 19;
    /**
     * Each STATUS_REJECT_n equals 100 + n for n from 1 to 17 (for example, STATUS_REJECT_9 is
     * 109).
     */
    public static final int STATUS_REJECT_1 = 101;
    public static final int STATUS_REJECT_2 = 102;
    /**
     * Sits at 118, after STATUS_REJECT_17, so a check for 101 to 117 would leave this rejection
     * out.
     */
    public static final int STATUS_REJECT_2_1 = 118;
    public static final int STATUS_REJECT_3 = 103;
    public static final int STATUS_REJECT_4 = 104;
    public static final int STATUS_REJECT_5 = 105;
    public static final int STATUS_REJECT_6 = 106;
    public static final int STATUS_REJECT_7 = 107;
    public static final int STATUS_REJECT_8 = 108;
    public static final int STATUS_REJECT_9 = 109;
    public static final int STATUS_REJECT_10 = 110;
    public static final int STATUS_REJECT_11 = 111;
    public static final int STATUS_REJECT_12 = 112;
    public static final int STATUS_REJECT_13 = 113;
    public static final int STATUS_REJECT_14 = 114;
    public static final int STATUS_REJECT_15 = 115;
    public static final int STATUS_REJECT_16 = 116;
    public static final int STATUS_REJECT_17 = 117;
    public static final int STATUS_WAIT_1 = 15;
    public static final int STATUS_WAIT_2 = 16;

    /**
     * The private constructor blocks outside instances; INSTANCE below is the only one.
     */
    private VerifyAgeConst() {
    }

    @NotNull
    public static final VerifyAgeConst INSTANCE = new VerifyAgeConst();
}
