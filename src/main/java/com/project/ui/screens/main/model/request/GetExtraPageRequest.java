/*
 * Requests the get_ext_page API. The token is read from user preferences once, when the object is
 * built, and no other fields are added.
 */
package com.project.ui.screens.main.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class GetExtraPageRequest extends BaseRequest {
    public GetExtraPageRequest() {
        super(null, null, 3, null);
        setApi("get_ext_page");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
