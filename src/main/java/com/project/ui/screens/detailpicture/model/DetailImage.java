/*
 * Mutable holder that pairs a required Image with two optional responses, a BuzzDetailResponse and
 * a GetPointActionResponse, each read and replaced through getters and setters. The image is
 * checked for null in the constructor and in its setter. The two responses start as null and
 * accept null.
 */
package com.project.ui.screens.detailpicture.model;

import com.project.ui.screens.backstage.models.Image;
import com.project.ui.screens.buzz.model.BuzzDetailResponse;
import com.project.ui.screens.detailpicture.model.response.GetPointActionResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DetailImage {

    @NotNull
    private Image mImage;
    @Nullable
    private BuzzDetailResponse mDetail;
    @Nullable
    private GetPointActionResponse mPointAction;

    public DetailImage(@NotNull Image mImage) {
        // A null image throws from the Kotlin intrinsic check, so mImage is never null once the
        // constructor returns.
        Intrinsics.checkNotNullParameter(mImage, "mImage");

        this.mImage = mImage;
    }

    @NotNull
    public final Image getMImage() {
        return mImage;
    }

    public final void setMImage(@NotNull Image mImage) {
        Intrinsics.checkNotNullParameter(mImage, "<set-?>");
        this.mImage = mImage;
    }

    @Nullable
    public final BuzzDetailResponse getMDetail() {
        return mDetail;
    }

    public final void setMDetail(@Nullable BuzzDetailResponse mDetail) {
        this.mDetail = mDetail;
    }

    @Nullable
    public final GetPointActionResponse getMPointAction() {
        return mPointAction;
    }

    public final void setMPointAction(@Nullable GetPointActionResponse mPointAction) {
        this.mPointAction = mPointAction;
    }
}
