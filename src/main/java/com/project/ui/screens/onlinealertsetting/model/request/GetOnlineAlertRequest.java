/*
 * Builds the body of the get_onl_alt API call for one user id, sent under req_user_id; the API
 * name and token are stored through BaseRequest setters.
 */
package com.project.ui.screens.onlinealertsetting.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class GetOnlineAlertRequest extends BaseRequest {
    @SerializedName("req_user_id")
    @NotNull
    private String userId;

    public GetOnlineAlertRequest(@NotNull String token, @NotNull String userId) {
        super();
        setApi("get_onl_alt");
        setToken(token);
        this.userId = userId;
    }
}
