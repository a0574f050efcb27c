/*
 * Request body for saving four notification settings to the server: the constructor stores the
 * four int values, sets the API name to noti_set and attaches the stored user token, and Gson
 * writes each field under its serialized key.
 */
package com.project.ui.screens.notificationsetting.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

public final class RequestSaveNotificationSetting extends BaseRequest {
    public RequestSaveNotificationSetting(int alertSetting, int buzzNotification, int checkoutSetting, int chatSetting) {
        super(null, null, 3, null);
        this.alertSetting = alertSetting;
        this.buzzNotification = buzzNotification;
        this.checkoutSetting = checkoutSetting;
        this.chatSetting = chatSetting;
        setApi("noti_set");
        // The token is read from UserPrefs when the request is built, so a request created before
        // a login or logout carries the token that was current then.
        setToken(UserPrefs.Companion.get().getToken());
    }

    /**
     * The zero initializers run before the constructor body, so the values passed to the
     * constructor always replace them.
     */
    @SerializedName("andg_alt")
    private int alertSetting = 0;
    @SerializedName("noti_buzz")
    private int buzzNotification = 0;
    @SerializedName("noti_chk_out")
    private int checkoutSetting = 0;
    @SerializedName("chat")
    private int chatSetting = 0;

    public final int getAlertSetting() {
        return alertSetting;
    }

    public final int getBuzzNotification() {
        return buzzNotification;
    }

    public final int getChatSetting() {
        return chatSetting;
    }

    public final int getCheckoutSetting() {
        return checkoutSetting;
    }

    public final void setAlertSetting(int alertSetting) {
        this.alertSetting = alertSetting;
    }

    public final void setBuzzNotification(int buzzNotification) {
        this.buzzNotification = buzzNotification;
    }

    public final void setChatSetting(int chatSetting) {
        this.chatSetting = chatSetting;
    }

    public final void setCheckoutSetting(int checkoutSetting) {
        this.checkoutSetting = checkoutSetting;
    }


}
