/*
 * Defines the two sides of the news list screen: the view clears, fills and counts list rows and
 * switches loading, error and pull-to-refresh states, while the presenter starts the first load
 * and lets go of its view when that view is destroyed.
 */
package com.project.ui.screens.notification

import android.os.Bundle
import com.project.ui.screens.IPresenter
import com.project.ui.screens.IView
import com.project.ui.screens.notification.model.News

interface NewsContract {
    interface View : IView<Presenter> {
        fun setStateSwipeLayout(isRefreshing: Boolean = false)
        fun clearAllDataAdapter()
        fun showDialogError()
        fun showDialogLoading(isLoading: Boolean)
        fun showLoadingDialog()
        fun appendData(listData: ArrayList<News>)
        fun hideLoadingDialog()
        fun getCountFromAdapter(): Int

    }

    interface Presenter : IPresenter<View> {
        fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?)
        fun onDestroyView()
        fun loadListNewFirst()
    }
}
