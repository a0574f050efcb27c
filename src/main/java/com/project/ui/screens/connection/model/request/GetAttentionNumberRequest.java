/*
 * A parameterless request that sets the get_att_num api name and the user token read from
 * UserPrefs at construction.
 */
package com.project.ui.screens.connection.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class GetAttentionNumberRequest extends BaseRequest {
    public GetAttentionNumberRequest() {
        super(null, null, 3, null);
        setApi("get_att_num");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
