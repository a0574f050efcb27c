/*
 * Screen operations an IBuzzPresenter can call on the buzz view: dimming the create-buzz view,
 * selecting tabs and pages, reloading the list, the share-status view, media picking and upload
 * loading.
 */
package com.project.ui.screens.buzz.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.buzz.presenter.IBuzzPresenter;

import org.jetbrains.annotations.Nullable;

public interface IBuzzView extends IView<IBuzzPresenter> {
    void showDimCreateBuzzView();

    void hideDimCreateBuzzView();

    void selectTab(int position);

    void closeShareMyStatusView();

    void changePage(int position);

    void changePageReload(int position);

    void reloadBuzzList();

    void openShareMyStatusView(@Nullable String url);

    void openChooserMediaFile();

    void showLoadingUploadImage();

    void hiddenLoadingUploadImage();
}
