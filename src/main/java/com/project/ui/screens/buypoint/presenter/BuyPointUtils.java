/*
 * Opens a BuyPointDialog, built with the given dialog type, in either a fragment's child fragment
 * manager or an activity's support fragment manager, both under BUY_POINT_TAG.
 * showNotEnoughPointAlert shows an alert through DialogHelper, and its buy-points action calls
 * back into the fragment overload, so the dialog type passes from the alert to the dialog
 * unchanged. The class holds no state, has a private constructor and exposes a singleton INSTANCE.
 */
package com.project.ui.screens.buypoint.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.buypoint.view.BuyPointDialog;

import org.jetbrains.annotations.NotNull;

import unnamed.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class BuyPointUtils {
    @NotNull
    public static final String BUY_POINT_TAG = "buy_point_tag";
    @NotNull
    public static final BuyPointUtils INSTANCE = new BuyPointUtils();

    private BuyPointUtils() {
    }

    public static void showDialog(@NotNull Fragment fragment, int dialogType) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Skips showing when a fragment with this tag is already present in the child manager, so
        // repeated calls do not stack dialogs.
        if (fragment.getChildFragmentManager().findFragmentByTag(BUY_POINT_TAG) == null) {
            BuyPointDialog.Companion.newInstance(dialogType).show(fragment.getChildFragmentManager(), BUY_POINT_TAG);
        }
    }

    public static void showNotEnoughPointAlert(@NotNull BaseAppFragment baseAppFragment, @NotNull Activity activity, int dialogType) {
        Intrinsics.checkNotNullParameter(baseAppFragment, "fragment");
        Intrinsics.checkNotNullParameter(activity, "activity");
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        // The message comes from a DialogHelper string id and the button text from
        // R.string.buy_points; the lambda passed after that label opens the purchase dialog
        // through showDialog.
        DialogHelper.showAlert$default(dialogHelper, activity, ViewExtensionsKt.getAppContext().getString(dialogHelper.getStringId(70)), null, null, null, ViewExtensionsKt.getAppContext().getString(R.string.buy_points), (dialog, which) -> showNotEnoughPointAlert$lambda_0(baseAppFragment, dialogType, dialog, which), null, null, 412, null);
    }

    private static final void showNotEnoughPointAlert$lambda_0(BaseAppFragment baseAppFragment, int dialogType, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(baseAppFragment, "$fragment");
        // Runs when the alert action is clicked; the fragment and dialog type are captured from
        // showNotEnoughPointAlert.
        INSTANCE.showDialog(baseAppFragment, dialogType);
    }

    public static void showDialog(@NotNull AppCompatActivity appCompatActivity, int dialogType) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        BuyPointDialog.Companion.newInstance(dialogType).show(appCompatActivity.getSupportFragmentManager(), BUY_POINT_TAG);
    }
}
