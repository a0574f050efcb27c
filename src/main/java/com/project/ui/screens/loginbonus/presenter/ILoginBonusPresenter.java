/*
 * Presenter contract for the login-bonus screen: on top of the shared presenter lifecycle it
 * builds the image request, reacts to the dialog closing, and stores or updates the bonus image id
 * that drives image loading.
 */
package com.project.ui.screens.loginbonus.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.project.ui.models.ImageRequest;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.loginbonus.view.ILoginBonusView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ILoginBonusPresenter extends IPresenter<ILoginBonusView> {

    @NotNull ImageRequest createImageRequest();

    void onActivityCreated(@Nullable Bundle pSavedInstanceState);

    void onDismissDialog(@Nullable Fragment pFragment);

    void sendEmptyMessage();

    void setImageBonusId(@Nullable String pImgId);

    /**
     * In LoginBonusPresenter this also posts a load when the id changes, while setImageBonusId
     * only stores it.
     */
    void updateImageBonusId(@Nullable String pImgId);
}
