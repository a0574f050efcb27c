/*
 * Builds the request for the add_point_tutorial API and attaches the saved user token when it is
 * constructed.
 */
package com.project.ui.screens.tutorialmale.model;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class AddPointTutorialRequest extends BaseRequest {

    public AddPointTutorialRequest() {
        setApi("add_point_tutorial");
        setToken(UserPrefs.Companion.get().getToken());
    }
}
