/*
 * Drives a custom action bar with a title text, a left view and a right text button, both buttons
 * configured from the navigator's current page. initialize stores the ActionBar and PageNavigator,
 * findChildViews inflates the layout and caches the three views, setupChildViews attaches click
 * listeners, and syncChildView refreshes visibility, labels and title for the active page. The
 * left view always calls back through the navigator, while right taps are offered to the current
 * page when it implements ActionBarButtonProvider. syncChildView does nothing until findChildViews
 * has found a title view.
 */
package com.project.ui.actionbars;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.popo.popo.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarButtonProvider;
import unnamed.ActionBarController;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.PageNavigator;

public final class ActionBarTextRightController implements ActionBarController {
   @Nullable
   private PageNavigator navigationManager;
   @Nullable
   private ActionBar actionBar;
   @Nullable
   private TextView title;
   @Nullable
   private View actionLeft;
   @Nullable
   private TextView actionRight;

   /**
    * Shows the left view with the page's text label only for host pages with a positive resource;
    * non-host pages hide it with 4, View.INVISIBLE, which keeps its space in the layout.
    */
   private final void setupLeftButton() {
      PageNavigator navigator = this.navigationManager;
      Fragment fragment;
      if (navigator != null) {
         fragment = navigator.getCurrentPage();
      } else {
         fragment = null;
      }

      if (fragment instanceof ActionBarControllerHost) {
         int leftResource = ((ActionBarControllerHost)fragment).getLeftResource();
         // A zero or negative resource returns without changing visibility, so the left view keeps
         // whatever state it had.
         if (leftResource <= 0) {
            return;
         }

         View actionLeft = this.actionLeft;
         if (actionLeft != null) {
            actionLeft.setVisibility(0);
            // Only a TextView gets the label, with its compound drawables cleared so just the text
            // shows; any other view type is only made visible (0 is View.VISIBLE).
            if (actionLeft instanceof TextView) {
               TextView leftText = (TextView)actionLeft;
               leftText.setText(leftResource);
               leftText.setCompoundDrawables(null, null, null, null);
            }
         }
      } else {
         View actionLeft = this.actionLeft;
         if (actionLeft != null) {
            actionLeft.setVisibility(4);
         }
      }

   }

   /**
    * The right button is visible only for ActionBarButtonProvider pages with a positive text
    * resource; e.g. a resource of 0, or a page without the interface, leaves it invisible.
    */
   private final void setupRightButton() {
      PageNavigator navigator = this.navigationManager;
      Fragment fragment;
      if (navigator != null) {
         fragment = navigator.getCurrentPage();
      } else {
         fragment = null;
      }

      if (fragment instanceof ActionBarButtonProvider) {
         int res = ((ActionBarButtonProvider)fragment).getRightResource();
         if (res <= 0) {
            TextView actionRight = this.actionRight;
            if (actionRight != null) {
               actionRight.setVisibility(4);
            }

            return;
         }

         TextView actionRight = this.actionRight;
         if (actionRight != null) {
            actionRight.setVisibility(0);
         }

         actionRight = this.actionRight;
         if (actionRight != null) {
            actionRight.setText(res);
         }
      } else {
         TextView actionRight = this.actionRight;
         if (actionRight != null) {
            actionRight.setVisibility(4);
         }
      }

   }

   /**
    * Changes whether the right button accepts taps without touching its visibility; does nothing
    * before findChildViews has found it.
    */
   public final void enableRightButton(boolean enabled) {
      TextView actionRight = this.actionRight;
      if (actionRight != null) {
         actionRight.setEnabled(enabled);
      }

   }

   @Override
   public void findChildViews(int layoutResource) {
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

      // The left view is kept as a plain View, so its actual type decides in setupLeftButton
      // whether a label can be set.
      this.title = parent != null ? (TextView)parent.findViewById(R.id.actionbarTitle) : null;
      this.actionLeft = parent != null ? parent.findViewById(R.id.actionbarLeft) : null;
      this.actionRight = parent != null ? (TextView)parent.findViewById(com.project.R.id.actionbarRight) : null;
   }

   @Override
   public int findResourceIdForActionbar(@NotNull Fragment fragment) {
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
      this.actionBar = actionBarView;
      this.navigationManager = navigationManager;
   }

   @Override
   public void setTitle(@Nullable String titleText) {
      // Sets the title directly; syncChildView may later overwrite it with the active page's own
      // title.
      TextView title = this.title;
      if (title != null) {
         title.setText((CharSequence)titleText);
      }

   }

   @Override
   public void setupChildViews() {
      View actionLeft = this.actionLeft;
      if (actionLeft != null) {
         // Left taps always call goBack and ignore its result.
         actionLeft.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
               PageNavigator navigator = ActionBarTextRightController.this.navigationManager;
               if (navigator != null) {
                  navigator.goBack();
               }

            }
         }));
      }

      TextView actionRight = this.actionRight;
      if (actionRight != null) {
         actionRight.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
               // The current page is read at tap time, so this listener follows page changes
               // without being reinstalled.
               PageNavigator navigator = ActionBarTextRightController.this.navigationManager;
               Fragment fragment;
               if (navigator != null) {
                  fragment = navigator.getCurrentPage();
               } else {
                  fragment = null;
               }

               // What a right tap does lies wholly in the page's onRightHandled; nothing else runs
               // whichever value it returns.
               if (fragment instanceof ActionBarButtonProvider && ((ActionBarButtonProvider)fragment).onRightHandled()) {
                  return;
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

   @Override
   public void updateStackChildViews() {
   }

   @Override
   public void syncChildView(@NotNull Fragment activePage) {
      // The title view serves as the check that findChildViews has run; before that nothing is
      // updated.
      if (this.title != null) {
         this.setupLeftButton();
         this.setupRightButton();
         // Pages that are not ActionBarEventListener keep the previous title text.
         if (activePage instanceof ActionBarEventListener) {
            String title = ((ActionBarEventListener)activePage).getActionbarTitle();
            TextView titleView = this.title;
            if (titleView != null) {
               titleView.setText((CharSequence)title);
            }

         }
      }
   }
}
