/*
 * Presenter contract for the share-status panel, which checks whether there is shared text or an
 * image URL to post.
 */
package com.project.ui.screens.buzz.sharestatusbuzz.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.buzz.sharestatusbuzz.view.IShareStatusBuzzView;

import org.jetbrains.annotations.Nullable;

public interface IShareStatusBuzzPresenter extends IPresenter<IShareStatusBuzzView> {


    boolean hasNewSharedBuzz(@Nullable String sharedText, @Nullable String sharedImageUrl);

    void onDestroyView();
}
