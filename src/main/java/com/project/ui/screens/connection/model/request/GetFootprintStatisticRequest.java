/*
 * A parameterless request that sets the get_footprint_statistic api name and the user token read
 * from UserPrefs at construction.
 */
package com.project.ui.screens.connection.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class GetFootprintStatisticRequest extends BaseRequest {
    public GetFootprintStatisticRequest() {
        super(null, null, 3, null);
        setApi("get_footprint_statistic");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
