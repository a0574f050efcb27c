/*
 * Request for the "get_banned_word_v2" API whose only own field, the int version, Gson writes
 * under the "version" key; unlike the sibling requests it sets no token.
 */
package com.project.services.model;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;

public final class RequestBannerWordV2 extends BaseRequest {

    @SerializedName("version")
    private int version;

    public RequestBannerWordV2(int version) {
        super(null, null, 3, null);
        this.version = version;
        setApi("get_banned_word_v2");
        this.version = version;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int i) {
        this.version = i;
    }
}
