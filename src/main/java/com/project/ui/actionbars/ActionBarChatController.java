/*
 * Drives a chat screen's custom ActionBar: it inflates a layout into the ActionBar, caches its
 * child views, wires their clicks to the current ChatFragment, and lets outside code toggle their
 * visibility and text. Calls must come in order: initialize stores the ActionBar and
 * PageNavigator, findChildViews inflates and caches the views, and setupChildViews attaches the
 * listeners. A skipped step leaves fields null, and later calls then silently do nothing. The
 * shared isEnablePrimaryActionBar flag is read at click time and suppresses most primary buttons,
 * while the media-picker controls keep working.
 */
package com.project.ui.actionbars;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.popo.popo.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.chat.passiveViews.ChatFragment;

import java.util.Arrays;

import unnamed.ActionBarController;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PageNavigator;

public final class ActionBarChatController implements ActionBarController {

    private TextView title;
    private ImageView actionLeft;
    private TextView actionLeftCancel;
    private ImageView actionChatMore;
    private ImageView actionMemo;
    private ImageView favorite;
    private ImageView actionCall;
    private TextView friendName;
    /**
     * Source of the page that setupChildViews targets and of back navigation; null until
     * initialize.
     */
    private PageNavigator navigationManager;
    /**
     * Null until initialize; findChildViews, hideActionbar and showActionbar do nothing while it
     * is null.
     */
    private ActionBar actionBar;
    /**
     * Starts true; when false, back, cancel, favorite, call, more, memo and title clicks are
     * ignored, but close, send and friend-name clicks still run.
     */
    private boolean isEnablePrimaryActionBar = true;
    /**
     * Container for the primary chat controls; hidePrimaryActionbar and showPrimaryActionbar
     * toggle it without hiding the ActionBar itself.
     */
    private RelativeLayout rlActChat;
    private ImageView btnClose;
    private TextView mediaItemCount;
    private TextView btnSend;

    /**
     * Turns off the home icon and the default title so only the custom layout shows, then caches
     * each child. findViewById returns null for ids the layout lacks, which is why every later
     * access checks for null.
     */
    @Override
    public void findChildViews(int actionBarId) {
        ActionBar actionBar = this.actionBar;
        if (actionBar == null) return;

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(actionBarId);
        actionBar.setDisplayShowCustomEnabled(true);

        // If this is null, every cached view below becomes null.
        View contentActionBarView = actionBar.getCustomView();

        this.title = contentActionBarView != null ? (TextView) contentActionBarView.findViewById(R.id.actionbarTitle) : null;
        this.actionLeft = contentActionBarView != null ? (ImageView) contentActionBarView.findViewById(R.id.actionbarLeft) : null;
        this.actionLeftCancel = contentActionBarView != null ? (TextView) contentActionBarView.findViewById(com.project.R.id.actionbarLeftCancel) : null;
        this.actionChatMore = contentActionBarView != null ? (ImageView) contentActionBarView.findViewById(com.project.R.id.actionChatMore) : null;
        this.actionMemo = contentActionBarView != null ? (ImageView) contentActionBarView.findViewById(com.project.R.id.actionMemo) : null;
        this.favorite = contentActionBarView != null ? (ImageView) contentActionBarView.findViewById(com.project.R.id.favorite) : null;
        this.actionCall = contentActionBarView != null ? (ImageView) contentActionBarView.findViewById(com.project.R.id.actionCall) : null;
        this.rlActChat = contentActionBarView != null ? (RelativeLayout) contentActionBarView.findViewById(com.project.R.id.rlActChat) : null;
        this.friendName = contentActionBarView != null ? (TextView) contentActionBarView.findViewById(com.project.R.id.tvFriendName) : null;
        this.btnClose = contentActionBarView != null ? (ImageView) contentActionBarView.findViewById(R.id.btnClose) : null;
        this.mediaItemCount = contentActionBarView != null ? (TextView) contentActionBarView.findViewById(R.id.tvNumberChoosed) : null;
        this.btnSend = contentActionBarView != null ? (TextView) contentActionBarView.findViewById(R.id.btnSend) : null;
    }

    /**
     * Asks the fragment for its layout resource only if it implements ActionBarLayoutProvider; any
     * other fragment gets 0.
     */
    @Override
    public int findResourceIdForActionbar(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        return fragment instanceof ActionBarLayoutProvider ? ((ActionBarLayoutProvider) fragment).getActionBarLayoutRes() : 0;
    }

    /**
     * Hides the whole ActionBar, unlike hidePrimaryActionbar, which only hides the chat controls
     * group.
     */
    @Override
    public void hideActionbar() {
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void initialize(ActionBar actionBar, PageNavigator manager) {
        this.navigationManager = manager;
        this.actionBar = actionBar;
    }

    /**
     * Writes the same text to both the title and friendName views, whichever exist.
     */
    @Override
    public void setTitle(String title) {
        TextView titleView = this.title;
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView friendNameView = this.friendName;
        if (friendNameView != null) {
            friendNameView.setText(title);
        }
    }

    @Override
    public void setupChildViews() {

        // The page is captured once here, so every listener below keeps targeting this fragment
        // until setupChildViews runs again, even if the navigator moves on.
        PageNavigator nav = navigationManager;
        Fragment currentPage = nav != null ? nav.getCurrentPage() : null;

        ImageView imageView;
        if ((imageView = actionLeft) != null) {
            // Back arrow: goes back through the navigator, but only while the primary bar is
            // enabled.
            imageView.setOnClickListener(v -> {
                if (isEnablePrimaryActionBar) {
                    PageNavigator navigator = navigationManager;
                    if (navigator != null) {
                        navigator.goBack();
                    }
                }
            });
        }
        TextView textView;
        if ((textView = actionLeftCancel) != null) {
            // The cancel text, shown in cancel mode, hides the chat memo on a ChatFragment page;
            // on any other page type it does nothing.
            textView.setOnClickListener(v -> {
                if (isEnablePrimaryActionBar) {
                    ChatFragment chatFragment = null;
                    if (currentPage instanceof ChatFragment) {
                        chatFragment = (ChatFragment) currentPage;
                    }
                    if (chatFragment != null) {
                        chatFragment.hiddenChatMemo();
                    }
                }
            });
        }
        if ((imageView = favorite) != null) {
            // The favorite, call, more, memo and title handlers follow the same pattern: they act
            // only when the primary bar is enabled and the captured page is a ChatFragment.
            imageView.setOnClickListener(view -> {
                if (isEnablePrimaryActionBar) {
                    ChatFragment chatFragment = null;
                    if (currentPage instanceof ChatFragment) {
                        chatFragment = (ChatFragment) currentPage;
                    }
                    if (chatFragment != null) {
                        chatFragment.onFavorite();
                    }
                }
            });
        }
        if ((imageView = actionCall) != null) {
            imageView.setOnClickListener(v -> {
                if (isEnablePrimaryActionBar) {
                    ChatFragment chatFragment = null;
                    if (currentPage instanceof ChatFragment) {
                        chatFragment = (ChatFragment) currentPage;
                    }
                    if (chatFragment != null) {
                        chatFragment.clickChatCall();
                    }
                }
            });
        }
        if ((imageView = actionChatMore) != null) {
            imageView.setOnClickListener(v -> {
                if (isEnablePrimaryActionBar) {
                    ChatFragment chatFragment = null;
                    if (currentPage instanceof ChatFragment) {
                        chatFragment = (ChatFragment) currentPage;
                    }
                    if (chatFragment != null) {
                        chatFragment.clickChatMore();
                    }
                }
            });
        }
        if ((imageView = actionMemo) != null) {
            imageView.setOnClickListener(v -> {
                if (isEnablePrimaryActionBar) {
                    ChatFragment chatFragment = null;
                    if (currentPage instanceof ChatFragment) {
                        chatFragment = (ChatFragment) currentPage;
                    }
                    if (chatFragment != null) {
                        chatFragment.clickChatMemo();
                    }
                }
            });
        }
        if ((textView = title) != null) {
            textView.setOnClickListener(v -> {
                if (isEnablePrimaryActionBar) {
                    ChatFragment chatFragment = null;
                    if (currentPage instanceof ChatFragment) {
                        chatFragment = (ChatFragment) currentPage;
                    }
                    if (chatFragment != null) {
                        chatFragment.goToUserProfile();
                    }
                }
            });
        }
        if ((imageView = btnClose) != null) {
            // Close and send are not gated by isEnablePrimaryActionBar, so the media picker can be
            // closed or its selection sent while the primary controls are disabled.
            imageView.setOnClickListener(v -> {
                ChatFragment chatFragment = null;
                if (currentPage instanceof ChatFragment) {
                    chatFragment = (ChatFragment) currentPage;
                }
                if (chatFragment != null) {
                    chatFragment.collapseMediaPicker();
                }
            });
        }
        if ((textView = btnSend) != null) {
            textView.setOnClickListener(v -> {
                ChatFragment chatFragment = null;
                if (currentPage instanceof ChatFragment) {
                    chatFragment = (ChatFragment) currentPage;
                }
                if (chatFragment != null) {
                    chatFragment.sendMediaItem();
                }
            });
        }
        if (currentPage instanceof BaseAppFragment) {
            ((BaseAppFragment) currentPage).getActionMenu();
        }
        if ((textView = friendName) != null) {
            // Tapping the friend name collapses only the media picker, and this handler also
            // ignores the flag.
            textView.setOnClickListener(v -> {
                ChatFragment chatFragment = null;
                if (currentPage instanceof ChatFragment) {
                    chatFragment = (ChatFragment) currentPage;
                }
                if (chatFragment != null) {
                    chatFragment.collapseOnlyMediaPicker();
                }
            });
        }
    }

    @Override
    public void showActionbar() {
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Updates only the title from the newly active page; the listeners keep the page captured by
     * setupChildViews.
     */
    @Override
    public void syncChildView(Fragment activePage) {
        Intrinsics.checkNotNullParameter(activePage, "activePage");
        syncTitle(activePage);
    }

    /**
     * Leaves the title untouched when the title view is missing or the fragment does not implement
     * ActionBarEventListener; unlike setTitle, it does not update friendName.
     */
    private void syncTitle(Fragment fragment) {
        if (this.title == null) {
            return;
        }
        ActionBarEventListener evenlistener = fragment instanceof ActionBarEventListener ? (ActionBarEventListener) fragment : null;
        if (evenlistener != null) {
            String title = evenlistener.getActionbarTitle();
            TextView textView;
            if ((textView = this.title) != null) {
                textView.setText(title);
            }
        }
    }

    /**
     * Both update hooks are empty here, so calling them has no effect on this bar.
     */
    @Override
    public void updateNumberUnreadMessage() {
    }

    @Override
    public void updateStackChildViews() {
    }

    /**
     * Each listener reads the flag at click time, so toggling it takes effect at once without
     * rewiring.
     */
    public final void enablePrimaryActionBar(boolean isEnable) {
        this.isEnablePrimaryActionBar = isEnable;
    }

    public final void hidePrimaryActionbar() {
        RelativeLayout mView = rlActChat;
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets the favorite icon; visibility and listeners are handled elsewhere.
     */
    public final void initView(boolean isFavorite) {
        updateFavorite(isFavorite);
    }

    public final void showPrimaryActionbar() {
        RelativeLayout mView = rlActChat;
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the back arrow and the cancel text so that exactly one of them is visible, provided
     * both views exist.
     */
    public final void updateActionLeft(boolean isCancelMode) {
        if (isCancelMode) {
            ImageView imageView;
            if ((imageView = actionLeft) != null) {
                imageView.setVisibility(View.GONE);
            }
            TextView mView;
            if ((mView = actionLeftCancel) != null) {
                mView.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView imageView;
            if ((imageView = actionLeft) != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            TextView mView;
            if ((mView = actionLeftCancel) != null) {
                mView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the favorited icon for true and the unfavorited one for false; clicking the view does
     * not change its own icon, so the state must be pushed in through this method.
     */
    public final void updateFavorite(boolean isFavorite) {
        ImageView imageView;
        if (isFavorite) {
            if ((imageView = favorite) != null) {
                imageView.setImageResource(com.project.R.mipmap.ic_btn_chat_more_favorited);
            }
        } else {
            if ((imageView = favorite) != null) {
                imageView.setImageResource(com.project.R.mipmap.ic_btn_chat_more_favorite);
            }
        }
    }

    /**
     * Zero removes the count view (GONE) and makes send INVISIBLE, so send keeps its space in the
     * layout; any other value, negatives included, shows both. Example: 3 shows the count view,
     * with the selected_media_count string filled with 3, and a visible send button.
     */
    public final void updateNumberChoosed(int numberChoosed) {
        if (numberChoosed == 0) {
            TextView textView;
            if ((textView = mediaItemCount) != null) {
                textView.setVisibility(View.GONE);
            }
            TextView textView2;
            if ((textView2 = btnSend) != null) {
                textView2.setVisibility(View.INVISIBLE);
            }
        } else {
            TextView textView;
            if ((textView = mediaItemCount) != null) {
                textView.setVisibility(View.VISIBLE);
            }
            String format = String.format(ViewExtensionsKt.getAppContext().getString(com.project.R.string.selected_media_count, Integer.valueOf(numberChoosed)), Arrays.copyOf(new Object[0], 0));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            TextView textView2;
            if ((textView2 = mediaItemCount) != null) {
                textView2.setText(format);
            }
            TextView textView3;
            if ((textView3 = btnSend) != null) {
                textView3.setVisibility(View.VISIBLE);
            }
        }
    }
}
