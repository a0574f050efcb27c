package com.project.ui.screens.backstage.models;

import com.base.api.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.project.Const;

import org.jetbrains.annotations.Nullable;

/**
 * Request for "unlock_backstage": pays points to open a locked item of another user: a
 * backstage picture, or a picture, video or audio sent in chat (type as in Const). Pictures send
 * their id as image_id, other kinds as file_id, as "chk_unlck_version_3" does.
 */
public final class UnlockRequest extends BaseRequest {
    @SerializedName("req_user_id")
    @Nullable
    private final String reqUserId;

    @SerializedName("type")
    private final int type;

    @SerializedName("image_id")
    @Nullable
    private final String imageId;

    @SerializedName("file_id")
    @Nullable
    private final String fileId;

    public UnlockRequest(@Nullable String token, int type, @Nullable String reqUserId, @Nullable String id) {
        super();
        setApi("unlock_backstage");
        setToken(token);
        this.type = type;
        this.reqUserId = reqUserId;
        if (type == Const.IMAGE) {
            this.imageId = id;
            this.fileId = null;
        } else {
            this.imageId = null;
            this.fileId = id;
        }
    }

    @Nullable
    public final String getReqUserId() {
        return reqUserId;
    }

    public final int getType() {
        return type;
    }

    @Nullable
    public final String getImageId() {
        return imageId;
    }

    @Nullable
    public final String getFileId() {
        return fileId;
    }
}
