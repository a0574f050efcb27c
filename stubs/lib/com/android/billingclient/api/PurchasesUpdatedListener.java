// Stand-in for Google Play Billing's purchase-result callback (Play Billing is an outside service, not rebuilt).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought (cancelled, already owned, error). */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
