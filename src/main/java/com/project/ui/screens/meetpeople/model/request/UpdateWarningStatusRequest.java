/*
 * Updates a warning popup's status through the update_warning_popup_status API. It sends the
 * popup_id along with the token read from user preferences at construction.
 */
package com.project.ui.screens.meetpeople.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

public final class UpdateWarningStatusRequest extends BaseRequest {
    @SerializedName("popup_id")
    @NotNull
    private String popupId;

    public UpdateWarningStatusRequest(@NotNull String popupId) {
        super(null, null, 3, null);
        this.popupId = popupId;
        setApi("update_warning_popup_status");
        setToken(UserPrefs.Companion.get().getToken());
    }

    @NotNull
    public final String getPopupId() {
        return popupId;
    }

    /**
     * Lets the same request target another popup. The api and token set in the constructor stay
     * unchanged.
     */
    public final void setPopupId(@NotNull String popupId) {
        this.popupId = popupId;
    }
}
