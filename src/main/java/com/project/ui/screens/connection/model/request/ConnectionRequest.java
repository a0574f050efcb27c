/*
 * Builds a paged request for a list api chosen by an api string, and attaches the user's token.
 * Both shorter constructors lead into the three-argument one, so every instance passes the same
 * null check and token lookup. That constructor stores skip and take, which Gson serializes under
 * the same keys. It then sets the api name and the token on the BaseRequest parent.
 */
package com.project.ui.screens.connection.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConnectionRequest extends BaseRequest {
    @NotNull
    public static final String API_FOLLOWER = "lst_fvt";
    @NotNull
    public static final String API_FOLLOWING = "lst_fav";
    @NotNull
    public static final String API_FOOT_PRINT_BY_ME = "lst_my_footprint";
    @NotNull
    public static final String API_FOOT_PRINT_FOR_ME = "lst_chk_out";
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * skip is an offset and take is a count. For example, the third page at the default size uses
     * skip 40 and take 20.
     */
    @SerializedName("skip")
    private final int skip;
    @SerializedName("take")
    private final int take;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Default-argument constructor: bit 4 of the mask selects the default page size
    public /* synthetic */ ConnectionRequest(String api, int skip, int take, int mask, DefaultConstructorMarker marker) {
        // With mask 4, the passed take is ignored and 20 is used. With mask 0, take passes through
        // unchanged.
        this(api, skip, (mask & 4) != 0 ? 20 : take);
    }

    /**
     * A page of the default size, 20.
     */
    public ConnectionRequest(@NotNull String api, int skip) {
        this(api, skip, 20);
    }

    public ConnectionRequest(@NotNull String api, int skip, int take) {
        super(null, null, 3, null);
        Intrinsics.checkNotNullParameter(api, "api");
        this.skip = skip;
        this.take = take;
        // The token is read from UserPrefs once, here, at the moment the request is built.
        setApi(api);
        setToken(UserPrefs.Companion.get().getToken());
    }
}
