/*
 * Drives the ranking screen: it keeps the selected period (1 day, 2 week, 3 month), fetches that
 * period's ranking page from the API and decides what the attached view shows. The fragment
 * attaches itself with initPassiveView and detaches in onDestroyView. Every view call goes through
 * a nullable reference, so responses or clicks that arrive while no view is attached are dropped.
 * changeTypeRank restyles the three tabs, stores the period and refetches, and
 * onRankingItemClicked filters flagged and blocked users before opening a profile.
 */
package com.project.ui.screens.ranking.presenter

import android.os.Bundle
import com.project.R
import com.project.ui.screens.ranking.model.ListPageRankingRequest
import com.project.ui.screens.ranking.model.Ranking
import com.project.ui.screens.ranking.view.RankingView
import unnamed.ApiService
import unnamed.DialogHelper
import unnamed.KeyboardHelper

class RankingPresenter(val api: ApiService?) : IRankingPresenter {
    private var rankingView: RankingView? = null
    private var mListRanking = arrayListOf<Ranking>()
    /**
     * The period sent with each request starts at 1, so the first load before any tab click asks
     * for the day ranking.
     */
    private var currentTypeRank = 1

    override fun onCreate(bundle: Bundle?) {

    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun onDestroy() {

    }

    /**
     * The stored list always mirrors the latest response, even when it is empty. An empty result
     * is passed to the view as well, so rows from the previous tab do not stay on screen.
     */
    private fun handleListPageRanking(rankings: List<Ranking>) {
        // Clearing first keeps the cached list from piling up rows across tab switches.
        mListRanking.clear()
        mListRanking.addAll(rankings)
        if (rankings.isEmpty()) {
            rankingView?.onGetListPageRanking(rankings)
            return
        }
        rankingView?.onGetListPageRanking(rankings)
    }

    override fun requestListPageRanking() {
        val body = ListPageRankingRequest(currentTypeRank)
        api?.getListPageRanking("list_page_ranking", body, { post, result -> },
            { post, response ->
                // 60: the request was rejected because of a block
                if (response.code == 60) {
                    rankingView?.showDialogError(R.string.ranking_error_is_blocked,
                        DialogHelper.getErrorMsg(code = response.code))

                } else if (response.code == 0) {
                    // Code 0 is success; a null data field leaves the stored list and the screen
                    // unchanged, while an empty list still clears them.
                    response.data?.let {
                        handleListPageRanking(it)
                    }
                } else {
                    // Any other code shows the generic title with the message DialogHelper gives
                    // for that code, and the view resolves both as string resources.
                    rankingView?.showDialogError(R.string.common_error,
                        DialogHelper.getErrorMsg(code = response.code))
                }
            })
    }

    /**
     * The selected tab gets the ranking tab drawable, and unselected tabs get plain white, which
     * is passed as a color resource to setBackgroundResource.
     */
    private fun getTabBackgroundRes(isSelected: Boolean): Int {
        return if (isSelected) R.drawable.bg_tab_ranking else R.color.white
    }

    /**
     * The text color pairs with the background: white on the selected drawable, black on white.
     */
    private fun getTabTexColorRes(isSelected: Boolean): Int {
        return if (isSelected) R.color.white else R.color.black
    }

    /**
     * The flag check runs first, so a user who is both deactivated and blocked gets the
     * deactivation message.
     */
    override fun onRankingItemClicked(item: Ranking) {
        // flag = 0 : tạm khoá nửa, = -1 : khoá hoàn toàn
        if (item.flag == 0 || item.flag == -1) {
            rankingView?.showDialogError(R.string.common_error,
                R.string.ranking_error_disable_deactivate)
            return
        }

        // check user clicked blocked: the id must equal one in the stored block list
        if (KeyboardHelper.instance.isBlocked(item.userId)) {
            rankingView?.showDialogError(R.string.common_error,
                R.string.ranking_error_blocked)
        } else {
            rankingView?.goToProfile(item.userId)
        }
    }

    override fun onDestroyView() {
        // Once the reference is dropped, later API callbacks no longer reach the destroyed view
        // and fall through the ?. calls.
        this.rankingView = null
    }

    override fun initPassiveView(view: RankingView) {
        this.rankingView = view
    }

    override fun changeTypeRank(typeRank: Int) {
        // For example, typeRank 2 styles week as selected and day and month as unselected. Values
        // outside 1 to 3 match no branch, so the tab styles stay as they were, yet the value is
        // still stored and fetched.
        when (typeRank) {
            1 -> {
                rankingView?.selectTypeRankDay(getTabBackgroundRes(true),
                    getTabTexColorRes(true))
                rankingView?.selectTypeRankWeek(getTabBackgroundRes(false),
                    getTabTexColorRes(false))
                rankingView?.selectTypeRankMonth(getTabBackgroundRes(false),
                    getTabTexColorRes(false))
            }
            2 -> {
                rankingView?.selectTypeRankDay(getTabBackgroundRes(false),
                    getTabTexColorRes(false))
                rankingView?.selectTypeRankWeek(getTabBackgroundRes(true),
                    getTabTexColorRes(true))
                rankingView?.selectTypeRankMonth(getTabBackgroundRes(false),
                    getTabTexColorRes(false))
            }
            3 -> {
                rankingView?.selectTypeRankDay(getTabBackgroundRes(false),
                    getTabTexColorRes(false))
                rankingView?.selectTypeRankWeek(getTabBackgroundRes(false),
                    getTabTexColorRes(false))
                rankingView?.selectTypeRankMonth(getTabBackgroundRes(true),
                    getTabTexColorRes(true))
            }
        }
        currentTypeRank = typeRank
        requestListPageRanking()
    }


}
