/*
 * Shows a swipe-refreshable list of news items and acts as the passive view for NewsPresenter. The
 * presenter is built in onCreate. In onViewCreated the fragment attaches a NewsAdapter, binds
 * itself to the presenter and then starts it. From then on the presenter drives the screen through
 * appendData, clearAllDataAdapter, the loading methods and setStateSwipeLayout. Pull-to-refresh
 * calls loadListNewFirst on the presenter, and item links follow the same deep-link, browser and
 * in-app web view fallback chain as the news dialog.
 */
package com.project.ui.screens.notification;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.ui.screens.notification.adapter.NewsAdapter;
import com.project.ui.screens.notification.adapter.callBackNews;
import com.project.ui.screens.notification.model.News;
import com.project.ui.screens.webview.view.WebViewFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DeepLinkRouter;
import unnamed.PageNavigator;

public final class NewsFragment extends BaseAppFragment implements NewsContract.View {
    @NotNull
    public static final NewsFragment.Companion Companion = new NewsFragment.Companion(null);
    @Nullable
    private NewsAdapter newsAdapter;
    /**
     * Created in onCreate, so every view callback below assumes onCreate has already run.
     */
    private NewsPresenter mPagePresenter;

    @Override
    public void appendData(@NotNull ArrayList<News> listData) {
        // Items that arrive while no adapter exists, before onViewCreated, are dropped rather than
        // queued.
        NewsAdapter adapter = this.newsAdapter;
        if (adapter != null) {
            adapter.appendList$app_productRelease(listData);
        }

    }

    @Override
    public void clearAllDataAdapter() {
        NewsAdapter adapter = this.newsAdapter;
        if (adapter != null) {
            adapter.removeAllConverstation();
        }

    }

    @Override
    public int getCountFromAdapter() {
        // Reports 0 while no adapter exists, so callers see an empty list instead of an error.
        return this.newsAdapter != null ? this.newsAdapter.getCountFromAdapter() : 0;
    }

    @Override
    public void hideLoadingDialog() {
        this.hideLoading();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPagePresenter = new NewsPresenter(this.getApi(), this.getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter outlives the view because it is created in onCreate, so it is told each
        // time the view is torn down.
        this.getPresenter().onDestroyView();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView)this.getView().findViewById(R.id.recycleViewListNews)).setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The adapter must exist before the presenter starts, so that data pushed from the
        // presenter's onCreate reaches it.
        this.newsAdapter = new NewsAdapter(new callBackNews() {
            @Override
            public void addWebViewWithLlink(@NotNull String url) {
                if (!DeepLinkRouter.instance.handleUrlAction(NewsFragment.this.getActivity(), url) && !DeepLinkRouter.instance.openInExternalBrowser(NewsFragment.this.getActivity(), url)) {
                    WebViewFragment fragment = WebViewFragment.Companion.newInstance(url);
                    PageNavigator navigator = NewsFragment.this.getNavigationManager();
                    if (navigator != null) {
                        navigator.popPage(fragment);
                    }
                }

            }
        }, false, 2, null);
        ((RecyclerView)this.getView().findViewById(R.id.recycleViewListNews)).setAdapter(this.newsAdapter);
        // The view is bound first so that any callback the presenter makes from onCreate reaches
        // this fragment.
        this.mPagePresenter.initPassiveView(this);
        this.mPagePresenter.onCreate(savedInstanceState);
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.getView().findViewById(R.id.swipeListNews);
        // The swipe container is optional in the layout; without it, pull-to-refresh is not wired.
        if (swipeLayout != null) {
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public final void onRefresh() {
                    NewsFragment.this.getPresenter().loadListNewFirst();
                }
            });
        }

    }

    @Override
    public void setStateSwipeLayout(boolean enable) {
        // Looked up again on each call, and nothing happens when the layout has no swipe
        // container.
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)this.getView().findViewById(R.id.swipeListNews);
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(enable);
        }

    }

    @Override
    public void showDialogError() {
    }

    @Override
    public void showDialogLoading(boolean isShow) {
        // Separate from showLoadingDialog and hideLoadingDialog, which use the base class's
        // showLoading and hideLoading instead.
        if (isShow) {
            this.showProgressDialog();
        } else {
            this.hideProgressDialog();
        }

    }

    @Override
    public void showLoadingDialog() {
        this.showLoading();
    }

    @Override
    @NotNull
    public NewsContract.Presenter getPresenter() {
        return this.mPagePresenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_news;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final NewsFragment newInstance() {
            NewsFragment fragment = new NewsFragment();
            // An empty arguments bundle is attached so the fragment always has arguments to read.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
