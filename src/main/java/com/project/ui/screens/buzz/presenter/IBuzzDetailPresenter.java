/*
 * Declares the presenter contract for the screen that shows a single buzz in an IBuzzDetailView.
 * It reads its arguments from a Bundle, loads the detail, and handles favorite, like, report and
 * delete actions along with comments and sub-comments. It also keeps an enable flag, read through
 * isEnableView and set through setEnableView. Unlike the list presenter, only loadMore takes an
 * ApiService; the other actions take just ids, text or a Context.
 */
package com.project.ui.screens.buzz.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage;
import com.project.ui.screens.buzz.view.IBuzzDetailView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiService;

public interface IBuzzDetailPresenter extends IPresenter<IBuzzDetailView> {

    void getDataFromBundle(@NotNull Bundle args);

    /*Load detail*/
    void onLoadBuzzDetail();

    void setCommentId(@NotNull String id);

    void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState);
    void onReport();

    void addFavorite();

    void removeFavorite();

    void onLikeBuzz();

    void onDeleteBuzz();

    void onDeleteComment(@NotNull String cmtId);

    void onDeleteSubComment(@NotNull String cmtId, @NotNull String subCmtId);

    boolean isEnableView();

    void setEnableView(boolean isEnable);

    void onComment(@NotNull String comment, @NotNull Context context);

    /**
     * Receives the editor action id and the optional KeyEvent together with the typed comment
     * text.
     */
    void onEditorAction(@NotNull String comment, int actionId, @Nullable KeyEvent event, @NotNull Context context);

    void loadMore(@Nullable ApiService apiService, int buzzTypeOfContentView, int mLimit, int mAdapterBuzzDetail_dataCount);

    void sendReportRequest(int type);

    void onImageClick(@NotNull BuzzContentImage image);

    void refreshList();
}
