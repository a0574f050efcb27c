package com.project.ui.models

/**
 * The action words that deep links and web pages send in their "act" parameter, and the names
 * of the parameters that come with them. Actions that carry an id put it right after the
 * matching *_ID prefix, e.g. act=user_profile_12345.
 */
class ActionParam {
    val MISSION = "mission"
    val USER_PROFILE = "user_profile"
    val USER_PROFILE_ID = "user_profile_"
    val MY_PROFILE = "my_profile"
    val TOP = "top_page"
    val MY_PAGE = "my_page"
    val TERMS = "terms"
    val PRIVACY = "privacy"
    val CALL_SETTING = "call_setting"
    val TIMELINE = "timeline"
    val TEMPLATE = "template"
    val BUZZ = "buzz_detail"
    val BUZZ_ID = "buzz_detail_"
    val NEWS = "news"
    val FOLLOWER = "follower"
    val RANKING = "ranking"
    val MY_BACK_STAGE = "my_backstage"
    val BACK_STAGE = "backstage"
    val BACK_STAGE_USER_ID = "backstage_"
    val GOOGLE_PLAY_PAGE = "google_play_page"
    val CHANGE_PASSWORD = "change_password"
    val VERIFY_AGE = "verify_age"
    val LOGIN_MOCOM = "login_mocom"
    val LOGIN_FAMU = "login_famu"
    val MOCOM_ID = "mocom_id"
    val FAMU_ID = "famu_id"
    val LINK_GG_MARKET = "market://details"
    val LINK_GG_WEB = "play.google.com/store/apps/details"
}
