/*
 * Callback contract for actions on buzz posts, their comments and sub-comments, images and posting
 * users. Ids and names arrive as non-null strings, and three methods also receive an int list
 * position.
 */
package com.project.ui.screens.buzz;

import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface OnActionBuzzListener {

    void deleteBuzzAt(@NotNull String buzzId);

    void deleteComment(@NotNull String buzzId, @NotNull String commentId);

    /**
     * onDeleted is a Kotlin function with no arguments that returns Unit; Java implementers call
     * its invoke() method.
     */
    void deleteSubComment(@NotNull String buzzId, @NotNull String commentId, @NotNull String subCommentId, @NotNull Function0<Unit> onDeleted);

    void handleFavorite(@NotNull String userId, @NotNull String userName);

    void likeBuzzAt(@NotNull String buzzId, int position);

    void onImageClick(@NotNull BuzzContentImage image);

    void onReplyComment(@NotNull String commentId, @NotNull String userName);

    void openLikeAndPostCommentAt(@NotNull String buzzId, @NotNull String userId, int position);

    void reportBuzz();

    void showUserInfoAt(@NotNull String userId);

    void viewBuzzDetailAt(@NotNull String buzzId);

    void viewDetailPictureAt(int position);
}
