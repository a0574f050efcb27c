package com.project.ui.screens.buypoint.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.views.pullrefreshview.AppPullRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buypoint.presenter.BuyPointUtils;
import com.project.ui.screens.webview.WebConst;
import com.project.ui.screens.webview.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying points: the buy-points page's google_play_page link opens BuyPointDialog, which lists the
 * server's packages priced by the billing stand-in; a purchase the store leaves unpaid changes
 * nothing, a paid one is logged and confirmed with the server and the points go up.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyPointDialogTest {
    private ApiStandIn api;
    private ApiStandIn.Account me;
    private int logBefore;
    private int confirmBefore;

    @Before
    public void setUp() throws Exception {
        BillingClient.testReset();
        api = App.api();
        me = App.newUser("Buyer");
        me.point = 10;
        App.login(me);
        logBefore = calls("log_purchase");
        confirmBefore = calls("confirm_purchase");
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    private BuyPointDialog openDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebConst.INTENT_PAGE_TYPE, WebConst.PAGE_TYPE_BUY_POINT);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        App.settle();
        WebView webView = activity.findViewById(R.id.appWebView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/point/?act=google_play_page");
        Fragment page = App.page(activity);
        assertTrue(Await.until(5000, () -> page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG) != null));
        BuyPointDialog dialog = (BuyPointDialog) page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG);
        assertTrue(Await.until(10000, () -> dialog.getPresenter().getPointPackageCount() > 0));
        App.settle();
        return dialog;
    }

    /** The price button of the row showing this many points (the list is laid out tall enough for all). */
    private static View priceButton(BuyPointDialog dialog, int points) {
        RecyclerView list = ((AppPullRefreshLayout) dialog.getView().findViewById(R.id.lv_buy_point)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView point = row == null ? null : row.itemView.findViewById(R.id.item_list_buy_point_txt_point);
            if (point != null && point.getText().toString().replaceAll("[^0-9]", "").equals(String.valueOf(points))) {
                return row.itemView.findViewById(R.id.price_btn);
            }
        }
        return null;
    }

    /** What the store holds as bought and not yet consumed. */
    private static List<Purchase> owned() {
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((c, p) -> { }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(int responseCode) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        return client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    private int calls(String name) {
        int n = -(name.equals("log_purchase") ? logBefore : confirmBefore);
        for (JsonObject body : api.received()) {
            if (name.equals(body.get("api").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void unpaidPurchaseChangesNothingAndAPaidOneAddsThePoints() throws Exception {
        BuyPointDialog dialog = openDialog();
        // The five server packages, after the free-points row of a first-time buyer.
        assertEquals(6, dialog.getPresenter().getPointPackageCount());
        assertEquals("point6000_yen5000", dialog.getPresenter().getPointPackage(5).getProductId());
        assertEquals(5000, dialog.getPresenter().getPointPackage(5).getConvertedServerPrice());
        View buy = priceButton(dialog, 6000);
        assertNotNull("no row shows the 6000 points package", buy);

        buy.performClick();
        App.settle();
        assertEquals(0, calls("log_purchase"));
        assertEquals(0, calls("confirm_purchase"));
        assertEquals(10, me.point);

        BillingClient.testMakeNextPurchasePay("paid-token-1");
        buy.performClick();

        assertTrue(Await.until(10000, () -> me.point == 6010 && Integer.valueOf(6010).equals(UserPrefs.get().getNumberPoint())));
        assertEquals(1, calls("log_purchase"));
        assertEquals(1, calls("confirm_purchase"));
        // Confirmed purchases are consumed, so a later list load does not confirm it again.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void aCheapPackageFirstOffersTheRecommendedOne() throws Exception {
        BuyPointDialog dialog = openDialog();
        BillingClient.testMakeNextPurchasePay("paid-token-2");

        priceButton(dialog, 120).performClick();
        App.settle();

        // The recommendation dialog offers the 5000 yen package first, and nothing was bought yet.
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertTrue(recommend.isShowing());
        assertTrue(((TextView) recommend.findViewById(R.id.buy_no1)).getText().toString().replaceAll("[^0-9]", "").contains("5000"));
        assertEquals(0, calls("log_purchase"));
        assertEquals(10, me.point);

        // Taking the recommended one buys it.
        recommend.findViewById(R.id.buy_no1).performClick();
        assertTrue(Await.until(10000, () -> me.point == 6010));
    }

    @Test
    public void aPurchaseTheServerDoesNotKnowAddsNoPoints() throws Exception {
        BuyPointDialog dialog = openDialog();
        // Paid at the store, but the server refuses to confirm it (the session is gone).
        BillingClient.testMakeNextPurchasePay("paid-token-3");
        View buy = priceButton(dialog, 6000);
        me.status = 0;

        buy.performClick();
        Await.until(3000, () -> false);

        assertEquals(10, me.point);
        assertEquals(0, calls("confirm_purchase"));
        // Still owned: not consumed, so it is offered again once the server can confirm it.
        assertFalse(owned().isEmpty());
    }
}
