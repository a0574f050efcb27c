package com.project.ui.actionbars;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.project.R;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionBarButtonProvider;

/**
 * Action bar of the main sections: a title, a left button, a right image button (the page's
 * rightResource, usually the notifications) and a badge with the number of unread notifications.
 */
public final class ActionBarHomeController extends ActionBarDefaultController {
    @Nullable
    private ImageView actionRight;
    @Nullable
    private TextView numberNoty;
    /**
     * False hides the left button, for a section opened as a root tab.
     */
    private boolean showLeftIcon = true;

    /**
     * The pages that keep the badge up to date, each with the observer that refreshes it when the
     * page resumes.
     */
    private final Map<Fragment, LifecycleEventObserver> badgeObservers = new HashMap<>();

    public final boolean getShowLeftIcon() {
        return showLeftIcon;
    }

    public final void setShowLeftIcon(boolean showLeftIcon) {
        this.showLeftIcon = showLeftIcon;
        if (actionLeft != null) {
            actionLeft.setVisibility(showLeftIcon ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void findChildViews(int layoutResource) {
        super.findChildViews(layoutResource);
        View customView = actionBar != null ? actionBar.getCustomView() : null;
        actionRight = customView != null ? (ImageView) customView.findViewById(R.id.actionbarRight) : null;
        numberNoty = customView != null ? (TextView) customView.findViewById(R.id.actionbarNumberNoty) : null;
    }

    @Override
    public void setupChildViews() {
        super.setupChildViews();
        if (actionLeft != null) {
            actionLeft.setVisibility(showLeftIcon ? View.VISIBLE : View.INVISIBLE);
        }
        setupRightButton();
        updateNumberUnreadMessage();
    }

    /**
     * Shows the page's right resource (0 hides the button); a click goes to the page's
     * onRightHandled.
     */
    private void setupRightButton() {
        if (actionRight == null) return;
        Fragment currentPage = currentPage();
        int resource = currentPage instanceof ActionBarButtonProvider
                ? ((ActionBarButtonProvider) currentPage).getRightResource() : 0;
        if (resource <= 0) {
            actionRight.setVisibility(View.INVISIBLE);
            actionRight.setOnClickListener(null);
            return;
        }
        actionRight.setVisibility(View.VISIBLE);
        actionRight.setImageResource(resource);
        actionRight.setOnClickListener(view -> {
            Fragment page = currentPage();
            if (page instanceof ActionBarButtonProvider) {
                ((ActionBarButtonProvider) page).onRightHandled();
            }
            updateNumberUnreadMessage();
        });
    }

    /**
     * Shows the stored number of unread notifications; the badge hides at 0.
     */
    @Override
    public void updateNumberUnreadMessage() {
        if (numberNoty == null) return;
        int count = UserPrefs.Companion.get().getNumberNoty();
        if (count > 0) {
            numberNoty.setText(count > 99 ? "99+" : String.valueOf(count));
            numberNoty.setVisibility(View.VISIBLE);
        } else {
            numberNoty.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the badge now and each time the page resumes, until
     * unregisterNumberUnreadTimeline(page).
     */
    public final void updateNumberUnreadMessage(@NotNull Fragment page) {
        updateNumberUnreadMessage();
        if (badgeObservers.containsKey(page)) return;
        LifecycleEventObserver observer = (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                updateNumberUnreadMessage();
            }
        };
        badgeObservers.put(page, observer);
        page.getLifecycle().addObserver(observer);
    }

    public final void unregisterNumberUnreadTimeline(@NotNull Fragment page) {
        LifecycleEventObserver observer = badgeObservers.remove(page);
        if (observer != null) {
            page.getLifecycle().removeObserver(observer);
        }
    }
}
