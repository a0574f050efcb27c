/*
 * Collects constants for the app's web pages: integer page-type codes, intent extra keys and URL
 * templates. Every LINK_ built from DOMAIN_WEBVIEW consists of the domain, a path and a sid query
 * parameter holding the literal TOKEN_INTENT placeholder rather than a real token. The class is a
 * singleton with a private constructor. Its getters are instance methods that return the static
 * links, so callers reach them through INSTANCE.
 */
package com.project.ui.screens.webview;

import com.project.BuildConfig;

import org.jetbrains.annotations.NotNull;

public final class WebConst {
    /**
     * Page-type codes run from 0 to 23 with each value used once, so a page type can be told apart
     * by its code alone.
     */
    public static final int PAGE_TYPE_NOT_SET = 0;
    public static final int PAGE_TYPE_WEB_VIEW = 1;
    public static final int PAGE_TYPE_LOGIN_OTHER_SYS = 2;
    public static final int PAGE_TYPE_TERM_OF_SERVICE = 3;
    public static final int PAGE_TYPE_PRIVACY_POLICY = 4;
    public static final int PAGE_TYPE_TERM_OF_USE = 5;
    public static final int PAGE_TYPE_VERIFY_AGE = 6;
    public static final int PAGE_TYPE_AUTO_VERIFY_AGE = 7;
    public static final int PAGE_TYPE_ANDG_HOMEPAGE = 8;
    public static final int PAGE_TYPE_ABOUT_PAYMENT = 9;
    public static final int PAGE_TYPE_HOW_TO_USE = 10;
    public static final int PAGE_TYPE_SUPPORT = 11;
    public static final int PAGE_TYPE_FREE_POINT = 12;
    public static final int PAGE_TYPE_BUY_POINT = 13;
    public static final int PAGE_TYPE_NEWS = 14;
    public static final int PAGE_TYPE_MAINTAIN = 15;
    public static final int PAGE_TYPE_REGISTER_MALE = 16;
    public static final int PAGE_TYPE_WARNING = 17;
    public static final int PAGE_TYPE_PAYBACK_LIST = 18;
    public static final int PAGE_TYPE_INTRODUCE_TO_FRIEND = 19;
    public static final int PAGE_TYPE_PICK_UP_CUSTOMER_MANUAL = 20;
    public static final int PAGE_TYPE_POCKET_MONEY = 21;
    public static final int PAGE_TYPE_MISSION = 22;
    public static final int PAGE_TYPE_SUPPORT_WEB = 23;
    /**
     * Static-page codes are a separate numbering from 0 to 2 that overlaps the PAGE_TYPE values,
     * so a STATIC_TYPE value must not be read as a page type.
     */
    public static final int STATIC_TYPE_TERM_OF_SERVICE = 0;
    public static final int STATIC_TYPE_PRIVACY_POLICY = 1;
    public static final int STATIC_TYPE_TERM_OF_USE = 2;
    @NotNull
    public static final String ID_INTENT = "catId";
    @NotNull
    public static final String ACT_INTENT = "act";
    /**
     * Literal placeholder appended after sid= in each DOMAIN_WEBVIEW link; changing it changes
     * every such link.
     */
    @NotNull
    public static final String TOKEN_INTENT = "%%token%%";
    /**
     * Both store links hold a %1$s slot for String.format; formatting with an id string puts it
     * right after catId=.
     */
    @NotNull
    public static final String LINK_GOOGLE_PLAY = "https://play.google.com/store/apps/details?catId=%1$s";
    @NotNull
    public static final String LINK_GOOGLE_MAKET = "market://details?catId=%1$s";
    /**
     * Intent extra keys for a web page's title, URL and page type.
     */
    @NotNull
    public static final String INTENT_PAGE_TITLE = "page_title";
    @NotNull
    public static final String INTENT_PAGE_URL = "page_url";
    @NotNull
    public static final String INTENT_PAGE_TYPE = "page_type";
    /**
     * Taken directly from BuildConfig, so it does not follow DOMAIN_WEBVIEW; the same holds for
     * LINK_LOGIN_OTHER_SYS.
     */
    @NotNull
    public static final String LINK_ANDG_HOMEPAGE = BuildConfig.COMPANY_HOMEPAGE_URL;
    /**
     * Intent extra keys for the two IDs passed with the other-system login page.
     */
    @NotNull
    public static final String INTENT_LOGIN_FAMU_ID = "famu_id";
    @NotNull
    public static final String INTENT_LOGIN_MOCOM_ID = "mocom_id";
    @NotNull
    public static final String LINK_LOGIN_OTHER_SYS = BuildConfig.WEB_LOGIN_OTHER_SYSTEM_URL;
    /**
     * The only instance, needed to call the getters below.
     */
    @NotNull
    public static final WebConst INSTANCE = new WebConst();
    @NotNull
    private static final String STAGGING_DOMAIN = BuildConfig.WEBVIEW_STAGING_URL;
    @NotNull
    private static final String PRODUCT_DOMAIN = BuildConfig.WEBVIEW_URL;
    /**
     * Set to the production domain; every LINK_ below is concatenated from it, so pointing it at
     * STAGGING_DOMAIN moves all of them together. For example, with a domain D, LINK_SUPPORT
     * becomes D followed by /faq/?sid=%%token%%.
     */
    @NotNull
    private static final String DOMAIN_WEBVIEW = PRODUCT_DOMAIN;
    @NotNull
    public static final String LINK_AUTO_VERIFY_AGE = DOMAIN_WEBVIEW + "/auth/sample/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_FIRST_REGISTER_MALE = DOMAIN_WEBVIEW + "/tutorial/howto/?sid=" +TOKEN_INTENT;
    @NotNull
        public static final String LINK_HOW_TO_USE_MALE = DOMAIN_WEBVIEW + "/tutorial/?sid=" +TOKEN_INTENT;
    /**
     * The FAQ page, distinct from LINK_WEBVIEW_SUPPORT under /support/.
     */
    @NotNull
    public static final String LINK_SUPPORT = DOMAIN_WEBVIEW + "/faq/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_FREE_POINT = DOMAIN_WEBVIEW + "/bonus/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_BUY_POINT = DOMAIN_WEBVIEW + "/point/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_WARNING = DOMAIN_WEBVIEW + "/tutorial/inhibit/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_TERM_OF_USE = DOMAIN_WEBVIEW + "/tutorial/hyouki/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_ABOUT_PAYMENT = DOMAIN_WEBVIEW + "/point/explain/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_VERIFY_AGE = DOMAIN_WEBVIEW + "/auth/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_INTRODUCE = DOMAIN_WEBVIEW + "/intro/female/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_PICK_UP_CUSTOMER_MANUAL = DOMAIN_WEBVIEW + "/wordpress/?sid=" +TOKEN_INTENT;
    /**
     * Private, unlike the other links, so it is reachable only through getLINK_PAYBACK_LIST.
     */
    @NotNull
    private static final String LINK_PAYBACK_LIST = DOMAIN_WEBVIEW + "/point/list/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_POCKET_MONEY = DOMAIN_WEBVIEW + "/point/daily/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_MISSION = DOMAIN_WEBVIEW + "/mission/?sid=" +TOKEN_INTENT;
    @NotNull
    public static final String LINK_WEBVIEW_SUPPORT = DOMAIN_WEBVIEW + "/support/?sid=" +TOKEN_INTENT;


    /**
     * Private so INSTANCE stays the sole instance.
     */
    private WebConst() {
    }

    /**
     * Each getter returns the static link unchanged, with the token placeholder still in place.
     */
    @NotNull
    public final String getLINK_ABOUT_PAYMENT() {
        return LINK_ABOUT_PAYMENT;
    }

    @NotNull
    public final String getLINK_AUTO_VERIFY_AGE() {
        return LINK_AUTO_VERIFY_AGE;
    }

    @NotNull
    public final String getLINK_BUY_POINT() {
        return LINK_BUY_POINT;
    }

    @NotNull
    public final String getLINK_FIRST_REGISTER_MALE() {
        return LINK_FIRST_REGISTER_MALE;
    }

    @NotNull
    public final String getLINK_FREE_POINT() {
        return LINK_FREE_POINT;
    }

    @NotNull
    public final String getLINK_HOW_TO_USE_MALE() {
        return LINK_HOW_TO_USE_MALE;
    }

    @NotNull
    public final String getLINK_INTRODUCE() {
        return LINK_INTRODUCE;
    }

    @NotNull
    public final String getLINK_MISSION() {
        return LINK_MISSION;
    }

    @NotNull
    public final String getLINK_PAYBACK_LIST() {
        return LINK_PAYBACK_LIST;
    }

    @NotNull
    public final String getLINK_PICK_UP_CUSTOMER_MANUAL() {
        return LINK_PICK_UP_CUSTOMER_MANUAL;
    }

    @NotNull
    public final String getLINK_POCKET_MONEY() {
        return LINK_POCKET_MONEY;
    }

    @NotNull
    public final String getLINK_SUPPORT() {
        return LINK_SUPPORT;
    }

    @NotNull
    public final String getLINK_TERM_OF_USE() {
        return LINK_TERM_OF_USE;
    }

    @NotNull
    public final String getLINK_VERIFY_AGE() {
        return LINK_VERIFY_AGE;
    }

    @NotNull
    public final String getLINK_WARNING() {
        return LINK_WARNING;
    }

    /**
     * Returns the /support/ link, not the /faq/ one from getLINK_SUPPORT.
     */
    @NotNull
    public final String getLINK_WEBVIEW_SUPPORT() {
        return LINK_WEBVIEW_SUPPORT;
    }

}
