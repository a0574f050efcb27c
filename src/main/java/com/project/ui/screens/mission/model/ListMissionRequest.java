/*
 * Request for the list_missions API, carrying the user token stored when the request is
 * constructed.
 */
package com.project.ui.screens.mission.model;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class ListMissionRequest extends BaseRequest {
    public ListMissionRequest() {
        super(null, null, 3, null);
        setApi("list_missions");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
