/*
 * Builds the body of the ranking list call: API name, the stored user token, and the ranking type
 * sent under "type".
 */
package com.project.ui.screens.ranking.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

public final class ListPageRankingRequest extends BaseRequest {
    @SerializedName("type")
    private final int type;

    public ListPageRankingRequest(int type) {
        super(null, null, 3, null);
        setApi("get_ranking_list");
        // The token is read once, at construction, so a request built before a login change keeps
        // the old token.
        setToken(UserPrefs.Companion.get().getToken());
        this.type = type;
    }

}
