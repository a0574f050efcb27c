/*
 * Request for appeal comments that takes no parameters and carries only the api name and the
 * current UserPrefs token.
 */
package com.project.ui.models;

import com.base.api.BaseRequest;
import com.project.prefers.UserPrefs;

public final class AppealCommentRequest extends BaseRequest {

    public AppealCommentRequest() {
        super();
        this.setApi("get_appeal_comment");
        this.setToken(UserPrefs.Companion.get().getToken());
    }
}
