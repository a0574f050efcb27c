/*
 * Stores the signed-in user's account data, counters, tooltip and popup flags, call switches and
 * notification settings in one preferences file, with a few process-only flags kept in fields.
 * Reads go through typed helpers that supply a default, or that give null when a key was never
 * written; writes go through write, which hands each value to PrefsWriter. The avatar, point,
 * new-footprint and new-favorite values are mirrored into LiveData, and publish picks setValue or
 * postValue by thread. saveSuccessLoginData fills most keys after a login, and clear wipes the
 * file but keeps the login ids.
 */
package com.project.prefers;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.project.MyApplication;
import com.project.ui.screens.backstage.models.UserInfoResponse;
import com.project.ui.screens.callsetting.model.request.SetCallSettingRequest;
import com.project.ui.screens.register.model.AuthenticationData;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import unnamed.PrefsWriter;

/**
 * The logged-in user's data and per-user switches, kept in one SharedPreferences file. One
 * instance is created when the class loads and is reached through get() or Companion.get().
 * The getters follow the Java bean pattern, so Kotlin callers can use both the property and
 * the accessor form.
 */
public final class UserPrefs {
    /**
     * Gives Kotlin callers the Companion.get() form; it returns the same object as the static
     * get().
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Created during class initialization, which runs the constructor, opens the file and reads
     * the four LiveData starting values.
     */
    @NotNull
    private static final UserPrefs userPrefs = new UserPrefs();

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final UserPrefs get() {
            return userPrefs;
        }
    }

    @NotNull
    public static UserPrefs get() {
        return userPrefs;
    }

    /**
     * A file apart from the friend and review files, so clear() wipes only this one.
     */
    private static final String FILE_NAME = "Popo.user.preference";

    /**
     * These strings are the names stored on disk; renaming one leaves any value stored under the
     * old name unread.
     */
    private static final String KEY_TOKEN = "key.token";
    private static final String KEY_USER_ID = "key.user.id";
    private static final String KEY_USER_NAME = "key.user.name";
    private static final String KEY_AVATAR_ID = "key.avatar.id";
    private static final String KEY_GENDER = "key.gender";
    private static final String KEY_EMAIL = "key.email";
    private static final String KEY_PASSWORD = "key.password";
    private static final String KEY_USER_TYPE = "key.user.type";
    private static final String KEY_FACEBOOK_ID = "key.facebook.id";
    private static final String KEY_FACEBOOK_AVATAR = "key.facebook.avatar";
    private static final String KEY_FAMU_ID = "key.famu.id";
    private static final String KEY_MOCOM_ID = "key.mocom.id";
    private static final String KEY_APPEAL_COMMENT = "key.appeal.comment";
    private static final String KEY_REVIEW_AVATAR = "key.review.avatar";
    private static final String KEY_UPDATE_EMAIL = "key.update.email";
    private static final String KEY_HAVE_CM_CODE = "key.have.cm.code";
    private static final String KEY_FINISH_REGISTER = "key.finish.register";
    private static final String KEY_AGE_VERIFICATION = "key.age.verification";
    private static final String KEY_VERIFIED_AGE = "key.verified.age";
    private static final String KEY_LOGIN_BONUS_IMAGE_ID = "key.login.bonus.image.id";
    private static final String KEY_LIST_PENDING_AVATAR = "key.list.pending.avatar";
    private static final String KEY_TURN_OFF_VIRTUAL_GIFT = "key.turn.off.virtual.gift";
    private static final String KEY_BANNED_WORDS_REVIEW_MODE = "key.banned.words.review.mode";
    private static final String KEY_REVIEW_MODE_LEFT_MENU = "key.review.mode.left.menu";
    private static final String KEY_PARTICIPATION_RANKING = "key.participation.ranking";
    private static final String KEY_FIRST_DAY_REG = "key.first.day.reg";
    private static final String KEY_NEWLY_ACCOUNT = "key.newly.account";
    private static final String KEY_LOGOUT = "key.logout";

    private static final String KEY_NUMBER_POINT = "key.number.point";
    private static final String KEY_NUMBER_NOTY = "key.number.noty";
    private static final String KEY_NUMBER_NOTIFICATION = "key.number.notification";
    private static final String KEY_NUMBER_LIKE_BUZZ = "key.number.like.buzz";
    private static final String KEY_NUMBER_COMMENT_OR_REPLY = "key.number.comment.or.reply";
    private static final String KEY_NUMBER_NEW_NOTI_TIMELINE = "key.number.new.noti.timeline";
    private static final String KEY_NUMBER_UNREAD_MESSAGE = "key.number.unread.message";
    private static final String KEY_NUMBER_NEW_FAVORITE = "key.number.new.favorite";
    private static final String KEY_NUMBER_FAVORITED_ME = "key.number.favorited.me";
    private static final String KEY_NUMBER_FAVORITE = "key.number.favorite";
    private static final String KEY_NUMBER_FRIEND = "key.number.friend";
    private static final String KEY_NUMBER_NEW_FOOTPRINT = "key.number.new.footprint";
    private static final String KEY_NUMBER_FOOTPRINT = "key.number.footprint";
    private static final String KEY_NUMBER_CHECK_OUT = "key.number.check.out";

    private static final String KEY_TUTORIAL_STATUS = "key.tutorial.status";
    private static final String KEY_TUTORIAL_STATUS_CALL = "key.tutorial.status.call";
    private static final String KEY_TUTORIAL_USER_ID = "key.tutorial.user.id";
    /**
     * Read with a default of true, so this tooltip shows until saveShowTooltipsTemplate stores
     * false under exactly this name.
     */
    private static final String KEY_TOOLTIPS_TEMPLATE = "key.tooltips.template.2";
    private static final String KEY_TOOLTIPS_MEET_PEOPLE = "key.tooltips.meet.people";
    private static final String KEY_TOOLTIPS_INCOMING_SETTING = "key.tooltips.incoming.setting";
    private static final String KEY_TOOLTIPS_USER_PROFILE = "key.tooltips.user.profile.2";

    private static final String KEY_SHOW_WARNING_POPUP = "key.show.warning.popup";
    private static final String KEY_SHOW_MISSION_POPUP = "key.show.mission.popup";
    private static final String KEY_SHOW_BASIC_MISSION_COMPLETED = "key.show.basic.mission.completed";
    private static final String KEY_SHOW_POPUP_WARNING_FEMALE_END_CALL = "key.show.popup.warning.female.end.call";
    private static final String KEY_PROGRESS_DIALOG = "key.progress.dialog";
    private static final String KEY_SHOW_ENABLE_CALL = "key.show.enable.call";
    private static final String KEY_SETTING_SHOW_NEWS = "key.setting.show.news";
    private static final String KEY_SHOW_NEWS_NOTIFICATION = "key.show.news.notification";
    private static final String KEY_DISABLE_SHOW_NEWS_TODAY = "key.disable.show.news.today";
    private static final String KEY_TIME_UPDATE_NEWS_SETTING = "key.time.update.news.setting";
    private static final String KEY_TIME_UPDATE_LOGIN_BONUS = "key.time.update.login.bonus";
    private static final String KEY_CLOSE_REALTIME_TELOP = "key.close.realtime.telop";
    private static final String KEY_REALTIME_TELOP_ID = "key.realtime.telop.id";
    private static final String KEY_TELOP_SCREEN_COUNT = "key.telop.screen.count";

    private static final String KEY_ENABLE_VOICE_CALL = "key.enable.voice.call";
    private static final String KEY_ENABLE_VIDEO_CALL = "key.enable.video.call";
    private static final String KEY_ON_CALL_NOW = "key.on.call.now";
    private static final String KEY_OLD_ENABLE_VOICE_CALL = "key.old.enable.voice.call";
    private static final String KEY_OLD_ENABLE_VIDEO_CALL = "key.old.enable.video.call";
    private static final String KEY_CALL_SETTING_REQUEST = "key.call.setting.request";
    private static final String KEY_CALLING_PROCESS = "key.calling.process";
    private static final String KEY_CALLING_USER_ID = "key.calling.user.id";
    private static final String KEY_STARTED_CALL_MESSAGE_ID = "key.started.call.message.id";
    private static final String KEY_NEED_TO_SHOW_CALL_NOTI = "key.need.to.show.call.noti";
    private static final String KEY_TIME_TO_SHOW_NOTI = "key.time.to.show.noti";
    private static final String KEY_VIDEO_LOCATION = "key.video.location";

    private static final String KEY_SOUND_ON = "key.sound.on";
    private static final String KEY_VIBRATION = "key.vibration";
    private static final String KEY_CHAT_NOTIFICATION_TYPE = "key.chat.notification.type";
    private static final String KEY_NOTIFY_FROM_TSUBAKI = "key.notify.from.tsubaki";

    @NotNull
    private final SharedPreferences prefs;

    /**
     * In-memory states that only live as long as the process: the chat screen that is open,
     * the file batch being sent, the recorder and the chat-detail return flag.
     */
    private String currentFriendChat;
    private boolean inSendingMutipleFile;
    private boolean recordingProcess;
    /**
     * Boxed, so it starts as null and clear() resets it to null rather than to false.
     */
    private Boolean inChatDetailGoback;

    /**
     * Each LiveData mirrors one stored value and changes only through its own setter or clear(); a
     * value stored any other way reaches no observer.
     */
    private final MutableLiveData<String> avatarIdLive;
    private final MutableLiveData<Integer> numberPointLive;
    private final MutableLiveData<Integer> numberNotyNewFootprintLive;
    private final MutableLiveData<Integer> numberNotyFavoritedMeLive;

    private UserPrefs() {
        // Must come before the LiveData lines below, because their starting values are read from
        // this file.
        prefs = PrefsWriter.open(MyApplication.Companion.get(), FILE_NAME);
        // Built with their first values, which works on any thread.
        avatarIdLive = new MutableLiveData<>(getAvatarId());
        numberPointLive = new MutableLiveData<>(getNumberPoint());
        numberNotyNewFootprintLive = new MutableLiveData<>(getNumberNewFootprint());
        // Starts from the new-favorite count, the same value setNumberNewFavorite publishes to it;
        // setNumberFavoritedMe does not touch it.
        numberNotyFavoritedMeLive = new MutableLiveData<>(getNumberNewFavorite());
    }

    // ---- typed reads and writes ----

    private String readString(String key) {
        // Gives null when the key is absent, so every String getter built on it can return null.
        return prefs.getString(key, null);
    }

    private Integer readInt(String key, int defaultValue) {
        // The default applies only when the key is missing; a key stored with another type makes
        // getInt throw a ClassCastException.
        return prefs.getInt(key, defaultValue);
    }

    private Boolean readBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Null when nothing was stored, so callers can tell "unknown" from false.
     */
    private Boolean readOptionalBoolean(String key) {
        // Example: a key never written gives null, and one written true gives TRUE.
        return prefs.contains(key) ? Boolean.valueOf(prefs.getBoolean(key, false)) : null;
    }

    private void write(String key, Object value) {
        // Every setter in this class stores through this one method; how each value type is saved
        // is decided by PrefsWriter.put.
        PrefsWriter.put(prefs, key, value);
    }

    /**
     * LiveData may only be set on the main thread; writes from services are posted instead.
     */
    private static <T> void publish(MutableLiveData<T> liveData, T value) {
        // On the main thread the value is set at once. From another thread it is posted, so
        // observers see it on a later main-loop turn, after the value was already stored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    private static boolean isToday(long timeMillis) {
        // Zero, negatives and the -1 default all count as never, so on a fresh install the
        // once-a-day checks report out of date.
        if (timeMillis <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Year and day of year are compared in the device's time zone, so 23:59 and 00:01 of the
        // next day count as two days though only two minutes apart.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    // ---- account ----

    public String getToken() {
        return readString(KEY_TOKEN);
    }

    public void setToken(String token) {
        write(KEY_TOKEN, token);
    }

    public String getUserId() {
        return readString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        write(KEY_USER_ID, userId);
    }

    public boolean isMe(String userId) {
        String myId = getUserId();
        // False while no user id is stored, even when the id asked about is also null.
        return myId != null && myId.equals(userId);
    }

    public String getUserName() {
        return readString(KEY_USER_NAME);
    }

    public void setUserName(String userName) {
        write(KEY_USER_NAME, userName);
    }

    public String getAvatarId() {
        return readString(KEY_AVATAR_ID);
    }

    public void setAvatarId(String avatarId) {
        write(KEY_AVATAR_ID, avatarId);
        // Publishes the same value it stored, so the LiveData and the file agree.
        publish(avatarIdLive, avatarId);
    }

    @NotNull
    public LiveData<String> getAvatarIdLive() {
        return avatarIdLive;
    }

    public Integer getGender() {
        // 0 when unset; isFemale treats only 1 as female.
        return readInt(KEY_GENDER, 0);
    }

    public void setGender(Integer gender) {
        write(KEY_GENDER, gender);
    }

    public boolean isFemale() {
        // getGender always has a value, 0 when unset, so this unboxing comparison has no null;
        // example: 2 gives false.
        return getGender() == 1;
    }

    public String getEmail() {
        return readString(KEY_EMAIL);
    }

    public void setEmail(String email) {
        write(KEY_EMAIL, email);
    }

    public String getPassword() {
        return readString(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        write(KEY_PASSWORD, password);
    }

    /**
     * How the account signs in: 0 email, 1 Facebook, 2 mocom, 3 famu.
     */
    public Integer getUserType() {
        return readInt(KEY_USER_TYPE, 0);
    }

    public void setUserType(Integer userType) {
        write(KEY_USER_TYPE, userType);
    }

    public String getFacebookId() {
        return readString(KEY_FACEBOOK_ID);
    }

    public void setFacebookId(String facebookId) {
        write(KEY_FACEBOOK_ID, facebookId);
    }

    public String getFacebookAvatar() {
        return readString(KEY_FACEBOOK_AVATAR);
    }

    public void setFacebookAvatar(String facebookAvatar) {
        write(KEY_FACEBOOK_AVATAR, facebookAvatar);
    }

    public String getFamuId() {
        return readString(KEY_FAMU_ID);
    }

    public void setFamuId(String famuId) {
        write(KEY_FAMU_ID, famuId);
    }

    public String getMocomId() {
        return readString(KEY_MOCOM_ID);
    }

    public void setMocomId(String mocomId) {
        write(KEY_MOCOM_ID, mocomId);
    }

    public String getAppealComment() {
        return readString(KEY_APPEAL_COMMENT);
    }

    public void setAppealComment(String appealComment) {
        write(KEY_APPEAL_COMMENT, appealComment);
    }

    /**
     * The own avatar that is still waiting for review.
     */
    public String getReviewAvatar() {
        return readString(KEY_REVIEW_AVATAR);
    }

    public void setReviewAvatar(String avatarId) {
        write(KEY_REVIEW_AVATAR, avatarId);
    }

    /**
     * Whether the account may still change its e-mail address.
     */
    public Boolean isUpdateEmail() {
        return readBoolean(KEY_UPDATE_EMAIL, false);
    }

    public void setUpdateEmail(Boolean updateEmail) {
        write(KEY_UPDATE_EMAIL, updateEmail);
    }

    public Boolean getHaveCmCode() {
        return readBoolean(KEY_HAVE_CM_CODE, false);
    }

    public void setHaveCmCode(Boolean haveCmCode) {
        write(KEY_HAVE_CM_CODE, haveCmCode);
    }

    public Integer getFinishRegister() {
        return readInt(KEY_FINISH_REGISTER, 0);
    }

    public void setFinishRegister(Integer finishRegister) {
        write(KEY_FINISH_REGISTER, finishRegister);
    }

    public Integer getAgeVerification() {
        return readInt(KEY_AGE_VERIFICATION, 0);
    }

    public void setAgeVerification(Integer ageVerification) {
        write(KEY_AGE_VERIFICATION, ageVerification);
    }

    /**
     * Null until a login has reported it.
     */
    public Boolean isVerifiedAge() {
        return readOptionalBoolean(KEY_VERIFIED_AGE);
    }

    public void setVerifiedAge(Boolean verifiedAge) {
        write(KEY_VERIFIED_AGE, verifiedAge);
    }

    public String getLoginBonusImageId() {
        return readString(KEY_LOGIN_BONUS_IMAGE_ID);
    }

    public void setLoginBonusImageId(String loginBonusImageId) {
        write(KEY_LOGIN_BONUS_IMAGE_ID, loginBonusImageId);
    }

    public String getListPendingAvata() {
        return readString(KEY_LIST_PENDING_AVATAR);
    }

    public void setListPendingAvata(String listPendingAvata) {
        write(KEY_LIST_PENDING_AVATAR, listPendingAvata);
    }

    public Boolean isTurnOffVirtualGift() {
        // Null until a login or this setter writes it, unlike the readers that fall back to false.
        return readOptionalBoolean(KEY_TURN_OFF_VIRTUAL_GIFT);
    }

    public void setTurnOffVirtualGift(Boolean turnOff) {
        write(KEY_TURN_OFF_VIRTUAL_GIFT, turnOff);
    }

    public Boolean isBannedWordsReviewMode() {
        return readBoolean(KEY_BANNED_WORDS_REVIEW_MODE, false);
    }

    public void setBannedWordsReviewMode(Boolean reviewMode) {
        write(KEY_BANNED_WORDS_REVIEW_MODE, reviewMode);
    }

    public boolean isReviewModeLeftMenu() {
        return readBoolean(KEY_REVIEW_MODE_LEFT_MENU, false);
    }

    public void setReviewModeLeftMenu(Boolean reviewMode) {
        write(KEY_REVIEW_MODE_LEFT_MENU, reviewMode);
    }

    public Boolean isParticipationRanking() {
        // Null until written, so an unset ranking choice stays apart from an explicit false.
        return readOptionalBoolean(KEY_PARTICIPATION_RANKING);
    }

    public void setParticipationRanking(Boolean participation) {
        write(KEY_PARTICIPATION_RANKING, participation);
    }

    public Boolean isFirstDayReg() {
        return readBoolean(KEY_FIRST_DAY_REG, false);
    }

    public void setFirstDayReg(Boolean firstDayReg) {
        write(KEY_FIRST_DAY_REG, firstDayReg);
    }

    public Boolean getNewlyAccount() {
        return readBoolean(KEY_NEWLY_ACCOUNT, false);
    }

    public void setNewlyAccount(Boolean newlyAccount) {
        write(KEY_NEWLY_ACCOUNT, newlyAccount);
    }

    /**
     * Null when the user never logged in on this install, true after a logout.
     */
    public Boolean isLogout() {
        return readOptionalBoolean(KEY_LOGOUT);
    }

    public void setLogout(Boolean logout) {
        write(KEY_LOGOUT, logout);
    }

    /**
     * Stores what a successful login or sign-up returned and marks the user as logged in.
     * isUpdateEmail tells whether the e-mail in the data replaces the stored one.
     */
    public void saveSuccessLoginData(AuthenticationData data, Boolean isUpdateEmail) {
        if (data == null) {
            // A null data object leaves every key as it was, including the logout flag.
            return;
        }
        // Uses the public setters, so the avatar and point LiveData are updated together with the
        // stored values.
        setUserId(data.getUserId());
        setUserName(data.getUserName());
        setAvatarId(data.getAvatarId());
        setToken(data.getToken());
        // A null social id keeps the one already stored instead of erasing it.
        if (data.getFacebookId() != null) {
            setFacebookId(data.getFacebookId());
        }
        setGender(data.getGender());
        setUserType(data.getUserType());
        // Example: isUpdateEmail null or false, or a null address, keeps the stored e-mail; only
        // TRUE together with a non-null address replaces it.
        if (Boolean.TRUE.equals(isUpdateEmail) && data.getEmail() != null) {
            setEmail(data.getEmail());
        }
        setHaveCmCode(data.getHaveCmCode());
        setUpdateEmail(data.isUpdateEmail());
        setNumberPoint(data.getNumPoint());
        setNumberNotification(data.getNumNotification());
        setNumberUnreadMessage(data.getNumMyChat());
        setNumberFriend(data.getNumFriend());
        setNumberFavorite(data.getNumFavourite());
        setNumberFavoritedMe(data.getNumFavouriteMe());
        setFinishRegister(data.getFinishRegister());
        setAgeVerification(data.getVerificationFlag());
        setVerifiedAge(data.isVerifiedAge());
        setTurnOffVirtualGift(data.isTurnOffShowVirtualGift());
        // The server flag means turned off, so it is inverted into the show setting; a null flag
        // is passed on as null rather than becoming true.
        setSettingShowNews(data.isTurnOffShowNewsAndroid() == null ? null : !data.isTurnOffShowNewsAndroid());
        // Written directly instead of through saveCallSetting, so the old voice and video switches
        // keep their previous values.
        write(KEY_ENABLE_VOICE_CALL, data.isEnableVoice());
        write(KEY_ENABLE_VIDEO_CALL, data.isEnableVideo());
        write(KEY_ON_CALL_NOW, data.isOnCallNow());
        // Last step, so if any earlier step throws, the logout flag is not cleared.
        setLogout(false);
    }

    /**
     * Mirrors the parts of the own profile that other screens read from here.
     */
    public void updateUserProfile(@NotNull UserInfoResponse profile) {
        // Unlike the login path, these fields are copied even when the profile gives null; for
        // points, setNumberPoint turns a null into 0.
        setUserName(profile.getUserName());
        setGender(profile.getGender());
        setAvatarId(profile.getAvataId());
        setNumberPoint(profile.getPoint());
        setAppealComment(profile.getAppealComment());
        setNumberFavoritedMe(profile.getFavouristNumber());
        setNumberFavorite(profile.getFavouritedNumber());
        setNumberFriend(profile.getFriendNumber());
        setNumberNewNotiTimeline(profile.getNumNotiNewTimeline());
        if (profile.isUpdateEmail() && profile.getUserEmail() != null) {
            setEmail(profile.getUserEmail());
        }
    }

    /**
     * Logout: everything of this user is forgotten except the login ids, which the splash and
     * the support screen use to offer the next login.
     */
    public void clear() {
        // Read before the wipe below, which removes them from the file.
        String email = getEmail();
        Integer userType = getUserType();
        String facebookId = getFacebookId();
        String famuId = getFamuId();
        String mocomId = getMocomId();
        // commit() writes the empty file to disk before returning, and only then are the kept ids
        // written back one by one.
        prefs.edit().clear().commit();
        setEmail(email);
        setUserType(userType);
        setFacebookId(facebookId);
        setFamuId(famuId);
        setMocomId(mocomId);
        // Stored as true here, which is why isLogout reads TRUE after a logout instead of null.
        setLogout(true);
        // The process-only fields are reset as well, because the wipe of the file does not reach
        // them.
        currentFriendChat = null;
        inSendingMutipleFile = false;
        recordingProcess = false;
        inChatDetailGoback = null;
        // Observers get empty values at once instead of keeping the previous user's avatar and
        // counts.
        publish(avatarIdLive, null);
        publish(numberPointLive, 0);
        publish(numberNotyNewFootprintLive, 0);
        publish(numberNotyFavoritedMeLive, 0);
    }

    public void setOnPreferenceChange(@NotNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Changes to keys of this file reach the listener; the process-only fields do not go
        // through it.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unRegisterSharedPrefreenceChange(@NotNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // ---- counters ----

    public Integer getNumberPoint() {
        return readInt(KEY_NUMBER_POINT, 0);
    }

    public void setNumberPoint(Integer numberPoint) {
        // Null becomes 0 before storing, so neither the file nor the LiveData ever holds a null
        // point count.
        int value = numberPoint != null ? numberPoint : 0;
        write(KEY_NUMBER_POINT, value);
        publish(numberPointLive, value);
    }

    @NotNull
    public LiveData<Integer> getNumberPointLive() {
        return numberPointLive;
    }

    public Integer getOnlineAlertPoints() {
        // Kept in AppPrefs rather than in this file, so clear() leaves it unchanged.
        return AppPrefs.get().getOnlineAlertPoints();
    }

    public Integer getNumberNoty() {
        return readInt(KEY_NUMBER_NOTY, 0);
    }

    public void setNumberNoty(Integer number) {
        write(KEY_NUMBER_NOTY, number);
    }

    public Integer getNumberNotification() {
        return readInt(KEY_NUMBER_NOTIFICATION, 0);
    }

    public void setNumberNotification(Integer number) {
        write(KEY_NUMBER_NOTIFICATION, number);
    }

    public void increaseNotification() {
        // Example: 4 becomes 5; the count has no upper cap.
        setNumberNotification(getNumberNotification() + 1);
    }

    public void decreaseNumberNotification() {
        // Floors at 0: a count of 0 stays 0 instead of going negative.
        setNumberNotification(Math.max(0, getNumberNotification() - 1));
    }

    public Integer getNumberLikeBuzz() {
        return readInt(KEY_NUMBER_LIKE_BUZZ, 0);
    }

    public void setNumberLikeBuzz(Integer number) {
        write(KEY_NUMBER_LIKE_BUZZ, number);
    }

    public Integer getNumberCommetnOrReply() {
        return readInt(KEY_NUMBER_COMMENT_OR_REPLY, 0);
    }

    public void setNumberCommetnOrReply(Integer number) {
        write(KEY_NUMBER_COMMENT_OR_REPLY, number);
    }

    public Integer getNumberNewNotiTimeline() {
        return readInt(KEY_NUMBER_NEW_NOTI_TIMELINE, 0);
    }

    public void setNumberNewNotiTimeline(Integer number) {
        write(KEY_NUMBER_NEW_NOTI_TIMELINE, number);
    }

    public Integer getNumberUnreadMessage() {
        return readInt(KEY_NUMBER_UNREAD_MESSAGE, 0);
    }

    public void setNumberUnreadMessage(Integer number) {
        write(KEY_NUMBER_UNREAD_MESSAGE, number);
    }

    public void increaseUnreadMessage(int count) {
        // The count is added as given; a negative count lowers the total with no floor, unlike
        // decreaseUnreadMessage.
        setNumberUnreadMessage(getNumberUnreadMessage() + count);
    }

    public void decreaseUnreadMessage(int count) {
        // Example: 3 unread minus 5 stores 0.
        setNumberUnreadMessage(Math.max(0, getNumberUnreadMessage() - count));
    }

    public Integer getNumberNewFavorite() {
        return readInt(KEY_NUMBER_NEW_FAVORITE, 0);
    }

    public void setNumberNewFavorite(Integer number) {
        int value = number != null ? number : 0;
        write(KEY_NUMBER_NEW_FAVORITE, value);
        // Publishes to the favorited-me badge, so this unseen count is the number the badge shows.
        publish(numberNotyFavoritedMeLive, value);
    }

    /**
     * New "favorited me" notifications, shown as a badge on the action bar.
     */
    @NotNull
    public LiveData<Integer> getNumberNotyFavoritedMeLive() {
        return numberNotyFavoritedMeLive;
    }

    public Integer getNumberFavoritedMe() {
        return readInt(KEY_NUMBER_FAVORITED_ME, 0);
    }

    public void setNumberFavoritedMe(Integer number) {
        // Changes only the stored total; no LiveData follows it.
        write(KEY_NUMBER_FAVORITED_ME, number);
    }

    /**
     * Someone favorited this user: the total and the unseen count both grow.
     */
    public void increaseFavoritedMe() {
        // Example: a total of 10 and an unseen count of 2 become 11 and 3, and the second call
        // also updates the badge LiveData.
        setNumberFavoritedMe(getNumberFavoritedMe() + 1);
        setNumberNewFavorite(getNumberNewFavorite() + 1);
    }

    public Integer getNumberFavorite() {
        return readInt(KEY_NUMBER_FAVORITE, 0);
    }

    public void setNumberFavorite(Integer number) {
        write(KEY_NUMBER_FAVORITE, number);
    }

    public void increaseFavorite() {
        setNumberFavorite(getNumberFavorite() + 1);
    }

    public void decreaseFavorite() {
        setNumberFavorite(Math.max(0, getNumberFavorite() - 1));
    }

    public Integer getNumberFriend() {
        return readInt(KEY_NUMBER_FRIEND, 0);
    }

    public void setNumberFriend(Integer number) {
        write(KEY_NUMBER_FRIEND, number);
    }

    public void saveNumberConnection(Integer friendNumber, Integer favoriteNumber) {
        // Both counts are stored together, as the profile and login paths also do through the
        // separate setters.
        setNumberFriend(friendNumber);
        setNumberFavorite(favoriteNumber);
    }

    public Integer getNumberNewFootprint() {
        return readInt(KEY_NUMBER_NEW_FOOTPRINT, 0);
    }

    public void setNumberNewFootprint(Integer number) {
        // Null becomes 0, so the footprint badge never receives null.
        int value = number != null ? number : 0;
        write(KEY_NUMBER_NEW_FOOTPRINT, value);
        publish(numberNotyNewFootprintLive, value);
    }

    @NotNull
    public LiveData<Integer> getNumberNotyNewFootprintLive() {
        return numberNotyNewFootprintLive;
    }

    public Integer getNumberFootPrint() {
        return readInt(KEY_NUMBER_FOOTPRINT, 0);
    }

    public Integer getNumberCheckOut() {
        return readInt(KEY_NUMBER_CHECK_OUT, 0);
    }

    /**
     * myFootprint: profiles this user visited; checkout: visitors of this user.
     */
    public void saveNumberFootPrint(Integer myFootprint, Integer checkout) {
        // Written straight to the keys; there is no single setter for either count, so both are
        // always saved together.
        write(KEY_NUMBER_FOOTPRINT, myFootprint);
        write(KEY_NUMBER_CHECK_OUT, checkout);
    }

    // ---- tutorials and tooltips ----

    public Integer getTutorialStatus() {
        // Defaults to -1, so a status that was never saved stays apart from a stored 0.
        return readInt(KEY_TUTORIAL_STATUS, -1);
    }

    public void saveTutorialStatus(int status) {
        write(KEY_TUTORIAL_STATUS, status);
    }

    public Integer getTutorialStatusCall() {
        return readInt(KEY_TUTORIAL_STATUS_CALL, 0);
    }

    public void saveTutorialStatusCall(int status) {
        write(KEY_TUTORIAL_STATUS_CALL, status);
    }

    public String getTutorialUserId() {
        String userId = readString(KEY_TUTORIAL_USER_ID);
        // Gives an empty string instead of null, so callers can compare it without a null check.
        return userId != null ? userId : "";
    }

    public void saveTutorialUserId(String userId) {
        write(KEY_TUTORIAL_USER_ID, userId);
    }

    public boolean isShouldShowTooltipsTemplate_2() {
        // Tooltip flags default to true: each tooltip shows until its save method stores false.
        return readBoolean(KEY_TOOLTIPS_TEMPLATE, true);
    }

    public void saveShowTooltipsTemplate(boolean show) {
        write(KEY_TOOLTIPS_TEMPLATE, show);
    }

    public boolean isShouldShowTooltipsMeetPeople() {
        return readBoolean(KEY_TOOLTIPS_MEET_PEOPLE, true);
    }

    public void saveShowTooltipsMeetPeople(boolean show) {
        write(KEY_TOOLTIPS_MEET_PEOPLE, show);
    }

    public boolean isShouldShowTooltipsIncomingSetting() {
        return readBoolean(KEY_TOOLTIPS_INCOMING_SETTING, true);
    }

    public void saveShowTooltipsIncomingSetting(boolean show) {
        write(KEY_TOOLTIPS_INCOMING_SETTING, show);
    }

    public boolean isShouldShowTooltipsUserProfile_2() {
        return readBoolean(KEY_TOOLTIPS_USER_PROFILE, true);
    }

    public void saveShouldShowTooltipsUserProfile(boolean show) {
        write(KEY_TOOLTIPS_USER_PROFILE, show);
    }

    // ---- popups and news ----

    public Boolean isShowWarningPopup() {
        return readBoolean(KEY_SHOW_WARNING_POPUP, false);
    }

    public Boolean getShowWarningPopup() {
        // Alias under the bean name, reading the same key as isShowWarningPopup.
        return isShowWarningPopup();
    }

    public void setShowWarningPopup(Boolean show) {
        write(KEY_SHOW_WARNING_POPUP, show);
    }

    public Boolean isShowMissionPopup() {
        return readBoolean(KEY_SHOW_MISSION_POPUP, false);
    }

    public Boolean getShowMissionPopup() {
        return isShowMissionPopup();
    }

    public void setShowMissionPopup(Boolean show) {
        write(KEY_SHOW_MISSION_POPUP, show);
    }

    public boolean isShowBasicMissionCompleted() {
        return readBoolean(KEY_SHOW_BASIC_MISSION_COMPLETED, false);
    }

    public void setShowBasicMissionCompleted(boolean shown) {
        write(KEY_SHOW_BASIC_MISSION_COMPLETED, shown);
    }

    public boolean isShowPopupWarningFemaleEndCall() {
        return readBoolean(KEY_SHOW_POPUP_WARNING_FEMALE_END_CALL, false);
    }

    public void setShowPopupWarningFemaleEndCall(boolean show) {
        write(KEY_SHOW_POPUP_WARNING_FEMALE_END_CALL, show);
    }

    public boolean isProgressDialog() {
        return readBoolean(KEY_PROGRESS_DIALOG, false);
    }

    public void setProgressDialog(boolean show) {
        write(KEY_PROGRESS_DIALOG, show);
    }

    public Boolean getShowEnableCall() {
        return readBoolean(KEY_SHOW_ENABLE_CALL, false);
    }

    public void setShowEnableCall(Boolean show) {
        write(KEY_SHOW_ENABLE_CALL, show);
    }

    public Boolean isSettingShowNews() {
        // Null until a login or setSettingShowNews writes it, so never set stays apart from off.
        return readOptionalBoolean(KEY_SETTING_SHOW_NEWS);
    }

    public Boolean getSettingShowNews() {
        return isSettingShowNews();
    }

    public void setSettingShowNews(Boolean show) {
        write(KEY_SETTING_SHOW_NEWS, show);
    }

    public Boolean getShowNewsNotification() {
        return readBoolean(KEY_SHOW_NEWS_NOTIFICATION, false);
    }

    public void setShowNewsNotification(Boolean show) {
        write(KEY_SHOW_NEWS_NOTIFICATION, show);
    }

    public Boolean isDisableShowNewsToday() {
        return readBoolean(KEY_DISABLE_SHOW_NEWS_TODAY, false);
    }

    public void setDisableShowNewsToday(Boolean disable) {
        write(KEY_DISABLE_SHOW_NEWS_TODAY, disable);
    }

    public long getTimeUpdateNewsSetting() {
        // -1 means never recorded, which isToday treats as not today.
        return prefs.getLong(KEY_TIME_UPDATE_NEWS_SETTING, -1L);
    }

    public void setTimeUpdateNewsSetting(long time) {
        write(KEY_TIME_UPDATE_NEWS_SETTING, time);
    }

    /**
     * The news popup shows at most once a day.
     */
    public boolean isOutOfDateSettingNews() {
        // Example: a time saved yesterday at 22:00 gives true today, and one saved this morning
        // gives false.
        return !isToday(getTimeUpdateNewsSetting());
    }

    public long getTimeUpdateLoginBounus() {
        return prefs.getLong(KEY_TIME_UPDATE_LOGIN_BONUS, -1L);
    }

    public void setTimeUpdateLoginBounus(long time) {
        write(KEY_TIME_UPDATE_LOGIN_BONUS, time);
    }

    /**
     * The login bonus dialog shows at most once a day.
     */
    public boolean isOutOfDateLoginBounus() {
        // Works like the news check, on its own timestamp, so the two once-a-day checks do not
        // affect each other.
        return !isToday(getTimeUpdateLoginBounus());
    }

    public boolean isCloseRealtimeTeLop() {
        return readBoolean(KEY_CLOSE_REALTIME_TELOP, false);
    }

    public void setCloseRealtimeTeLop(boolean close) {
        write(KEY_CLOSE_REALTIME_TELOP, close);
    }

    public String getRealtimeTeLopID() {
        return readString(KEY_REALTIME_TELOP_ID);
    }

    public void setRealtimeTeLopID(String id) {
        write(KEY_REALTIME_TELOP_ID, id);
    }

    public Integer getTeLopScreenCount() {
        return readInt(KEY_TELOP_SCREEN_COUNT, 0);
    }

    public void setTeLopScreenCount(Integer count) {
        write(KEY_TELOP_SCREEN_COUNT, count);
    }

    // ---- calls ----

    public Boolean isEnableVoiceCall() {
        // Null before any login or saveCallSetting call; callers that need a plain value pick
        // their own default, as getSettingCallSettingRequest does with false.
        return readOptionalBoolean(KEY_ENABLE_VOICE_CALL);
    }

    public Boolean isEnableVideoCall() {
        return readOptionalBoolean(KEY_ENABLE_VIDEO_CALL);
    }

    public boolean isOnCallNow() {
        return readBoolean(KEY_ON_CALL_NOW, false);
    }

    public Boolean getOldIsEnableVoiceCall() {
        return readOptionalBoolean(KEY_OLD_ENABLE_VOICE_CALL);
    }

    public Boolean getOldIsEnableVideoCall() {
        return readOptionalBoolean(KEY_OLD_ENABLE_VIDEO_CALL);
    }

    /**
     * While calls are switched on, the voice and video choice is also kept as the "old" one, so
     * switching calls on again later can restore it.
     */
    public void saveCallSetting(Boolean voiceWaiting, Boolean videoWaiting, Boolean onCallNow) {
        // The current switches are written whatever onCallNow is.
        write(KEY_ENABLE_VOICE_CALL, voiceWaiting);
        write(KEY_ENABLE_VIDEO_CALL, videoWaiting);
        write(KEY_ON_CALL_NOW, onCallNow);
        // Only an explicit TRUE copies the pair; example: (true, false, TRUE) saves voice on and
        // video off, and a later call with FALSE keeps that pair for restoring.
        if (Boolean.TRUE.equals(onCallNow)) {
            write(KEY_OLD_ENABLE_VOICE_CALL, voiceWaiting);
            write(KEY_OLD_ENABLE_VIDEO_CALL, videoWaiting);
        }
    }

    /**
     * Never null: with nothing stored, a request built from the stored switches.
     */
    @NotNull
    public SetCallSettingRequest getSettingCallSettingRequest() {
        String json = readString(KEY_CALL_SETTING_REQUEST);
        // Null or empty text skips parsing; JSON text that parses to null is handled by the check
        // below.
        SetCallSettingRequest request = json == null || json.isEmpty() ? null
                : new Gson().fromJson(json, SetCallSettingRequest.class);
        if (request == null) {
            request = new SetCallSettingRequest();
            // Boolean.TRUE.equals turns an unset switch into false.
            request.setVoiceWaiting(Boolean.TRUE.equals(isEnableVoiceCall()));
            request.setVideoWaiting(Boolean.TRUE.equals(isEnableVideoCall()));
        }
        return request;
    }

    public void setSettingCallSettingRequest(SetCallSettingRequest request) {
        // The getter reads this key back as a JSON string for Gson.
        write(KEY_CALL_SETTING_REQUEST, request);
    }

    /**
     * Each call screen marks itself by its tag, so a screen that closes does not clear the mark
     * of another one still open.
     */
    public void setIsCallingProcess(@NotNull String tag, boolean calling) {
        // Copied into a new set, because a set returned by getStringSet must not be changed in
        // place.
        Set<String> tags = new HashSet<>(prefs.getStringSet(KEY_CALLING_PROCESS, new HashSet<String>()));
        if (calling) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        // apply() updates the in-memory values at once and writes the file later, so
        // isCallingProcess sees the change immediately.
        prefs.edit().putStringSet(KEY_CALLING_PROCESS, tags).apply();
    }

    public boolean isCallingProcess() {
        // True while any tag is registered; example: screens A and B marked, A cleared, and the
        // user still counts as calling.
        return !prefs.getStringSet(KEY_CALLING_PROCESS, new HashSet<String>()).isEmpty();
    }

    public Boolean isCalling() {
        // Boxed alias of isCallingProcess for callers that expect a Boolean.
        return isCallingProcess();
    }

    public String getCallingUserId() {
        return readString(KEY_CALLING_USER_ID);
    }

    /**
     * The other user of the call being placed or answered (set by LinphoneManager).
     */
    public void setCallingUserId(String userId) {
        write(KEY_CALLING_USER_ID, userId);
    }

    public String getStartedCallMessageId() {
        return readString(KEY_STARTED_CALL_MESSAGE_ID);
    }

    public void setStartedCallMessageId(String messageId) {
        write(KEY_STARTED_CALL_MESSAGE_ID, messageId);
    }

    public Boolean getNeedToShowCallNoti() {
        return readBoolean(KEY_NEED_TO_SHOW_CALL_NOTI, false);
    }

    public void setNeedToShowCallNoti(Boolean need) {
        write(KEY_NEED_TO_SHOW_CALL_NOTI, need);
    }

    /**
     * Seconds into a paid call after which the buy-point dialog shows.
     */
    public int getTimeToShowNoti() {
        // 0 when never set.
        return readInt(KEY_TIME_TO_SHOW_NOTI, 0);
    }

    public void setTimeToShowNoti(int seconds) {
        write(KEY_TIME_TO_SHOW_NOTI, seconds);
    }

    /**
     * Corner of the own video preview: 1 top left, 2 top right, 3 bottom right, 4 bottom left.
     */
    public int getVideoLocation() {
        // Defaults to 2, the top-right corner in the mapping above.
        return readInt(KEY_VIDEO_LOCATION, 2);
    }

    public void setVideoLocation(int location) {
        write(KEY_VIDEO_LOCATION, location);
    }

    // ---- notification settings ----

    public Boolean isSoundOn() {
        // Sound and vibration default to on until false is stored.
        return readBoolean(KEY_SOUND_ON, true);
    }

    public void setSoundOn(Boolean on) {
        write(KEY_SOUND_ON, on);
    }

    public Boolean isVibration() {
        return readBoolean(KEY_VIBRATION, true);
    }

    public void setVibration(Boolean on) {
        write(KEY_VIBRATION, on);
    }

    /**
     * -1 no chat notifications, 1 only from favorites and friends, anything else all.
     */
    public Integer getChatNotificationType() {
        // Gives null, not a default, when nothing was stored; the 0 passed to getInt is not
        // reached because contains was checked first.
        return prefs.contains(KEY_CHAT_NOTIFICATION_TYPE) ? prefs.getInt(KEY_CHAT_NOTIFICATION_TYPE, 0) : null;
    }

    public void setChatNotificationType(Integer type) {
        write(KEY_CHAT_NOTIFICATION_TYPE, type);
    }

    public Integer getNotifyFromTsubaki() {
        // 0 when never set.
        return readInt(KEY_NOTIFY_FROM_TSUBAKI, 0);
    }

    public void setNotifyFromTsubaki(Integer type) {
        write(KEY_NOTIFY_FROM_TSUBAKI, type);
    }

    // ---- in-memory states ----

    public String getCurrentFriendChat() {
        // Held only in memory, so it is null again after a restart and after clear().
        return currentFriendChat;
    }

    public void setCurrentFriendChat(String friendId) {
        currentFriendChat = friendId;
    }

    public boolean isInSendingMutipleFile() {
        return inSendingMutipleFile;
    }

    public boolean getInSendingMutipleFile() {
        // The same field as isInSendingMutipleFile under the bean name.
        return inSendingMutipleFile;
    }

    public void setInSendingMutipleFile(boolean sending) {
        inSendingMutipleFile = sending;
    }

    public boolean getRecordingProcess() {
        return recordingProcess;
    }

    public void setRecordingProcess(boolean recording) {
        // Memory only, so a restart or clear() sets it back to false.
        recordingProcess = recording;
    }

    public Boolean isInChatDetailGoback() {
        return inChatDetailGoback;
    }

    public Boolean getInChatDetailGoback() {
        // The same field as isInChatDetailGoback, and it can be null.
        return inChatDetailGoback;
    }

    public void setInChatDetailGoback(Boolean goback) {
        inChatDetailGoback = goback;
    }
}
