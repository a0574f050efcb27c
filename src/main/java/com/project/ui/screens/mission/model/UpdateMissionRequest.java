/*
 * Request for the update_mission_history API that names one mission by its unique name and sends a
 * status int. The user token is read from the stored prefs when the request is constructed.
 */
package com.project.ui.screens.mission.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateMissionRequest extends BaseRequest {

    @SerializedName("unique_name")
    @NotNull
    private final String uniqueName;

    @SerializedName("status")
    private final int status;

    public UpdateMissionRequest(@NotNull String uniqueName, int status) {
        super(null, null, 3, null);
        // Java requires super() to come first, so this null check runs right after it and before
        // either field is assigned.
        Intrinsics.checkNotNullParameter(uniqueName, "uniqueName");
        setApi("update_mission_history");
        setToken(UserPrefs.Companion.get().getToken());
        this.uniqueName = uniqueName;
        // Both fields are final, so each status change needs a new request object.
        this.status = status;
    }
}
