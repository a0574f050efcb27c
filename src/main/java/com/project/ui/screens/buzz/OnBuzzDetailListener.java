/*
 * Callback contract for actions on one buzz already shown. Unlike OnActionBuzzListener, buzz-level
 * calls here carry no buzz id, and the profile user id and sub-comment ids may be null.
 */
package com.project.ui.screens.buzz;

import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnBuzzDetailListener {

    void goToDetailProfile(@Nullable String userId);

    void onDeleteBuzz();

    void onDeleteComment(@NotNull String commentId, int position);

    void onDeleteSubComment(@Nullable String commentId, @Nullable String subCommentId, int position);

    void onFavorite(boolean isFavorite);

    void onImageClick(@NotNull BuzzContentImage image);

    void onLikeBuzz();

    void onReply(@NotNull String userName);

    void onReport();
}
