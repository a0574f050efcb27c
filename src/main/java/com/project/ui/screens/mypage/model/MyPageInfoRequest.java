/*
 * Builds the request for the get_my_page_inf API call, carrying the given token, which may be
 * null.
 */
package com.project.ui.screens.mypage.model;

import com.base.api.BaseRequest;

import org.jetbrains.annotations.Nullable;

public final class MyPageInfoRequest extends BaseRequest {

    public MyPageInfoRequest(@Nullable String token) {
        super(null, null, 3, null);
        setToken(token);
        setApi("get_my_page_inf");

    }
}
