/*
 * Builds the body of the add_onl_alt API call; Gson writes the three fields under their serialized
 * keys, while the API name and token go through setters inherited from BaseRequest.
 */
package com.project.ui.screens.onlinealertsetting.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class AddOnlineAlertRequest extends BaseRequest {
    @SerializedName("req_user_id")
    @NotNull
    private String userId;
    /**
     * Sent under is_alt as an int, the same key GetOnlineAlertResponse reads back.
     */
    @SerializedName("is_alt")
    private int alert;
    @SerializedName("alt_fre")
    private int timesOnlineAlert;

    public AddOnlineAlertRequest(@NotNull String token, @NotNull String userId, int alert, int timesOnlineAlert) {
        super();
        setApi("add_onl_alt");
        this.userId = userId;
        setToken(token);
        this.alert = alert;
        this.timesOnlineAlert = timesOnlineAlert;
    }
}
