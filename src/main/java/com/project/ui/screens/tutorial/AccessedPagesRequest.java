/*
 * Describes the body of a log_user_accessed_page API call, which Gson writes under the keys page
 * and application. The constructor fills in the stored token and the API name, so a caller only
 * passes the page number.
 */
package com.project.ui.screens.tutorial;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AccessedPagesRequest extends BaseRequest {
    @SerializedName("page")
    private int page;
    @SerializedName("application")
    @NotNull
    private String application;

    public AccessedPagesRequest(int page) {
        super(null, null, 3, null);
        // The token is read from UserPrefs when the request object is built, not when it is sent.
        setToken(UserPrefs.Companion.get().getToken());
        setApi("log_user_accessed_page");
        this.page = page;
        application = "eazy nora";
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int i) {
        this.page = i;
    }

    @NotNull
    public final String getApplication() {
        return application;
    }

    public final void setApplication(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        application = str;
    }
}
