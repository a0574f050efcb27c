/*
 * Gson model of five independent integer point values, each parsed from its own key such as
 * "save_image_point" or "comment_point". Values are stored as sent, with no range check, and
 * nothing here relates one value to another. The no-argument constructor starts all five at 0, so
 * a key the server omits reads as 0.
 */
package com.project.ui.screens.detailpicture.model.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GetPointActionResponse {

    @SerializedName("save_image_point")
    private int saveImagePoint;

    @SerializedName("chat_point")
    private int chatPoint;

    @SerializedName("unlock_backstage_point")
    private int unlockBackstagePoint;

    @SerializedName("unlock_backstage_bonus_point")
    private int unlockBackstageBonusPoint;

    @SerializedName("comment_point")
    private int commentPoint;

    /**
     * Response model
     *
     */
    public GetPointActionResponse(int saveImagePoint, int chatPoint, int unlockBackstagePoint, int unlockBackstageBonusPoint, int commentPoint) {
        this.saveImagePoint = saveImagePoint;
        this.chatPoint = chatPoint;
        this.unlockBackstagePoint = unlockBackstagePoint;
        this.unlockBackstageBonusPoint = unlockBackstageBonusPoint;
        this.commentPoint = commentPoint;
    }

    public final int getSaveImagePoint() {
        return this.saveImagePoint;
    }

    public final void setSaveImagePoint(int saveImagePoint) {
        this.saveImagePoint = saveImagePoint;
    }

    public final int getChatPoint() {
        return this.chatPoint;
    }

    public final void setChatPoint(int chatPoint) {
        this.chatPoint = chatPoint;
    }

    public final int getUnlockBackstagePoint() {
        return this.unlockBackstagePoint;
    }

    public final void setUnlockBackstagePoint(int unlockBackstagePoint) {
        this.unlockBackstagePoint = unlockBackstagePoint;
    }

    public final int getUnlockBackstageBonusPoint() {
        return this.unlockBackstageBonusPoint;
    }

    public final void setUnlockBackstageBonusPoint(int unlockBackstageBonusPoint) {
        this.unlockBackstageBonusPoint = unlockBackstageBonusPoint;
    }

    public final int getCommentPoint() {
        return this.commentPoint;
    }

    public final void setCommentPoint(int commentPoint) {
        this.commentPoint = commentPoint;
    }


    /**
     * Bits 1, 2, 4, 8 and 16 of mask zero, in order, saveImagePoint, chatPoint,
     * unlockBackstagePoint, unlockBackstageBonusPoint and commentPoint. marker is unused. For
     * example, mask 5 zeroes saveImagePoint and unlockBackstagePoint and keeps the other three.
     */
    public GetPointActionResponse(int saveImagePoint, int chatPoint, int unlockBackstagePoint, int unlockBackstageBonusPoint, int commentPoint, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : saveImagePoint, (mask & 2) != 0 ? 0 : chatPoint, (mask & 4) != 0 ? 0 : unlockBackstagePoint, (mask & 8) != 0 ? 0 : unlockBackstageBonusPoint, (mask & 16) != 0 ? 0 : commentPoint);
    }

    /**
     * Mask 31 sets all five bits, so every value starts at 0 whatever is passed.
     */
    public GetPointActionResponse() {
        this(0, 0, 0, 0, 0, 31, null);
    }
}
