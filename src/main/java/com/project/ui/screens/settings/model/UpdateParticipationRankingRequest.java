/*
 * Builds the request that sends the user's ranking participation choice to the
 * update_participation_ranking API, together with the stored user token.
 */
package com.project.ui.screens.settings.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

public final class UpdateParticipationRankingRequest extends BaseRequest {
    @SerializedName("is_participation")
    private final boolean isParticipation;

    public UpdateParticipationRankingRequest(boolean isParticipation) {
        // This is the same string as SettingsPresenterKt.UPDATE_PARTICIPATION_RANKING.
        setApi("update_participation_ranking");
        setToken(UserPrefs.Companion.get().getToken());
        this.isParticipation = isParticipation;
    }
}
