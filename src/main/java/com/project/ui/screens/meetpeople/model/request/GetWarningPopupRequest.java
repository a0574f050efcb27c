/*
 * Requests the get_warning_popups API, using the token read from user preferences when the object
 * is created.
 */
package com.project.ui.screens.meetpeople.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class GetWarningPopupRequest extends BaseRequest {
    public GetWarningPopupRequest() {
        super(null, null, 3, null);
        setApi("get_warning_popups");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
