/*
 * Builds the request that asks the backend for its settings. Each constructor ends in the
 * one-argument form, which records the user token, sets the api name "get_backend_setting" and
 * passes the token to the base request. The no-argument form leaves the token null.
 */
package com.project.api;

import com.base.api.BaseRequest;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BackendSettingRequest extends BaseRequest {
    @Nullable
    private String tokenUser;

    @Nullable
    public final String getTokenUser() {
        return this.tokenUser;
    }

    /**
     * Changes only this field. The token already given to setToken in the constructor stays as it
     * was.
     */
    public final void setTokenUser(@Nullable String tokenUser) {
        this.tokenUser = tokenUser;
    }

    public BackendSettingRequest(@Nullable String tokenUser) {
        // The base fields start null here and are then filled by setApi and setToken below.
        super((String)null, (String)null, 3, (DefaultConstructorMarker)null);
        this.tokenUser = tokenUser;
        this.setApi("get_backend_setting");
        this.setToken(this.tokenUser);
    }

    /**
     * Default-argument constructor: bit 0 of {@code mask} replaces {@code tokenUser} with null.
     */
    public BackendSettingRequest(String tokenUser, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : tokenUser);
    }

    /**
     * Passes mask 1, so tokenUser becomes null and setToken receives null.
     */
    public BackendSettingRequest() {
        this((String)null, 1, (DefaultConstructorMarker)null);
    }
}
