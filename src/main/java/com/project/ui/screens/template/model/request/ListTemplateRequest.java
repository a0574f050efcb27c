/*
 * Request for list_template that carries no fields beyond the API name and the user token read
 * from UserPrefs.
 */
package com.project.ui.screens.template.model.request;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class ListTemplateRequest extends BaseRequest {
    public ListTemplateRequest() {
        super(null, null, 3, null);
        this.setApi("list_template");
        this.setToken(UserPrefs.Companion.get().getToken());
    }
}
