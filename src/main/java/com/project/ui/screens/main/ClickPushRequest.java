/*
 * Describes the click_push_notification call and holds the user and push ids it reports. Unlike
 * the other requests here, it sets no token.
 */
package com.project.ui.screens.main;

import com.base.api.BaseRequest;

import org.jetbrains.annotations.NotNull;

public final class ClickPushRequest extends BaseRequest {

    @NotNull
    private final String user_id;

    @NotNull
    private final String push_id;

    public ClickPushRequest(@NotNull String user_id, @NotNull String push_id) {
        super(null, null, 3, null);
        setApi("click_push_notification");
        this.user_id = user_id;
        this.push_id = push_id;
    }
}
