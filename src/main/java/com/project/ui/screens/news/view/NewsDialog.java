/*
 * Displays a list of news items in a near-full-screen dialog, with a checkbox that lets the user
 * turn off news for today. The list is supplied at construction and handed to a NewsAdapter when
 * the dialog is created. Tapping a link in an item first tries a deep-link handler, then an
 * external browser, and finally pushes an in-app web page through the optional PageNavigator.
 * Pressing Done stores the checkbox state in UserPrefs and closes the dialog.
 */
package com.project.ui.screens.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.views.ItemDecorationView;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.notification.adapter.NewsAdapter;
import com.project.ui.screens.notification.adapter.callBackNews;
import com.project.ui.screens.notification.model.News;
import com.project.ui.screens.webview.view.WebViewFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DeepLinkRouter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KeyboardHelper;
import unnamed.PageNavigator;

public final class NewsDialog extends Dialog implements View.OnClickListener {
    private NewsAdapter adapter;
    @NotNull
    private Activity activity;
    /**
     * Starts empty from the one-argument constructor and must hold the items before show(),
     * because onCreate appends it to the adapter only once.
     */
    @NotNull
    private ArrayList<News> listsNewNotification;
    /**
     * May be null; in that case links that neither the deep-link router nor the browser accepts do
     * nothing.
     */
    @Nullable
    private PageNavigator navigationManager;

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(@NotNull Activity activity) {
        this.activity = activity;
    }

    public NewsDialog(@NotNull Activity activity) {
        super(activity, R.style.news_dialog);
        this.activity = activity;
        this.listsNewNotification = new ArrayList<>();
    }

    public NewsDialog(@NotNull Activity activity, @NotNull ArrayList<News> list, @Nullable PageNavigator navigationManager) {
        // Chains to the base constructor for the dialog style and the empty list, then replaces
        // that list with the caller's list.
        this(activity);
        this.activity = activity;
        this.navigationManager = navigationManager;
        this.listsNewNotification = list;
    }

    private final void registerListener() {
        ((TextView)this.findViewById(R.id.btnDone)).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        // Only the Done button is handled here; closing the dialog with back or an outside touch
        // leaves the stored preference unchanged.
        if (Intrinsics.areEqual(view, (TextView)this.findViewById(R.id.btnDone))) {
            UserPrefs.Companion prefs = UserPrefs.Companion;
            boolean checked = ((CheckBox)this.findViewById(R.id.checkboxNews)).isChecked();
            prefs.get().setDisableShowNewsToday(checked);
            this.dismiss();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_fragment_news);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        int[] sizes = KeyboardHelper.INSTANCE.getScreenSizes(this.activity);
        // Sizes are read as [width, height]; for example, 1080x1920 gives a width of (int)1036.8 =
        // 1036 and a height of 1824, because the cast truncates toward zero.
        int height = (int)((double)sizes[1] * 0.95D);
        int width = (int)((double)sizes[0] * 0.96D);
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }

        callBackNews callBackNews = new callBackNews() {
            @Override
            public void addWebViewWithLlink(@NotNull String url) {
                // The && short-circuits, so the browser is tried only when the deep-link router
                // declines, and the web view is used only when both decline.
                if (!DeepLinkRouter.instance.handleUrlAction(NewsDialog.this.getActivity(), url) && !DeepLinkRouter.instance.openInExternalBrowser(NewsDialog.this.getActivity(), url)) {
                    WebViewFragment f = WebViewFragment.Companion.newInstance(url);
                    PageNavigator navigator = NewsDialog.this.navigationManager;
                    if (navigator != null) {
                        navigator.popPage(f);
                    }
                }

            }
        };
        this.adapter = new NewsAdapter(callBackNews, true);
        RecyclerView listView = (RecyclerView)this.findViewById(R.id.listNews);
        listView.setAdapter(this.adapter);
        ((RecyclerView)this.findViewById(R.id.listNews)).setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((RecyclerView)this.findViewById(R.id.listNews)).addItemDecoration(new ItemDecorationView(this.getContext(), R.dimen.space_smallest, null, null, 12, null));
        // Items are appended once, after the adapter is attached, so later changes to the list are
        // not pushed to the adapter by this dialog.
        this.adapter.appendList$app_productRelease(this.listsNewNotification);
        registerListener();
    }
}
