/*
 * Runs an in-app point purchase screen, starting when the billing client reports setup finished.
 * It loads point packages from the server, prices them through the billing manager, and shows them
 * on the attached view. A bought item takes this path: a transaction id from logPurchase, then a
 * confirmPurchase call, then the returned balance is stored and the purchase is consumed. The
 * package list, the recommended package and the purchased flag are shared state filled by
 * handleData and read by the position getters and click handlers. Results reach the screen only
 * while a view is attached by initPassiveView; onPause and onDestroyView detach it, so later
 * callbacks change only state.
 */
package com.project.ui.screens.buypoint.presenter

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.project.R
import com.project.UserConst
import com.project.adjust.AdjustSdk
import com.project.extensions.appContext
import com.project.prefers.UserPrefs
import com.project.ui.screens.buypoint.model.request.ConfirmPurchaseRequest
import com.project.ui.screens.buypoint.model.request.ListPointActionPacketVer2Request
import com.project.ui.screens.buypoint.model.request.LogPurchaseRequest
import com.project.ui.screens.buypoint.model.response.ListPointActionPacketVer2Response
import com.project.ui.screens.buypoint.model.response.PointActionPacket
import com.project.ui.screens.buypoint.presenter.manager.BillingManager
import com.project.ui.screens.buypoint.presenter.manager.IBillingUpdatesListener
import com.project.ui.screens.buypoint.view.IBuyPointView
import java.text.MessageFormat
import unnamed.ApiService

class BuyPointPresenter(
    private val mApi: ApiService?,
    activity: Activity
) : IBuyPointPresenter, IBillingUpdatesListener {

    private var mView: IBuyPointView? = null

    /**
     * Starts from the server's isPurchased value and is set true after the first confirmed
     * purchase; while false, an empty placeholder package sits at index 0 of the list.
     */
    private var mIsPurchased: Boolean = false

    private var mPointPackages: ArrayList<PointActionPacket> = ArrayList()
    /**
     * First package in the list whose convertedServerPrice is exactly 5000, or null when none
     * matches, which turns the recommend dialog off.
     */
    private var mRecommendPointPackage: PointActionPacket? = null

    /**
     * Used as a MessageFormat pattern with the stored point count as its only argument.
     */
    private val mPointFormat: String =
        appContext.getString(R.string.point_suffix)

    private var mBillingManager: BillingManager? = null

    init {
        // The presenter registers as the billing listener, so the whole screen load begins from
        // onBillingClientSetupFinished.
        mBillingManager = BillingManager(activity, this)
    }

    companion object {
        const val ITEM_POINT_VIEW_BLUE = 0
        const val ITEM_POINT_VIEW_GREEN = 1
        const val ITEM_POINT_VIEW_YELLOW = 2
        const val ITEM_POINT_VIEW_PINK = 3
        const val ITEM_POINT_VIEW_RED = 4
        const val ITEM_POINT_VIEW_NOT_PURCHASE_YET = 5

        const val TAG = "BuyPointPresenter"

        const val GET_POINT_ACTION_LIST = "get_point_action_list"
        const val CONFIRM_PURCHASE = "confirm_purchase"
        const val LOG_PURCHASE = "log_purchase"

        const val ACTION_CLOSE_BUY_POINT = "action_close_buy_point"
        const val PARAMS_BUY_POINT_SUCCESS = "params_buy_point_success"
    }

    private fun executeTransaction(purchase: Purchase, transactionId: String) {
        // Compares productId to the purchase sku case-sensitively and runs the confirm call for
        // every package that matches.
        mPointPackages.forEach {
            if (it.productId == purchase.sku) {
                AdjustSdk.trackGooglePurchase(it.amount, it.currency)

                mView?.showLoadingDialog()

                val request = ConfirmPurchaseRequest(
                    packageId = getPackageIdFromProductId(purchase.sku),
                    detailPackageProduct = purchase.signature,
                    signature = purchase.originalJson,
                    transactionId = transactionId
                )

                mApi?.confirmPurchase(CONFIRM_PURCHASE,
                    request,
                    { _, _ ->
                        mView?.hideLoadingDialog()
                        // A transport failure always shows code 100, unlike server-side failures,
                        // which pass on the response code.
                        mView?.showErrorDialog(100)
                    },
                    { _, data ->
                        mView?.hideLoadingDialog()
                        if (data.isSuccess) {
                            // The server's point value replaces the stored balance rather than
                            // adding to it, and the purchase is consumed only after this
                            // confirmation.
                            data.data?.apply {
                                UserPrefs.get().numberPoint = point
                                mView?.showUserPoint(MessageFormat.format(mPointFormat, UserPrefs.get().numberPoint))
                                mBillingManager?.consumeAsync(purchase.purchaseToken)

                                // The first-purchase bonus dialog shows at most once per
                                // presenter, because the flag stays true afterward.
                                if (!mIsPurchased) {
                                    mIsPurchased = true
                                    mView?.showDialogFinishBonusPurchase()
                                }

                                mView?.showPurchaseSuccess()
                            }
                        } else {
                            mView?.showErrorDialog(data.code)
                        }
                    })
            }
        }
    }

    /**
     * Linear search that ignores case; an empty string is returned when no package matches.
     */
    private fun getPackageIdFromProductId(productId: String): String {
        mPointPackages.forEach {
            if (it.productId.equals(productId, ignoreCase = true)) {
                return it.packageId
            }
        }
        return ""
    }

    private fun handleData(data: ListPointActionPacketVer2Response) {
        mIsPurchased = data.isPurchased

        val productIds = ArrayList<String>()
        data.packages.forEach {
            productIds.add(it.productId)
        }

        // The list is rebuilt only when the query returns code 0 with at least one SKU; otherwise
        // the previous list stays in place.
        mBillingManager?.querySkuDetailsAsync(productIds) { response, skuDetailsList ->
            mView?.hideLoading()

            if (response == 0 && skuDetailsList.isNotEmpty()) {
                data.mergePointPackageWithSkuDetails(skuDetailsList)
                mPointPackages.clear()

                if (!mIsPurchased) {
                    // With three server packages and no earlier purchase, the count becomes four
                    // and position 0 holds the placeholder.
                    mPointPackages.add(0, PointActionPacket())
                }

                mPointPackages.addAll(data.packages)

                for (it in mPointPackages) {
                    if (it.convertedServerPrice == 5000) {
                        mRecommendPointPackage = it
                        break
                    }
                }

                mView?.showPackageList()
                if (!mIsPurchased) {
                    mView?.showDialogBonusFirstPurchase()
                }
            }
        }

        // This runs at once, before the asynchronous SKU query answers, so loading is hidden here
        // and again in the callback.
        mView?.hideLoading()

        // Since this check does not wait for the query, an unpurchased male user can get the bonus
        // dialog both here and from the callback.
        if (!data.isPurchased && UserPrefs.get().gender == UserConst.GENDER_TYPE_MAN) {
            mView?.showDialogBonusFirstPurchase()
        }
    }

    private fun loadPointPacketList() {
        // Type 9 is sent when no view is attached.
        val currentType = mView?.getCurrentType() ?: 9
        mView?.showLoading()

        val request = ListPointActionPacketVer2Request(pointActionType = currentType)

        mApi?.getPointActionList(GET_POINT_ACTION_LIST,
            request,
            { _, _ ->
                mView?.showErrorDialog(1)
            },
            { _, data ->
                if (data.isSuccess) {
                    data.data?.apply {
                        handleData(this)
                    }

                    // This is called right after handleData only starts the SKU query, so
                    // purchases may be handled against the previous package list.
                    mBillingManager?.queryPurchases()
                } else {
                    mView?.showErrorDialog(data.code)
                }
            })
    }

    /**
     * The callback runs only on a successful response that carries data; on any error it never
     * fires, so that purchase is not confirmed.
     */
    private fun requestTransactionId(
        packageId: String,
        onTransactionId: (String) -> Unit
    ) {
        mApi?.logPurchase(LOG_PURCHASE,
            LogPurchaseRequest(packageId),
            { _, _ ->
                mView?.showErrorDialog(1)
            },
            { _, data ->
                if (data.isSuccess) {
                    data.data?.apply {
                        onTransactionId(transactionId)
                    }
                } else {
                    mView?.showErrorDialog(data.code)
                }
            })
    }

    override fun getPointPackage(position: Int): PointActionPacket? {
        // Positions outside 0 until size give null instead of throwing.
        return if (mPointPackages.size > position && position >= 0) {
            mPointPackages[position]
        } else {
            null
        }
    }

    override fun getPointPackageCount(): Int {
        return mPointPackages.size
    }

    /**
     * For example, 3000 maps to green, 3001 to yellow, 0 or a negative price to blue, and anything
     * above 10000 to red.
     */
    override fun getPointPackageType(pointPackage: PointActionPacket): Int {
        val price = pointPackage.convertedServerPrice
        return when {
            price <= 1_000 -> ITEM_POINT_VIEW_BLUE
            price in 1_001..3_000 -> ITEM_POINT_VIEW_GREEN
            price in 3_001..5_000 -> ITEM_POINT_VIEW_YELLOW
            price in 5_001..10_000 -> ITEM_POINT_VIEW_PINK
            else -> ITEM_POINT_VIEW_RED
        }
    }

    override fun handleFreePriceButtonClicked() {
        mView?.transitionToGetFreePointFragment()
    }

    override fun handlePriceButtonClicked(pointPackage: PointActionPacket) {
        // A 3000-priced package opens the recommend dialog with both packages when one exists;
        // 5000 or more goes straight to the purchase flow.
        if (pointPackage.convertedServerPrice < 5_000 && mRecommendPointPackage != null) {
            mView?.showRecommendDialog(mRecommendPointPackage!!, pointPackage)
        } else {
            onPointPackageSelected(pointPackage)
        }
    }

    override fun isPurchased(): Boolean {
        return mIsPurchased
    }

    override fun onBillingClientSetupFinished() {
        loadPointPacketList()
    }

    override fun onConsumeFinished(token: String, result: Int) {
    }

    override fun onCreate(bundle: Bundle?) {}

    override fun onDestroy() {
        mBillingManager?.destroy()
        // After this, all billing calls through the nullable reference do nothing.
        mBillingManager = null
    }

    override fun onDestroyView() {
        mView = null
    }

    /**
     * Only initPassiveView attaches a view again; onResume does not.
     */
    override fun onPause() {
        mView = null
    }

    override fun onPointPackageSelected(pointPackage: PointActionPacket) {
        // "inapp" is the Play Billing product type for one-time purchases.
        mBillingManager?.startPurchaseFlow(pointPackage.productId, "inapp")
    }

    /**
     * The response code is not checked; each listed purchase starts its own logPurchase and
     * confirm chain.
     */
    override fun onPurchasesUpdated(response: Int, purchases: MutableList<Purchase>?) {
        if (purchases != null) {
            for (purchase in purchases) {
                requestTransactionId(getPackageIdFromProductId(purchase.sku)) {
                    executeTransaction(purchase, it)
                }
            }
        }
    }

    override fun onResume() {
        mView?.apply {
            // Shows the locally stored balance, not a fresh server value.
            showUserPoint(MessageFormat.format(mPointFormat, UserPrefs.get().numberPoint))
        }
    }

    override fun onSavedInstanceState(outState: Bundle?) {}

    override fun initPassiveView(view: IBuyPointView) {
        mView = view
    }
}
