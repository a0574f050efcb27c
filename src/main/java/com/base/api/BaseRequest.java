/*
 * Holds the API name and token sent with a request and prints itself as JSON under the keys "api"
 * and "token". Gson serializes the fields of the runtime class, so subclass fields show up in
 * toString as well.
 */
package com.base.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BaseRequest implements Serializable {
    @SerializedName("api")
    @Nullable
    private String api;

    @SerializedName("token")
    @Nullable
    private String token;

    /**
     * Creates a base request.
     *
     * @param api   API name
     * @param token request token
     */
    public BaseRequest(@Nullable String api, @Nullable String token) {
        this.api = api;
        this.token = token;
    }

    // Applies the default arguments selected by the mask: empty api, null token.
    public BaseRequest(String api, String token, int mask, DefaultConstructorMarker marker) {
        // Bit 1 blanks the api and bit 2 nulls the token. For example, mask 3 from the no-arg
        // constructor sets both, while mask 1 keeps the given token.
        this((mask & 1) != 0 ? "" : api, (mask & 2) != 0 ? null : token);
    }

    public BaseRequest() {
        // The api ends up as "" rather than null, so getApi on a default request returns an empty
        // string.
        this(null, null, 3, null);
    }

    @Nullable
    public final String getApi() {
        return this.api;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setApi(@Nullable String api) {
        this.api = api;
    }

    @Nullable
    public String getToken() {
        return this.token;
    }

    @Override
    @NotNull
    public String toString() {
        // A new Gson with default settings leaves null fields out, so a request with no token
        // prints without a "token" key.
        String json = (new Gson()).toJson(this);
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
        return json;
    }
}
