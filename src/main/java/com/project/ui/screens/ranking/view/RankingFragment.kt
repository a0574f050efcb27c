/*
 * Hosts the ranking screen as a passive view: it builds the presenter on create, wires the day,
 * week and month tabs and the list, and renders whatever the presenter pushes back. On view
 * creation it asks for the first page, attaches itself to the presenter and starts the unread
 * counter in the action bar. On view destruction it undoes the attachment and unregisters the
 * counter. Tab clicks become changeTypeRank calls, list clicks become onRankingItemClicked calls,
 * and navigation to notifications or a profile goes through navigationManager.
 */
package com.project.ui.screens.ranking.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.actionbars.ActionBarHomeController
import com.project.ui.screens.buzz.notification.view.BuzzNotificationFragment
import com.project.ui.screens.ranking.adapter.RankingAdapter
import com.project.ui.screens.ranking.model.Ranking
import com.project.ui.screens.ranking.presenter.IRankingPresenter
import com.project.ui.screens.ranking.presenter.RankingPresenter
import com.project.ui.screens.user.profile.view.UserProfileFragment
import kotlinx.android.synthetic.main.fragment_ranking.*
import unnamed.ActionBarButtonProvider
import unnamed.ActionBarEventListener
import unnamed.ActionBarLayoutProvider
import unnamed.DialogHelper

class RankingFragment : BaseAppFragment(),
    ActionBarEventListener,
    ActionBarLayoutProvider,
    View.OnClickListener,
    RankingView,
    ActionBarButtonProvider {


    /**
     * Created in onCreate, before any view callback, so the presenter exists by the time
     * onViewCreated uses it.
     */
    private lateinit var mPresenter: RankingPresenter
    /**
     * Set in initView, and onGetListPageRanking relies on initView having run first.
     */
    private lateinit var rankingAdapter: RankingAdapter


    /**
     * The presenter accepts a null api, in which case its requests are skipped.
     */
    private fun initPresenter(savedInstanceState: Bundle?) {
        mPresenter = RankingPresenter(api)
        presenter.onCreate(savedInstanceState)
    }

    private fun initView() {
        tvDay.setOnClickListener(this)
        tvWeek.setOnClickListener(this)
        tvMonth.setOnClickListener(this)

        // Row clicks go to the presenter, which chooses between an error dialog and opening the
        // profile.
        rankingAdapter = RankingAdapter { ranking ->
            presenter.onRankingItemClicked(ranking)
        }

        rankingRecycleView.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL,
            false)
        rankingRecycleView.adapter = rankingAdapter
    }

    private fun selectTypeRank(tv: TextView, @DrawableRes bgRes: Int, @ColorRes colorRes: Int) {
        tv.setBackgroundResource(bgRes)
        // Resolving the text color needs a Context, so when the fragment is detached only the
        // background changes.
        context?.let {
            tv.setTextColor(ContextCompat.getColor(it, colorRes))
        }
    }

    private fun updateLastTimeLoginTextView(
        tv: TextView,
        text: String,
        backgroundResources: Int,
    ) {
        tv.text = text
        tv.setBackgroundResource(backgroundResources)
    }


    override fun getLayoutRes(): Int = R.layout.fragment_ranking

    override fun getActionBarLayoutRes(): Int = R.layout.actionbar_home

    override fun getActionbarTitle(): String = resources.getString(R.string.ranking_title)

    private val actionBarController: ActionBarHomeController = ActionBarHomeController()
    override fun getActionBarController() = actionBarController

    override fun getRightResource(): Int = R.mipmap.ic_notification

    /**
     * Exposes the concrete presenter through the interface type that the rest of this fragment
     * calls.
     */
    override fun getPresenter(): IRankingPresenter = mPresenter

    override fun getStringValue(@StringRes resourceId: Int): String =
        resources.getString(resourceId)


    /**
     * Opens the notification page, and returns true even when navigationManager is null and
     * nothing opens.
     */
    override fun onRightHandled(): Boolean {
        val notifyFragment = BuzzNotificationFragment.newInstance()
        navigationManager?.popPage(notifyFragment);
        return true
    }

    override fun onClick(view: View) {
        // The numbers match the presenter's periods: 1 day, 2 week, 3 month.
        when (view.id) {
            com.popo.popo.R.id.tvDay -> {
                presenter.changeTypeRank(1)
            }

            com.popo.popo.R.id.tvWeek -> {
                presenter.changeTypeRank(2)
            }

            com.popo.popo.R.id.tvMonth -> {
                presenter.changeTypeRank(3)
            }

        }
    }

    override fun onGetListPageRanking(rankings: List<Ranking>) {
        rankingAdapter.updateData(rankings)
    }

    override fun selectTypeRankDay(bgRes: Int, colorRes: Int) {
        selectTypeRank(tvDay, bgRes, colorRes)
    }

    override fun selectTypeRankWeek(bgRes: Int, colorRes: Int) {
        selectTypeRank(tvWeek, bgRes, colorRes)
    }

    override fun selectTypeRankMonth(bgRes: Int, colorRes: Int) {
        selectTypeRank(tvMonth, bgRes, colorRes)
    }

    override fun goToProfile(userId: String) {
        val profileDialog = UserProfileFragment.newInstance(userId, true)
        navigationManager?.popPage(profileDialog)
    }

    /**
     * Both arguments are string resource ids, and the second one holds the message despite its
     * name.
     */
    override fun showDialogError(title: Int, code: Int) {
        DialogHelper.showDialog(activity = activity,
            title = getString(title),
            msg = getString(code))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter(savedInstanceState)
    }

    /**
     * initView must come before the presenter calls, since the adapter they feed is created there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        presenter.requestListPageRanking()
        presenter.initPassiveView(this)
        actionBarController.updateNumberUnreadMessage(this)
    }

    /**
     * Detaching here matches initPassiveView in onViewCreated, so the presenter does not keep a
     * view whose layout is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        actionBarController.unregisterNumberUnreadTimeline(this)
    }

}
