/*
 * Header callbacks for the my-menu screen; only onTabSelected and updateAppearComment pass data, a
 * tab type and the edited comment.
 */
package com.project.ui.screens.mymenu.model;

import org.jetbrains.annotations.NotNull;

public interface MyMenuHeaderActionListener {
    void onAvatarClick();
    void onEditProfileClick();

    void onTabSelected(int tabType);

    void updateAppearComment(@NotNull String appealComment);

    void onFavoriteClick();

    void onFavoritedClick();

    void onMyPostClick();
}
