/*
 * Drives a custom action bar holding a back image, a text field and a right-hand text view for the
 * search-setting screen. initialize stores the ActionBar and PageNavigator, findChildViews
 * inflates the given layout into the bar and caches the three views, and setupChildViews then
 * wires them for the navigator's current page, so findChildViews must run first or the views stay
 * null and no listeners are set. The back icon depends on the current page and on whether the
 * navigator is transitioning, and updateStackChildViews refreshes only that icon. Submitting the
 * field with the search action or Enter stores the trimmed text in AppPrefs and asks the page to
 * run its search.
 */
package com.project.ui.actionbars;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.ui.screens.searchsetting.view.SearchSettingFragment;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarController;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarLayoutProvider;
import unnamed.PageNavigator;

public final class ActionBarSearchSettingController implements ActionBarController {
   @Nullable
   private ActionBar actionBar;
   @Nullable
   private PageNavigator navigationManager;
   @Nullable
   private ImageView actionLeft;
   @Nullable
   private EditText actionEditText;
   @Nullable
   private TextView actionRight;

   /**
    * Makes a tap on the right-hand view empty the text field; the field is read at tap time, so a
    * field found again by a later findChildViews is the one cleared.
    */
   private final void clearText() {
      TextView actionRight = this.actionRight;
      if (actionRight != null) {
         actionRight.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
               EditText actionEditText = ActionBarSearchSettingController.this.actionEditText;
               if (actionEditText != null) {
                  actionEditText.setText("");
               }

            }
         }));
      }

   }

   /**
    * Sets the back icon and installs the back handler for the page passed in; that page is
    * captured when the listener is set, not read again on each tap.
    */
   private final void setUpBack(final Fragment fragment) {
      if (this.actionLeft != null) {
         this.setupResourceForBack();
         ImageView actionLeft = this.actionLeft;
         if (actionLeft != null) {
            actionLeft.setOnClickListener((new View.OnClickListener() {
               public final void onClick(View it) {
                  PageNavigator navigator = ActionBarSearchSettingController.this.navigationManager;
                  // While the navigator is transitioning, a tap does nothing when the captured
                  // page is a BaseAppFragment with a non-null action menu.
                  if (navigator != null && navigator.isTransitioning()
                        && fragment instanceof BaseAppFragment && ((BaseAppFragment)fragment).getActionMenu() != null) {
                     return;
                  }

                  // A host page is asked first: when onLeftHandled returns true the navigator is
                  // not touched.
                  if (fragment instanceof ActionBarControllerHost && ((ActionBarControllerHost)fragment).onLeftHandled()) {
                     return;
                  }

                  navigator = ActionBarSearchSettingController.this.navigationManager;
                  // If goBack reports it could not go back, the whole back stack is cleared
                  // instead; with a null navigator the tap does nothing.
                  if (navigator != null && !navigator.goBack()) {
                     navigator = ActionBarSearchSettingController.this.navigationManager;
                     if (navigator != null) {
                        navigator.clearBackStack();
                     }
                  }

               }
            }));
         }

      }
   }

   /**
    * Picks the icon from the navigator's current page rather than from a passed fragment, so it
    * can be rerun on its own when the stack changes.
    */
   private final void setupResourceForBack() {
      if (this.actionLeft != null) {
         PageNavigator navigator = this.navigationManager;
         int resource;
         Fragment currentPage;
         boolean transitioning;
         if (navigator != null) {
            currentPage = navigator.getCurrentPage();
         } else {
            currentPage = null;
         }

         navigator = this.navigationManager;
         // A null navigator counts as not transitioning.
         if (navigator != null && navigator.isTransitioning()) {
            transitioning = true;
         } else {
            transitioning = false;
         }

         if (transitioning) {
            // During a transition a host page supplies its empty-state resource; any other page,
            // or no page, gets the transparent color so the button shows nothing.
            resource = currentPage instanceof ActionBarControllerHost ? ((ActionBarControllerHost)currentPage).getLeftEmptyResource() : android.R.color.transparent;
            ImageView actionLeft = this.actionLeft;
            if (actionLeft != null) {
               actionLeft.setImageResource(resource);
            }
         } else {
            // Outside a transition a host page supplies its own left icon, otherwise the default
            // back image is used.
            resource = currentPage instanceof ActionBarControllerHost ? ((ActionBarControllerHost)currentPage).getLeftResource() : R.mipmap.ic_back;
            ImageView actionLeft = this.actionLeft;
            if (actionLeft != null) {
               actionLeft.setImageResource(resource);
            }
         }
      }

   }

   /**
    * Handles keyboard submission of the text field for the page captured at setup time.
    */
   private final void setupSearch(final Fragment fragment) {
      EditText actionEditText = this.actionEditText;
      if (actionEditText != null) {
         actionEditText.setOnEditorActionListener((new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               boolean handled = false;
               // 3 is EditorInfo.IME_ACTION_SEARCH, 66 is KeyEvent.KEYCODE_ENTER
               if (actionId != 3 && (event == null || event.getKeyCode() != 66)) {
                  return handled;
               } else {
                  EditText editText = ActionBarSearchSettingController.this.actionEditText;
                  // The text is trimmed before the length check, so a field holding only spaces
                  // counts as empty and the page shows its invalid-search dialog.
                  if (StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString().length() == 0) {
                     if (fragment instanceof SearchSettingFragment) {
                        ((SearchSettingFragment)fragment).showInvalidSearchDialog();
                     }
                  } else {
                     // A non-empty query is saved trimmed, e.g. "  abc " is stored as "abc", and
                     // this happens before onSearch is called.
                     AppPrefs prefs = AppPrefs.Companion.get();
                     editText = ActionBarSearchSettingController.this.actionEditText;
                     prefs.setMeetPeopleSearchByName(StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString());
                     if (fragment instanceof SearchSettingFragment) {
                        ((SearchSettingFragment)fragment).onSearch();
                     }
                  }

                  // Both the empty and the saved case consume the event by returning true, even
                  // when the page is not a SearchSettingFragment.
                  handled = true;
                  return handled;
               }
            }
         }));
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
         // Inflates the layout into the bar; the views looked up below come from this new custom
         // view, and an id missing from it yields null.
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

      this.actionLeft = parent != null ? (ImageView)parent.findViewById(com.popo.popo.R.id.actionbarLeft) : null;
      this.actionRight = parent != null ? (TextView)parent.findViewById(R.id.actionbarRight) : null;
      this.actionEditText = parent != null ? (EditText)parent.findViewById(com.popo.popo.R.id.actionbarTitle) : null;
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

   /**
    * Titles are ignored; the title id in this layout holds the search field.
    */
   @Override
   public void setTitle(@Nullable String titleText) {
   }

   @Override
   public void setupChildViews() {
      // All three wiring steps get the navigator's current page; with no navigator they get null,
      // so every page-specific branch is skipped.
      PageNavigator navigator = this.navigationManager;
      Fragment currentPage;
      if (navigator != null) {
         currentPage = navigator.getCurrentPage();
      } else {
         currentPage = null;
      }

      this.setUpBack(currentPage);
      this.clearText();
      this.setupSearch(currentPage);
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
      // Only the back icon is refreshed here; the listeners set in setupChildViews stay in place.
      this.setupResourceForBack();
   }

   @Override
   public void syncChildView(@NotNull Fragment activePage) {
   }
}
