/*
 * Loads the news list for the current user's gender from the API and hands it to an attached view.
 * The view is attached through initPassiveView and detached in onDestroyView. In between,
 * loadListNewFirst clears the view's rows, shows a loading dialog and sends one tagged request.
 * Its error and success callbacks both end the loading state, and on success the returned items
 * are appended.
 */
package com.project.ui.screens.notification

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.base.api.errors.BaseError
import com.project.prefers.UserPrefs
import com.project.ui.screens.notification.model.News
import com.project.ui.screens.notification.model.request.ListNewsRequest
import unnamed.ApiResponse
import unnamed.ApiService

class NewsPresenter(
    val api: ApiService?,
    private val activity: Activity?) : NewsContract.Presenter {

    /**
     * Tag sent with the request, so that onDestroyView cancels the same request.
     */
    private val LOADER_LIST_NEWS = "loader_list_new"
    private var listNewsView: NewsContract.View? = null
    private var isLoading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        loadListNewFirst()
    }

    /**
     * A null data field appends nothing, so the list stays as it was cleared.
     */
    private fun handListUserLock(apiReponse: ApiResponse<ArrayList<News>>) {
        val list = apiReponse.data
        if (list != null) {
            listNewsView?.appendData(list)
        }
    }

    private fun startRequestServer() {
        if(!isLoading) {
            isLoading = true
        }
        listNewsView?.showLoadingDialog()
        // Gender is read from the user preferences on each call, so a changed value takes effect
        // on the next load.
        val request = ListNewsRequest(UserPrefs.get().gender)
        api?.getListNews(
            LOADER_LIST_NEWS,
            request,
            { _: String, _: BaseError ->
                isLoading = false
                // Called with no argument, the default false stops the refresh indicator.
                listNewsView?.setStateSwipeLayout()
                listNewsView?.hideLoadingDialog()
            },
            { _: String, apiReponse: ApiResponse<ArrayList<News>> ->
                isLoading = false
                listNewsView?.setStateSwipeLayout()
                listNewsView?.hideLoadingDialog()
                handListUserLock(apiReponse)
            }
        )
    }

    override fun loadListNewFirst() {
        // Clearing first makes a reload replace the old rows instead of adding to them.
        listNewsView?.clearAllDataAdapter()
        startRequestServer()
    }

    override fun onDestroyView() {
        api?.let { it.cancelRequest(LOADER_LIST_NEWS) }
        // Once the view is null, callbacks that still arrive change nothing on screen.
        this.listNewsView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun initPassiveView(passiveView: NewsContract.View) {
        this.listNewsView = passiveView
    }

    override fun onSavedInstanceState(outState: Bundle?) {

    }

    override fun onDestroy() {

    }
}
