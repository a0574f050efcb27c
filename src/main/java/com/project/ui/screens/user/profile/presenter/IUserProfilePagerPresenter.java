/*
 * Declares the presenter contract for a paged user profile screen, tied to IUserProfilePagerView
 * through the IPresenter generic. It covers reading screen arguments, loading user details and
 * buzz posts as a list or a grid, the enabled state of the view, and user actions such as comment,
 * like, favorite, block, report and gift. Several methods take the same shape as Android Fragment
 * callbacks (onActivityCreated, setUserVisibleHint, onActivityResult, onDestroyView), so the view
 * has to pass those events on to the presenter.
 */
package com.project.ui.screens.user.profile.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.buzz.model.objectholder.BuzzContentImage;
import com.project.ui.screens.user.profile.view.IUserProfilePagerView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IUserProfilePagerPresenter extends IPresenter<IUserProfilePagerView> {
    /**
     * The flag is a boxed Boolean marked nullable, so callers may pass null, and the
     * implementation has to choose what null means.
     */
    void setFromRanking(@Nullable Boolean fromRanking);

    /**
     * The argument comes in as a plain Object, with a separate type string that the implementation
     * can use to tell how to read it.
     */
    void getArg(@NotNull Object object, @NotNull String type);

    boolean isShowActionBar();

    boolean isMyProfileOrFromRanking();

    /**
     * Takes an Activity rather than a Context, so it cannot be called from code that holds only an
     * application Context.
     */
    int imgSize(@NotNull Activity context);

    /**
     * Takes the same pair of values as handleDisplayButtonChangePager in IUserProfilePresenter: a
     * total count and the current position.
     */
    void handleDisplayButtonChangePager(int currentTotal, int curPos);

    void loadData();

    void getBackStage(int current);

    void getBuzzList(int currentTotal);

    void getBuzzGird(int currentTotal);

    void fillUserInfoData();

    void updateUserName();

    void updateAccessPages();

    boolean isEnableView();

    void setEnableView(boolean enableView);

    void setSelectedTab(@Nullable Integer clickImageId);

    void setInfoComment(@NotNull String fullName, @NotNull String urlPhoto);

    void requestAddBlockUser(@NotNull final String userId);

    void checkMyProfile(@NotNull String userId);

    void getDetailInfo();

    void checkShowTutorial();

    void notifyMoreDataAvailable();

    /**
     * Page and page size come as primitives; the attendance counter is nullable, so callers
     * without one pass null.
     */
    void loadMore(final int page, final int pageSize, @Nullable Integer attendanceCounter);

    void setUserVisibleHint(boolean isVisibleToUser);

    void deleteComment(@NotNull String userId, @NotNull String commentId);

    void performClickBlockUser();

    void performClickReportUser();

    void reportUser(@NotNull String userId, int reportCategory);

    void onImageClick(@NotNull BuzzContentImage image);

    void handleFavorite(@NotNull String userId, @NotNull String bookMarkStatus);

    void deleteBuzzAt(@NotNull String buzzId);

    void checkShowTab();

    /**
     * keyEvent is nullable, so the same entry point serves calls that come from a key press and
     * calls that do not.
     */
    void onComment(@NotNull final String message, final int oldStatus, @Nullable final KeyEvent keyEvent, @NotNull final Context context);

    void performClickSettingOnlineAlert();

    /**
     * delete is a Kotlin no-argument lambda taken from Java; the implementation decides whether
     * and when to invoke it.
     */
    void onDeleteSubComment(@NotNull final String buzzId, @NotNull final String commentId, @NotNull final String approveCount, @NotNull final Function0<Unit> delete);

    /**
     * Mirrors the platform onActivityResult signature, including the nullable Intent, and adds a
     * Context for any follow-up work.
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, @NotNull Context context);

    void onLikeBuzz(int position, @NotNull String buzzId);

    void onActivityCreated(@Nullable Bundle savedInstanceState);

    /**
     * Passes the tapped position together with the full list of backstage ids, so the
     * implementation can look up the id at that position.
     */
    void onBackStageClick(int position, @NotNull ArrayList<String> listBackStageId);

    void onClickGift();

    void onClickFavorite();

    void onDestroyView();
}
