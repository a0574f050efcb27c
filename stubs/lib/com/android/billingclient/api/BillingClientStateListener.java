// Stand-in for Google Play Billing's connection callback (Play Billing is an outside service, not rebuilt).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
