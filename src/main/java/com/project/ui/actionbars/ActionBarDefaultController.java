/*
 * Fills a custom action bar layout that holds a title text and a left image button, and lets the
 * navigator's current page decide what they show and what a left click does. The host calls
 * initialize first to hand over the ActionBar and the navigator. It then calls findChildViews to
 * install the layout and look up its views, and setupChildViews to set the left icon and listener.
 * After that, syncChildView and updateStackChildViews refresh the title and the icon as pages
 * change. Each step checks its fields for null, so a call made before the step it depends on does
 * nothing.
 */
package com.project.ui.actionbars;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarController;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.PageNavigator;

/**
 * Action bar with a title and a left back button, for pages that need nothing else. The page the
 * navigator currently shows decides the title and the left icon.
 */
public class ActionBarDefaultController implements ActionBarController {
    /**
     * The current page and back navigation both come from this field; while it is null, the icon
     * uses the non-transitioning choice and a left click only consults the page, which is also
     * null.
     */
    @Nullable
    protected PageNavigator navigationManager;
    @Nullable
    protected ActionBar actionBar;
    @Nullable
    protected TextView title;
    @Nullable
    protected ImageView actionLeft;

    /**
     * Only stores references; no view is touched until findChildViews runs.
     */
    @Override
    public void initialize(@Nullable ActionBar actionBar, @Nullable PageNavigator navigationManager) {
        this.navigationManager = navigationManager;
        this.actionBar = actionBar;
    }

    /**
     * Returns 0 when the fragment does not implement ActionBarLayoutProvider.
     */
    @Override
    public int findResourceIdForActionbar(@NotNull Fragment fragment) {
        if (fragment instanceof ActionBarLayoutProvider) {
            return ((ActionBarLayoutProvider) fragment).getActionBarLayoutRes();
        }
        return 0;
    }

    @Override
    public void findChildViews(int layoutResource) {
        // Home and title display are turned off so that only the custom layout shows in the bar.
        if (actionBar == null) return;
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(layoutResource);
        actionBar.setDisplayShowCustomEnabled(true);
        // The views are read from the custom view just inflated by setCustomView; an id missing
        // from the layout leaves its field null, and later methods then skip that view.
        View customView = actionBar.getCustomView();
        title = customView != null ? (TextView) customView.findViewById(R.id.actionbarTitle) : null;
        actionLeft = customView != null ? (ImageView) customView.findViewById(R.id.actionbarLeft) : null;
    }

    @Override
    public void setupChildViews() {
        // The icon is set from the current page now, while the listener looks up the page only at
        // click time, so one listener serves every later page.
        setupResourceForBack();
        if (actionLeft != null) {
            actionLeft.setOnClickListener(view -> onLeftClick());
        }
    }

    /**
     * On the root page the left button shows the page's empty resource (nothing to go back to),
     * otherwise its back icon.
     */
    protected void setupResourceForBack() {
        if (actionLeft == null) return;
        Fragment currentPage = currentPage();
        // While the navigator reports isTransitioning, the page's empty resource (or transparent)
        // is chosen instead of a back icon.
        boolean root = navigationManager != null && navigationManager.isTransitioning();
        int iconResource;
        if (currentPage instanceof ActionBarControllerHost) {
            ActionBarControllerHost host = (ActionBarControllerHost) currentPage;
            iconResource = root ? host.getLeftEmptyResource() : host.getLeftResource();
        } else {
            // Pages that are not ActionBarControllerHost get a transparent icon or the app's
            // ic_back.
            iconResource = root ? android.R.color.transparent : R.mipmap.ic_back;
        }
        actionLeft.setImageResource(iconResource);
    }

    /**
     * The page may consume the click; otherwise the navigator goes back, and when there is nothing
     * to go back to the back stack is cleared.
     */
    protected void onLeftClick() {
        Fragment currentPage = currentPage();
        // During a transition, a BaseAppFragment with an action menu swallows the click entirely,
        // before the page handlers are consulted.
        if (navigationManager != null && navigationManager.isTransitioning()
                && currentPage instanceof BaseAppFragment && ((BaseAppFragment) currentPage).getActionMenu() != null) {
            return;
        }
        if (currentPage instanceof ActionBarControllerHost && ((ActionBarControllerHost) currentPage).onLeftHandled()) {
            return;
        }
        // A page that implements both interfaces is asked only once, through
        // ActionBarControllerHost above.
        if (currentPage instanceof ActionBarEventListener && !(currentPage instanceof ActionBarControllerHost)
                && ((ActionBarEventListener) currentPage).onLeftHandled()) {
            return;
        }
        // When goBack returns false, the back stack is cleared instead.
        if (navigationManager != null && !navigationManager.goBack()) {
            navigationManager.clearBackStack();
        }
    }

    @Nullable
    protected Fragment currentPage() {
        return navigationManager != null ? navigationManager.getCurrentPage() : null;
    }

    @Override
    public void syncChildView(@NotNull Fragment activePage) {
        // Only pages that implement ActionBarEventListener set the title; for any other page the
        // previous text stays.
        if (title != null && activePage instanceof ActionBarEventListener) {
            title.setText(((ActionBarEventListener) activePage).getActionbarTitle());
        }
    }

    @Override
    public void updateStackChildViews() {
        // Recomputes only the left icon, because the transitioning state or the current page may
        // have changed with the stack.
        setupResourceForBack();
    }

    /**
     * Does nothing here; ActionBarHomeController overrides it to fill its badge.
     */
    @Override
    public void updateNumberUnreadMessage() {
    }

    @Override
    public void setTitle(@Nullable String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    @Override
    public void showActionbar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void hideActionbar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
