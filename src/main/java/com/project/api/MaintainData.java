package com.project.api;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Data of the maintenance answer (get_inf_for_application while the server is in maintenance):
 * whether to open the redirect page, and its address.
 */
public final class MaintainData {
    @SerializedName("is_use_redirect_url")
    private boolean isUseRedirectUrl;

    @SerializedName("redirect_url")
    @Nullable
    private String redirect_url;

    public final boolean is_ause_redirect_urllt() {
        return this.isUseRedirectUrl;
    }

    @Nullable
    public final String getRedirect_url() {
        return this.redirect_url;
    }
}
