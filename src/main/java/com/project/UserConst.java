/*
 * Holds fixed integer and string codes for registration, user types, genders, size limits, images
 * and request types, each as a static final field. Public codes can be read directly as UserConst
 * fields, while the private ones are reachable only through the getters. Each getter returns its
 * field unchanged and keeps no state. The private constructor leaves INSTANCE as the only object,
 * so callers reach the getters as UserConst.INSTANCE.
 */
package com.project;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public final class UserConst {
    public static final int FINISH_REGISTER_NO = 0;
    public static final int FINISH_REGISTER_YES = 1;

    /**
     * The four user type codes 0 through 3 are distinct, so a new type needs a value not yet
     * taken.
     */
    public static final int USER_TYPE_EMAIL = 0;
    public static final int USER_TYPE_FACEBOOK = 1;
    public static final int USER_TYPE_MOCOM = 2;
    public static final int USER_TYPE_FAMU = 3;

    /**
     * GENDER_MALE and GENDER_FEMALE share the values 0 and 1 with GENDER_TYPE_MAN and
     * GENDER_TYPE_WOMAN. NO_GENDER is -1, outside the range 0 to 2 used here, so it cannot collide
     * with a real code.
     */
    private static final int GENDER_BOTH = 2;
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    public static final int NO_GENDER = -1;

    /**
     * The interest codes reuse the gender numbers: men 0 equals GENDER_MALE, women 1 equals
     * GENDER_FEMALE, and both 2 equals GENDER_BOTH. Changing one set alone would end that match.
     */
    private static final int INTERESTED_IN_MEN = 0;
    private static final int INTERESTED_IN_WOMEN = 1;
    private static final int INTERESTED_IN_MEN_AND_WOMEN = 2;

    /**
     * Paired minimum and maximum bounds: password 6 and 12, height 100 and 230 centimetres, three
     * sizes 50 and 120. Each minimum must stay below its maximum.
     */
    private static final int MIN_USER_AGE = 18;
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 12;
    private static final int MAX_EMAIL_lENGTH = 150;
    private static final int MIN_HEIGHT_IN_CM = 100;
    private static final int MAX_HEIGHT_IN_CM = 230;
    public static final int NUMBER_JOBS_FEMALE = 17;
    private static final int MIN_THREE_SIZES = 50;
    private static final int MAX_THREE_SIZES = 120;

    private static final int AGE_VERIFICATION_VERIFIED = 1;
    @NotNull
    public static final String SYSTEM_ACCOUNT = "System_Account";
    public static final int GENDER_TYPE_MAN = 0;
    public static final int GENDER_TYPE_WOMAN = 1;
    @NotNull
    private static final String PROFILE_PICTURE_DATA = "profile_picture_data";
    @NotNull
    private static final String IMAGE_CACHE_DIR = "thumbs";
    private static final int LOADER_UPDATE_AVATAR = 1;
    public static final int REQUEST_CODE_GET_IMAGE = 0;
    /**
     * The TYPE_ codes run from 0 for TYPE_UNKNOW to 8, with no gaps or repeats. Only TYPE_PROFILE,
     * TYPE_GALLERY and TYPE_PREVIOUS_PHOTO are public fields; the rest are read through their
     * getters.
     */
    private static final int TYPE_BUZZ = 1;
    public static final int TYPE_PROFILE = 2;
    private static final int TYPE_PROFILE_AVATA = 3;
    public static final int TYPE_GALLERY = 4;
    private static final int TYPE_SAVE_CHAT = 5;
    private static final int TYPE_BACKSTAGE = 6;
    private static final int TYPE_BACKSTAGE_APPROVE = 7;
    public static final int TYPE_PREVIOUS_PHOTO = 8;
    private static final int TYPE_UNKNOW = 0;
    
    /**
     * Created eagerly when the class loads. It is the sole instance because the constructor is
     * private.
     */
    @NotNull
    public static final UserConst INSTANCE = new UserConst();
    
    private UserConst() {
    }    

	/**
	 * Getters of public fields return the same value as reading those fields directly.
	 */
	public final int getAGE_VERIFICATION_VERIFIED() {
		return AGE_VERIFICATION_VERIFIED;
	}

	public final int getGENDER_BOTH() {
		return GENDER_BOTH;
	}

	public final int getGENDER_TYPE_MAN() {
		return GENDER_TYPE_MAN;
	}

	public final int getGENDER_TYPE_WOMAN() {
		return GENDER_TYPE_WOMAN;
	}

	@NotNull
	public final String getIMAGE_CACHE_DIR() {
		return IMAGE_CACHE_DIR;
	}

	public final int getINTERESTED_IN_MEN() {
		return INTERESTED_IN_MEN;
	}

	public final int getINTERESTED_IN_MEN_AND_WOMEN() {
		return INTERESTED_IN_MEN_AND_WOMEN;
	}

	public final int getINTERESTED_IN_WOMEN() {
		return INTERESTED_IN_WOMEN;
	}

	public final int getLOADER_UPDATE_AVATAR() {
		return LOADER_UPDATE_AVATAR;
	}

	public final int getMAX_EMAIL_lENGTH() {
		return MAX_EMAIL_lENGTH;
	}

	public final int getMAX_HEIGHT_IN_CM() {
		return MAX_HEIGHT_IN_CM;
	}

	public final int getMAX_PASSWORD_LENGTH() {
		return MAX_PASSWORD_LENGTH;
	}

	public final int getMAX_THREE_SIZES() {
		return MAX_THREE_SIZES;
	}

	public final int getMIN_HEIGHT_IN_CM() {
		return MIN_HEIGHT_IN_CM;
	}

	public final int getMIN_PASSWORD_LENGTH() {
		return MIN_PASSWORD_LENGTH;
	}

	public final int getMIN_THREE_SIZES() {
		return MIN_THREE_SIZES;
	}

	public final int getMIN_USER_AGE() {
		return MIN_USER_AGE;
	}

	public final int getNO_GENDER() {
		return NO_GENDER;
	}

	public final int getNUMBER_JOBS_FEMALE() {
		return NUMBER_JOBS_FEMALE;
	}

	@NotNull
	public final String getPROFILE_PICTURE_DATA() {
		return PROFILE_PICTURE_DATA;
	}

	public final int getREQUEST_CODE_GET_IMAGE() {
		return REQUEST_CODE_GET_IMAGE;
	}

	public final int getTYPE_BACKSTAGE() {
		return TYPE_BACKSTAGE;
	}

	public final int getTYPE_BACKSTAGE_APPROVE() {
		return TYPE_BACKSTAGE_APPROVE;
	}

	public final int getTYPE_BUZZ() {
		return TYPE_BUZZ;
	}

	public final int getTYPE_GALLERY() {
		return TYPE_GALLERY;
	}

	public final int getTYPE_PREVIOUS_PHOTO() {
		return TYPE_PREVIOUS_PHOTO;
	}

	public final int getTYPE_PROFILE() {
		return TYPE_PROFILE;
	}

	public final int getTYPE_PROFILE_AVATA() {
		return TYPE_PROFILE_AVATA;
	}

	public final int getTYPE_SAVE_CHAT() {
		return TYPE_SAVE_CHAT;
	}

	public final int getTYPE_UNKNOW() {
		return TYPE_UNKNOW;
	}
}
