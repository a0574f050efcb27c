/*
 * Drives a custom action bar with a back image and a "more" image for the user-profile screen.
 * initialize stores the ActionBar and PageNavigator, findChildViews inflates the layout and caches
 * both images, and setupChildViews attaches their click listeners using the navigator's current
 * page. Back taps go through the navigator, and "more" taps ask a UserProfileFragment to hide its
 * keyboard and emoticons and then open its menu. Title, unread count, stack and sync updates do
 * nothing here.
 */
package com.project.ui.actionbars;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.popo.popo.R;
import com.project.ui.screens.user.profile.view.UserProfileFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarController;
import unnamed.ActionBarLayoutProvider;
import unnamed.PageNavigator;

public final class ActionBarUserProfileController implements ActionBarController {
   @Nullable
   private ActionBar actionBar;
   @Nullable
   private PageNavigator navigationManager;
   @Nullable
   private ImageView actionLeft;
   @Nullable
   private ImageView actionMore;

   @Override
   public void findChildViews(int layoutResource) {
      // Without an ActionBar nothing is inflated and both image fields keep their earlier values,
      // possibly null.
      ActionBar actionBar = this.actionBar;
      if (actionBar == null) {
         return;
      }

      actionBar.setDisplayShowHomeEnabled(false);

      actionBar = this.actionBar;
      if (actionBar != null) {
         actionBar.setDisplayShowTitleEnabled(false);
      }

      actionBar = this.actionBar;
      if (actionBar != null) {
         actionBar.setCustomView(layoutResource);
      }

      actionBar = this.actionBar;
      if (actionBar != null) {
         actionBar.setDisplayShowCustomEnabled(true);
      }

      actionBar = this.actionBar;
      View parent;
      if (actionBar != null) {
         parent = actionBar.getCustomView();
      } else {
         parent = null;
      }

      this.actionLeft = parent != null ? (ImageView)parent.findViewById(R.id.actionbarLeft) : null;
      this.actionMore = parent != null ? (ImageView)parent.findViewById(com.project.R.id.actionbarMore) : null;
   }

   @Override
   public int findResourceIdForActionbar(@NotNull Fragment fragment) {
      // Pages that do not implement ActionBarLayoutProvider get 0.
      return fragment instanceof ActionBarLayoutProvider ? ((ActionBarLayoutProvider)fragment).getActionBarLayoutRes() : 0;
   }

   @Override
   public void hideActionbar() {
      ActionBar actionBar = this.actionBar;
      if (actionBar != null) {
         actionBar.hide();
      }

   }

   @Override
   public void initialize(@Nullable ActionBar actionBarView, @Nullable PageNavigator navigationManager) {
      this.navigationManager = navigationManager;
      this.actionBar = actionBarView;
   }

   @Override
   public void setupChildViews() {
      PageNavigator navigator = this.navigationManager;
      Fragment fragment;
      if (navigator != null) {
         fragment = navigator.getCurrentPage();
      } else {
         fragment = null;
      }

      // The page is captured once here, so the "more" listener keeps acting on this page after the
      // navigator moves on, until setupChildViews runs again.
      final Fragment currentPage = fragment;
      if (fragment instanceof BaseAppFragment) {
         ((BaseAppFragment)fragment).getActionMenu();
      }

      ImageView button = this.actionLeft;
      if (button != null) {
         button.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
               // The navigator is read at tap time; the goBack result is ignored and a null
               // navigator makes the tap do nothing.
               PageNavigator navigator = ActionBarUserProfileController.this.navigationManager;
               if (navigator != null) {
                  navigator.goBack();
               }

            }
         }));
      }

      button = this.actionMore;
      if (button != null) {
         button.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
               // The tap acts only when the captured page is a UserProfileFragment whose action
               // menu is non-null; in every other case it is ignored.
               if (currentPage instanceof BaseAppFragment && ((BaseAppFragment)currentPage).getActionMenu() != null && currentPage instanceof UserProfileFragment) {
                  UserProfileFragment profileFragment = (UserProfileFragment)currentPage;
                  profileFragment.hideKeyboardAndEmoticon();
                  profileFragment.performClickMenu();
               }

            }
         }));
      }

   }

   @Override
   public void showActionbar() {
      ActionBar actionBar = this.actionBar;
      if (actionBar != null) {
         actionBar.show();
      }

   }

   @Override
   public void updateNumberUnreadMessage() {
   }

   /**
    * The back image is never set in code, only taken from the layout, so stack changes need no
    * refresh.
    */
   @Override
   public void updateStackChildViews() {
   }

   @Override
   public void setTitle(@Nullable String titleText) {
   }

   @Override
   public void syncChildView(@NotNull Fragment activePage) {
   }
}
