/*
 * Declares the presenter contract for a list of buzz posts shown in an IBuzzContentView. It covers
 * loading, refreshing and paging the list, and favorite, like, comment and delete actions on
 * posts, comments and sub-comments. Most methods take the ApiService as a nullable argument
 * instead of the presenter holding one.
 */
package com.project.ui.screens.buzz.presenter;

import android.content.Context;
import android.view.KeyEvent;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage;
import com.project.ui.screens.buzz.view.IBuzzContentView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiService;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IBuzzContentPresenter extends IPresenter<IBuzzContentView> {

    void loadListBuzz(int sortType, @Nullable ApiService apiService, int flag, int page);

    void setEmptyView(int emptyResource);

    void onFavorite(@NotNull String userId, @NotNull String buzzId, @Nullable ApiService apiService);

    /**
     * The poster's id is an int here and in onLikeBuzz, but a String in onDeleteComment and
     * onDeleteBuzz, so callers must convert it to match each method.
     */
    void onComment(@NotNull String buzzId, int userIdPostBuzz, @Nullable KeyEvent event, @Nullable ApiService apiService, @NotNull Context context);

    void onDeleteComment(@NotNull String userIdPostBuzz, @NotNull String commentId, @Nullable ApiService apiService);

    void onLikeBuzz(@Nullable ApiService apiService, int userIdPostBuzz, @NotNull String buzzId);

    void onDeleteBuzz(@NotNull String userIdPostBuzz, @Nullable ApiService apiService);

    void refreshList(@Nullable ApiService apiService, int flag, int typeBuzzContentView);

    void cancelRequest(@Nullable ApiService apiService);

    void loadMore(@Nullable ApiService apiService, int sortType, int flag, int mLimit, int page, int dataCount);
    void onImageClick(@NotNull BuzzContentImage image);
    void setInfoComment(@NotNull String id, @NotNull String comment);

    /**
     * Besides the ids of the comment and its sub-comment, the caller passes a no-argument callback
     * named disable.
     */
    void onDeleteSubComment(@Nullable ApiService apiService, @NotNull String userIdPostBuzz,
                            @NotNull String commentId, @NotNull String subCmtId, @NotNull Function0<Unit> disable);


    void onDestroyView();
}
