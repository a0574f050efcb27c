package com.project.ui.screens.buypoint.presenter.manager;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the Play billing connection of the buy-point screen and reports to its
 * IBillingUpdatesListener: setup finished (the point packages may then be loaded), purchases
 * (new ones from a purchase flow and owned ones not yet consumed), and consumed purchases. Every
 * request waits for the connection and reconnects when it was lost; after destroy nothing runs.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    @Nullable
    private BillingClient mBillingClient;
    @NotNull
    private final Activity mActivity;
    @NotNull
    private final IBillingUpdatesListener mBillingUpdatesListener;
    private boolean mIsServiceConnected;
    /**
     * Tokens already handed to consumeAsync, so one purchase is consumed only once.
     */
    @NotNull
    private final Set<String> mTokensToBeConsumed = new HashSet<>();

    public BillingManager(@NotNull Activity activity, @NotNull IBillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        startServiceConnection(mBillingUpdatesListener::onBillingClientSetupFinished);
    }

    /**
     * Every result of a purchase flow goes to the listener with its response code; purchases is
     * null when nothing was bought.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated: the user cancelled the purchase flow");
        } else if (responseCode != BillingResponse.OK) {
            Log.w(TAG, "onPurchasesUpdated: response " + responseCode);
        }
        mBillingUpdatesListener.onPurchasesUpdated(responseCode, purchases);
    }

    /**
     * Opens the store's purchase flow for one product (billingType "inapp" for point packages).
     */
    public void startPurchaseFlow(@NotNull final String skuId, @NotNull final String billingType) {
        executeServiceRequest(() -> {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSku(skuId)
                    .setType(billingType)
                    .build();
            int response = mBillingClient.launchBillingFlow(mActivity, params);
            if (response != BillingResponse.OK) {
                onPurchasesUpdated(response, null);
            }
        });
    }

    /**
     * Asks the store for the details (price, currency, description) of the given in-app products.
     */
    public void querySkuDetailsAsync(@NotNull final List<String> skuList, @NotNull final SkuDetailsResponseListener listener) {
        executeServiceRequest(() -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.querySkuDetailsAsync(params, listener);
        });
    }

    /**
     * Consumes a confirmed purchase, so the product can be bought again. A token is consumed once.
     */
    public void consumeAsync(@NotNull final String purchaseToken) {
        if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "consumeAsync: token already being consumed");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);
        executeServiceRequest(() -> mBillingClient.consumeAsync(purchaseToken, (responseCode, token) -> {
            if (responseCode != BillingResponse.OK) {
                // Not consumed, so a later attempt may try again.
                mTokensToBeConsumed.remove(token);
            }
            mBillingUpdatesListener.onConsumeFinished(token, responseCode);
        }));
    }

    /**
     * Hands the owned purchases that were not consumed yet (paid, but not confirmed with the server)
     * to the listener as if they had just been bought.
     */
    public void queryPurchases() {
        executeServiceRequest(() -> {
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() != BillingResponse.OK) {
                Log.w(TAG, "queryPurchases: response " + result.getResponseCode());
                return;
            }
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                mBillingUpdatesListener.onPurchasesUpdated(BillingResponse.OK, purchases);
            }
        });
    }

    /**
     * Ends the connection; later calls do nothing.
     */
    public void destroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mBillingClient = null;
        mIsServiceConnected = false;
    }

    private void startServiceConnection(@Nullable final Runnable executeOnSuccess) {
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null && mBillingClient != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    Log.w(TAG, "onBillingSetupFinished: response " + responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(@NotNull Runnable runnable) {
        if (mBillingClient == null) {
            return;
        }
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }
}
