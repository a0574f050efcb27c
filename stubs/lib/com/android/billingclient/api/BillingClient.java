// Stand-in for Google Play Billing's client (Play Billing is an outside service, not rebuilt).
// It plays the store on this device: it lists every product the app asks for, priced in yen from the
// number in the product id ("point_1000" costs 1000 yen; an id without a number costs 100), and
// answers every purchase flow as not paid (the user cancelled). Only a test's own call,
// testMakeNextPurchasePay(token), makes the next purchase flow succeed: it then hands back a purchase
// with that token and its JSON, which stays owned until it is consumed. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    /** Purchases the store holds as owned and not consumed, by purchase token. */
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    /** Token of the purchase the next purchase flow hands back; null: the next flow is cancelled. */
    private static String sNextPaidToken;
    private static int sOrderCount;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook: the next purchase flow is paid, and its purchase carries this token. */
    public static synchronized void testMakeNextPurchasePay(String purchaseToken) {
        sNextPaidToken = purchaseToken;
    }

    /** Test hook: forgets owned purchases and any paid flow not yet used. */
    public static synchronized void testReset() {
        sOwned.clear();
        sNextPaidToken = null;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(skuJson(sku, params.getSkuType())));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.ERROR, null));
            return;
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    /**
     * Starts a purchase; the result reaches the PurchasesUpdatedListener. The return value only says
     * whether the flow could start.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final String sku = params.getSku();
        if (sku == null || sku.isEmpty()) {
            return BillingResponse.DEVELOPER_ERROR;
        }
        final int code;
        final List<Purchase> bought;
        synchronized (BillingClient.class) {
            if (ownedSku(sku)) {
                code = BillingResponse.ITEM_ALREADY_OWNED;
                bought = null;
            } else if (sNextPaidToken == null) {
                code = BillingResponse.USER_CANCELED;
                bought = null;
            } else {
                Purchase purchase = newPurchase(sku, sNextPaidToken);
                sNextPaidToken = null;
                sOwned.put(purchase.getPurchaseToken(), purchase);
                code = BillingResponse.OK;
                bought = new ArrayList<>();
                bought.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(code, bought));
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(sOwned.values()));
        }
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        final int code;
        if (!ready) {
            code = BillingResponse.SERVICE_DISCONNECTED;
        } else {
            synchronized (BillingClient.class) {
                code = sOwned.remove(purchaseToken) != null ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
            }
        }
        mainHandler.post(() -> consumeListener.onConsumeResponse(code, purchaseToken));
    }

    private static boolean ownedSku(String sku) {
        for (Purchase purchase : sOwned.values()) {
            if (sku.equals(purchase.getSku())) {
                return true;
            }
        }
        return false;
    }

    private Purchase newPurchase(String sku, String token) {
        try {
            sOrderCount++;
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-0000-0000-" + String.format(Locale.US, "%05d", sOrderCount));
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            String originalJson = json.toString();
            return new Purchase(originalJson, sign(originalJson));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's signature: the Base64 SHA-256 digest of the purchase JSON. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String skuJson(String sku, String type) throws JSONException {
        long yen = 100;
        Matcher matcher = Pattern.compile("(\\d+)(?!.*\\d)").matcher(sku);
        if (matcher.find()) {
            yen = Long.parseLong(matcher.group(1));
        }
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.US);
        JSONObject json = new JSONObject();
        json.put("productId", sku);
        json.put("type", type == null ? SkuType.INAPP : type);
        json.put("price", "\u00a5" + format.format(yen));
        json.put("price_amount_micros", yen * 1_000_000L);
        json.put("price_currency_code", "JPY");
        json.put("title", sku);
        json.put("description", format.format(yen) + " yen");
        return json.toString();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
