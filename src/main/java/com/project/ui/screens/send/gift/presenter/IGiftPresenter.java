/*
 * Declares what the gift screen's view can ask of its presenter: loading all gifts or one
 * category's gifts, choosing a gift, sending it to a receiver and leaving the screen. It is bound
 * through IPresenter to IGiftView, which holds the callbacks for the results.
 */
package com.project.ui.screens.send.gift.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.send.gift.model.Gift;
import com.project.ui.screens.send.gift.view.IGiftView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IGiftPresenter extends IPresenter<IGiftView> {
    /**
     * Both arguments may be null, so implementations must handle a call with no gift or no
     * fragment.
     */
    void backToMyProfile(@Nullable Gift gift, @Nullable Fragment fragment);

    void chooseGiftToSend(@NotNull Gift gift);

    void getListGift();

    void getListGiftByCategory(@NotNull String categoryId);

    int imgSize(@NotNull Activity activity);

    void onDestroyView();

    void sendGift(@NotNull Gift gift, @NotNull String receiverId, @NotNull String userNameReceiver);
}
