/*
 * Runs a custom action bar with a left icon, a title and a right text button, whose content and
 * behavior come from the PageNavigator's current page. findChildViews puts the layout into the bar
 * and caches the three views. setupChildViews sets the left icon and right label and attaches
 * their listeners, updateStackChildViews refreshes only the left icon, and syncChildView updates
 * the title. Pages opt in through ActionBarControllerHost for the left side,
 * ActionBarButtonProvider for the right button and ActionBarEventListener for the title. Each
 * click handler looks up the current page when it runs.
 */
package com.project.ui.actionbars;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarButtonProvider;
import unnamed.ActionBarController;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.PageNavigator;

public final class ActionBarRightButtonController implements ActionBarController {
    @Nullable
    private ImageView actionLeft;
    @Nullable
    private TextView title;
    @Nullable
    private Button actionRight;


    @Nullable
    private PageNavigator navigationManager;
    @Nullable
    private ActionBar actionBar;

    @Override
    public void initialize(@Nullable ActionBar actionBar, @Nullable PageNavigator navigationManager) {
        this.navigationManager = navigationManager;
        this.actionBar = actionBar;
    }


    /**
     * A left click is ignored while the navigator is transitioning and the current BaseAppFragment
     * has an action menu. Otherwise a host page may consume it through onLeftHandled, and if not,
     * goBack runs; when goBack returns false, the back stack is cleared.
     */
    private void setUpBack() {
        if (actionLeft == null) return;
        setupResourceForBack();
        if (actionLeft != null) {
            actionLeft.setOnClickListener(view -> {
                Fragment currentPage = navigationManager!=null ? navigationManager.getCurrentPage() : null;
                //disable back
                if (navigationManager!=null && navigationManager.isTransitioning() && currentPage instanceof BaseAppFragment && ((BaseAppFragment) currentPage).getActionMenu() != null) {
                    return;
                }
                if (currentPage != null && currentPage instanceof ActionBarControllerHost) {
                    if (((ActionBarControllerHost) currentPage).onLeftHandled()) {
                        return;
                    }
                }
                if (navigationManager!=null && !navigationManager.goBack()) {
                    if (navigationManager!=null){
                        navigationManager.clearBackStack();
                    }
                }
            });
        }
    }

    /**
     * While transitioning, the icon is transparent unless a host page supplies
     * getLeftEmptyResource; otherwise it is ic_back unless the host supplies getLeftResource. For
     * example, a page that is not a host on a navigator that is not transitioning shows ic_back.
     */
    private void setupResourceForBack() {
        if (actionLeft == null) return;
        Fragment currentPage = navigationManager!=null ? navigationManager.getCurrentPage() : null;
        if (currentPage instanceof BaseAppFragment) {
            ((BaseAppFragment) currentPage).getActionMenu();
        }
        boolean showDrawer = navigationManager!=null && navigationManager.isTransitioning();
        if (showDrawer) {
            int iconResource = android.R.color.transparent;
            if (currentPage instanceof ActionBarControllerHost) {
                iconResource = ((ActionBarControllerHost) currentPage).getLeftEmptyResource();
            }
            if (actionLeft != null){
                actionLeft.setImageResource(iconResource);
            }
        } else {
            int iconResource = R.mipmap.ic_back;
            if (currentPage instanceof ActionBarControllerHost) {
                iconResource = ((ActionBarControllerHost) currentPage).getLeftResource();
            }
            if (actionLeft != null){
                actionLeft.setImageResource(iconResource);
            }
        }
    }

    /**
     * getRightResource goes to setText, so it must be a string resource id; pages that are not
     * providers keep whatever text the layout gives the button.
     */
    private void setupResourceForRightButton() {
        if (actionRight == null) return;
        Fragment currentPage = navigationManager!=null ? navigationManager.getCurrentPage() : null;
        if (currentPage instanceof ActionBarButtonProvider) {
            int iconResource = ((ActionBarButtonProvider) currentPage).getRightResource();
            if (actionRight != null){
                actionRight.setText(iconResource);
            }
        }
    }


    /**
     * A click calls onRightHandled on a provider page, and its return value changes nothing in
     * this controller.
     */
    private void setupSave() {
        if (actionRight == null) return;
        setupResourceForRightButton();
        if (actionRight != null) {
            actionRight.setOnClickListener(view -> {
                Fragment currentPage = navigationManager!=null ? navigationManager.getCurrentPage() : null;
                if (currentPage != null && currentPage instanceof ActionBarButtonProvider && ((ActionBarButtonProvider) currentPage).onRightHandled()) {
                }
            });
        }
    }

    /**
     * The title and left views use ids from com.popo.popo.R and the right button uses the
     * project's R, so the layout must carry all three ids; a missing one leaves its field null and
     * its setup is skipped.
     */
    @Override
    public void findChildViews(int result) {
        if (actionBar == null) return;
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(result);
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = actionBar.getCustomView();
        title = customView != null ? (TextView) customView.findViewById(com.popo.popo.R.id.actionbarTitle) : null;
        actionLeft = customView != null ? (ImageView) customView.findViewById(com.popo.popo.R.id.actionbarLeft) : null;
        actionRight = customView != null ? (Button) customView.findViewById(R.id.actionbarRight) : null;
    }

    @Override
    public void hideActionbar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public int findResourceIdForActionbar(@NotNull Fragment fragment) {
        if (fragment instanceof ActionBarLayoutProvider) {
            ActionBarLayoutProvider provider = (ActionBarLayoutProvider) fragment;
            return provider.getActionBarLayoutRes();
        } else {
            return 0;
        }
    }

    /**
     * Only the left icon is recomputed from the current page; the listeners already attached stay
     * in place.
     */
    @Override
    public void updateStackChildViews() {
        setupResourceForBack();
    }

    /**
     * Has no effect before findChildViews has found the title view.
     */
    @Override
    public void setTitle(@Nullable String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    @Override
    public void syncChildView(@NotNull Fragment activePage) {
        syncTitle(activePage);
    }

    /**
     * A page that does not implement ActionBarEventListener leaves the previous title showing.
     */
    private void syncTitle(@NotNull Fragment activePage) {
        if (title == null) return;
        if (activePage instanceof ActionBarEventListener) {
            String actionBarTitle = ((ActionBarEventListener) activePage).getActionbarTitle();
            if (title != null) {
                title.setText(actionBarTitle);
            }
        }
    }

    @Override
    public void updateNumberUnreadMessage() {
    }

    @Override
    public void showActionbar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Needs findChildViews first, and the navigator's current page must be the page on screen,
     * because icons and labels are read from it right away.
     */
    @Override
    public void setupChildViews() {
        setUpBack();
        setupSave();
    }
}
