/*
 * Holds a reply that Gson parses for an online-alert setting: the is_alt and alt_fre keys, the
 * same ones AddOnlineAlertRequest sends, land in two int fields with plain accessors.
 */
package com.project.ui.screens.onlinealertsetting.model.response;

import com.google.gson.annotations.SerializedName;

public final class GetOnlineAlertResponse {
    @SerializedName("is_alt")
    private int isChecked;

    @SerializedName("alt_fre")
    private int alertTimes;

    public final int isChecked() {
        return isChecked;
    }

    public final void setChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public final int getAlertTimes() {
        return alertTimes;
    }

    public final void setAlertTimes(int alertTimes) {
        this.alertTimes = alertTimes;
    }
}
