/*
 * Paged request for the blocked-users list under API `lst_blk`, with the stored session token. It
 * sends `skip` as the number of rows to pass over and `take` as the page size.
 */
package com.project.ui.screens.footprint.model.request;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

public final class BlockedUsersListRequest extends BaseRequest {
    @SerializedName("skip")
    private int skip;
    @SerializedName("take")
    private int take;

    public BlockedUsersListRequest(int pSkip, int pTake) {
        super(null,null,3,null);
        setApi("lst_blk");
        setToken(UserPrefs.Companion.get().getToken());
        skip = pSkip;
        take = pTake;
    }
}
