/*
 * Defines the contract between the buy-point view and its presenter. The view reads packages by
 * position and count and asks for each package's type. It forwards price clicks, package selection
 * and lifecycle events (resume, pause, view destruction) back to the presenter.
 */
package com.project.ui.screens.buypoint.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.buypoint.model.response.PointActionPacket;
import com.project.ui.screens.buypoint.view.IBuyPointView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IBuyPointPresenter extends IPresenter<IBuyPointView> {
    @Nullable
    PointActionPacket getPointPackage(int position);

    int getPointPackageCount();

    int getPointPackageType(@NotNull PointActionPacket pointActionPacket);

    void handleFreePriceButtonClicked();

    void handlePriceButtonClicked(@NotNull PointActionPacket pointActionPacket);

    boolean isPurchased();

    void onDestroyView();

    void onPause();

    void onPointPackageSelected(@NotNull PointActionPacket pointActionPacket);

    void onResume();
}
