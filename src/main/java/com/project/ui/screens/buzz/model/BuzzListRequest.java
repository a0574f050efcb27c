/*
 * Builds the body of a "get_buzz" call. Both constructors set the api name, the saved token and
 * the saved user id, then the kind and the skip/take paging window; the second constructor also
 * carries a position. Each field is written under its SerializedName key.
 */
package com.project.ui.screens.buzz.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuzzListRequest extends BaseRequest {
    /**
     * Codes 0 to 3 for buzzKind. Neither constructor checks the value it is given against them.
     */
    public static final int USER = 0;
    public static final int LOCAL = 1;
    public static final int FRIENDS = 2;
    public static final int FAVORITES = 3;

    @NotNull
    public static final Companion Companion = new Companion();

    @SerializedName("req_user_id")
    @Nullable
    private String userId;

    @SerializedName("buzz_kind")
    private int buzzKind;

    /**
     * Sent under the key "long". The three-argument constructor leaves lon and lat at their
     * default of 0.0.
     */
    @SerializedName("long")
    private double lon;

    @SerializedName("lat")
    private double lat;

    @SerializedName("skip")
    private int skip;

    @SerializedName("take")
    private int take;

    public BuzzListRequest(int buzzKind, int skip, int take) {
        super();
        setApi("get_buzz");
        setToken(UserPrefs.Companion.get().getToken());
        userId = UserPrefs.Companion.get().getUserId();
        this.buzzKind = buzzKind;
        this.skip = skip;
        this.take = take;
    }

    public BuzzListRequest(int buzzKind, double lon, double lat, int skip, int take) {
        super();
        setApi("get_buzz");
        setToken(UserPrefs.Companion.get().getToken());
        userId = UserPrefs.Companion.get().getUserId();
        this.buzzKind = buzzKind;
        this.lon = lon;
        this.lat = lat;
        this.skip = skip;
        this.take = take;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
