package com.project.api;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Data of the "get_backend_setting" answer: the store-review switches and the point and time
 * settings that RetrofitCallbackKt.saveBackendInfo copies into the preferences. The keys are the
 * ones the login answer uses for the same settings.
 */
public final class BackendSetting {
    @SerializedName("switch_browser_android_version")
    @Nullable
    private String switchBrowserVersion;

    @SerializedName("get_free_point_android")
    private boolean isEnableGetFreePoint;

    @SerializedName("turn_off_user_info_android")
    private boolean isTurnOffUserInfo;

    @SerializedName("turn_off_show_news_android")
    private boolean turnOffShowNews;

    @SerializedName("save_img_pnt")
    @Nullable
    private Integer saveImagePoints;

    @SerializedName("onl_alt_pnt")
    @Nullable
    private Integer onlineAlertPoints;

    @SerializedName("bckstg_time")
    @Nullable
    private Integer backstageTime;

    @SerializedName("bckstg_pri")
    @Nullable
    private Integer backstagePrice;

    @SerializedName("turn_off_show_ranking_android")
    @Nullable
    private Boolean turnOffShowRankingAndroid;

    @Nullable
    public final String getSwitchBrowserVersion() {
        return this.switchBrowserVersion;
    }

    public final boolean isEnableGetFreePoint() {
        return this.isEnableGetFreePoint;
    }

    public final boolean isTurnOffUserInfo() {
        return this.isTurnOffUserInfo;
    }

    /**
     * The news popup shows unless the server turns it off.
     */
    public final boolean isShowPopupNews() {
        return !this.turnOffShowNews;
    }

    @Nullable
    public final Integer getSaveImagePoints() {
        return this.saveImagePoints;
    }

    @Nullable
    public final Integer getOnlineAlertPoints() {
        return this.onlineAlertPoints;
    }

    @Nullable
    public final Integer getBackstageTime() {
        return this.backstageTime;
    }

    @Nullable
    public final Integer getBackstagePrice() {
        return this.backstagePrice;
    }

    @Nullable
    public final Boolean getTurnOffShowRankingAndroid() {
        return this.turnOffShowRankingAndroid;
    }
}
