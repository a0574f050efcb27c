/*
 * Callbacks reporting billing client setup completion, the result of consuming a purchase token,
 * and updated purchases with a response code.
 */
package com.project.ui.screens.buypoint.presenter.manager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.android.billingclient.api.Purchase;

public interface IBillingUpdatesListener {
    void onBillingClientSetupFinished();

    void onConsumeFinished(@NotNull String token, int result);

    void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
}
