package com.project.ui.screens.splash.models.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * Request for "get_user_status": whether the account that signs in with this id (an e-mail, or a
 * Facebook, mocom or famu id, by type) is still active. The types are the login types of
 * UserConst.USER_TYPE_*.
 */
public final class GetUserStatusRequest extends BaseRequest {
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_FACEBOOK = 1;
    public static final int TYPE_MOCOM = 2;
    public static final int TYPE_FAMU = 3;

    @SerializedName("type")
    private final int type;

    @SerializedName("data")
    @NotNull
    private final String data;

    public GetUserStatusRequest(int type, @NotNull String data) {
        super();
        setApi("get_user_status");
        this.type = type;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    @NotNull
    public final String getData() {
        return data;
    }
}
