/*
 * Request body asking the server to send a password-reset code, under API `fgt_pwd_version_2`. It
 * carries the email and the application name read from `Const`. Unlike the block requests, it sets
 * no session token.
 */
package com.project.ui.screens.forgotpass.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.Const;

import org.jetbrains.annotations.NotNull;

public final class SendEmailVer2Request extends BaseRequest {
    @SerializedName("application")
    @NotNull
    private final String application;
    @SerializedName("email")
    @NotNull
    private final String email;

    public SendEmailVer2Request(@NotNull String email) {
        super(null, null, 3, null);
        this.email = email;
        //set api to fgt_pwd_version_2
        setApi("fgt_pwd_version_2");
        String appCode = Const.INSTANCE.getAPPLICATION_NAME();
        application = appCode;
    }
}
