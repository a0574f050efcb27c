// Stand-in for Google Play Billing's consume callback (Play Billing is an outside service, not rebuilt).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
