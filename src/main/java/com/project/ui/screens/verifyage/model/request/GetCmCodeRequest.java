/*
 * Builds an API request preset with the saved user token and the API name get_cm_code_by_user_id.
 */
package com.project.ui.screens.verifyage.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class GetCmCodeRequest extends BaseRequest {

    public GetCmCodeRequest() {
        setToken(UserPrefs.Companion.get().getToken());
        setApi("get_cm_code_by_user_id");
    }
}
