/*
 * Search settings screen. onCreate creates the presenter, and each onResume re-attaches the
 * fragment as its view before forwarding the call; pause, view teardown and activity results are
 * forwarded as well. Taps on the age, region, sort and search rows and on the new-login switch
 * become VIEW_NAME values for handleViewClicked. The presenter answers through the
 * ISearchSettingView methods, which fill labels, open the age and sort dialogs or the region
 * chooser, or go back. The fragment also supplies the action bar layout, back icon, cancel label
 * and controller.
 */
package com.project.ui.screens.searchsetting.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.fragments.BaseAppFragment;
import com.project.Const;
import com.project.R;
import com.project.ui.actionbars.ActionBarSearchSettingController;
import com.project.ui.screens.meetpeople.utils.MeetPeopleSettingUtils;
import com.project.ui.screens.region.view.ChooseRegionFragment;
import com.project.ui.screens.searchsetting.presenter.ISearchSettingPresenter;
import com.project.ui.screens.searchsetting.presenter.SearchSettingPresenter;
import com.suke.widget.SwitchButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarButtonProvider;
import unnamed.ActionBarController;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarLayoutProvider;
import unnamed.DialogHelper;
import unnamed.KeyboardHelper;
import unnamed.PageNavigator;

public final class SearchSettingFragment extends BaseAppFragment implements View.OnClickListener, SwitchButton.OnCheckedChangeListener, ISearchSettingView, ActionBarLayoutProvider, ActionBarButtonProvider, ActionBarControllerHost {
   /**
    * Set in onCreate; every forwarding method reads it through getPresenter, so it must exist
    * before onResume and the click handlers run.
    */
   public ISearchSettingPresenter mSearchSettingPresenter;
   private final int layoutRes = R.layout.fragment_search_setting;
   /**
    * Holds the sort dialog most recently built by showSortDialog, so that the item click listener
    * can dismiss it.
    */
   public AlertDialog mSortDialog;

   @NotNull
   public final AlertDialog getMSortDialog() {
      return this.mSortDialog;
   }

   public final void setMSortDialog(@NotNull AlertDialog mSortDialog) {
      this.mSortDialog = mSortDialog;
   }

   /**
    * The label and the value view of each row share one handler, so tapping either one triggers
    * the same action; this needs getView to be non-null, as it is by onViewCreated.
    */
   private final void setupListener() {
      ((TextView)this.getView().findViewById(R.id.search_age)).setOnClickListener(this);
      ((TextView)this.getView().findViewById(R.id.range_age)).setOnClickListener(this);
      ((TextView)this.getView().findViewById(R.id.search_state)).setOnClickListener(this);
      ((TextView)this.getView().findViewById(R.id.state_txt)).setOnClickListener(this);
      ((SwitchButton)this.getView().findViewById(R.id.checkbox_filter_new_login)).setOnCheckedChangeListener(this);
      ((TextView)this.getView().findViewById(R.id.sort_txt)).setOnClickListener(this);
      ((TextView)this.getView().findViewById(R.id.sort_type_txt)).setOnClickListener(this);
      ((TextView)this.getView().findViewById(R.id.search_btn)).setOnClickListener(this);
   }

   @NotNull
   public final ISearchSettingPresenter getMSearchSettingPresenter() {
      return this.mSearchSettingPresenter;
   }

   public final void setMSearchSettingPresenter(@NotNull ISearchSettingPresenter mSearchSettingPresenter) {
      this.mSearchSettingPresenter = mSearchSettingPresenter;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The presenter is built with the base fragment's api and context before its own onCreate is
      // forwarded.
      this.setMSearchSettingPresenter(new SearchSettingPresenter(this.getApi(), this.getContext()));
      this.getPresenter().onCreate(savedInstanceState);
   }

   @Override
   public int getLayoutRes() {
      return this.layoutRes;
   }

   @Override
   @NotNull
   public ISearchSettingPresenter getPresenter() {
      return this.getMSearchSettingPresenter();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Attaching the view on every resume, before the presenter's onResume, lets the presenter
      // call back into this fragment right away.
      this.getPresenter().initPassiveView(this);
      this.getPresenter().onResume();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.setupListener();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.getPresenter().onDestroyView();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Every result goes to the presenter with its codes unchanged; the fragment itself does not
      // inspect them.
      this.getPresenter().onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onPause() {
      super.onPause();
      this.getPresenter().onPause();
   }

   @Override
   public int getActionBarLayoutRes() {
      return R.layout.actionbar_with_search;
   }

   /**
    * The back icon serves both the normal and the empty left state.
    */
   @Override
   public int getLeftResource() {
      return R.mipmap.ic_back;
   }

   @Override
   public int getLeftEmptyResource() {
      return R.mipmap.ic_back;
   }

   /**
    * The right slot gets a string resource, the cancel label, rather than an icon.
    */
   @Override
   public int getRightResource() {
      return R.string.common_cancel;
   }

   /**
    * Returns true and does nothing else for the right button.
    */
   @Override
   public boolean onRightHandled() {
      return true;
   }

   @Override
   public boolean onLeftHandled() {
      // Hides the soft keyboard first; going back is skipped when there is no navigation manager,
      // yet the tap is still reported as handled.
      KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
      Context context = this.getContext();
      keyboardHelper.hideKeyboard(context);
      PageNavigator navigationManager = this.getNavigationManager();
      if (navigationManager != null) {
         navigationManager.goBack();
      }

      return true;
   }

   @Override
   public void onCheckedChanged(@Nullable SwitchButton view, boolean isChecked) {
      // Only the new-login switch is forwarded, with its checked state boxed as the single
      // argument.
      if (view != null && view.getId() == R.id.checkbox_filter_new_login) {
         this.getPresenter().handleViewClicked(SearchSettingFragment.VIEW_NAME.NEW_LOGIN, new Object[]{isChecked});
      }

   }

   @Override
   public void onClick(@Nullable View view) {
      if (view != null) {
         // Row labels and their value views map to the same VIEW_NAME; a null view or an unlisted
         // id is ignored.
         switch(view.getId()) {
         case R.id.range_age:
         case R.id.search_age:
            this.getPresenter().handleViewClicked(SearchSettingFragment.VIEW_NAME.AGE_RANK);
            break;
         case R.id.search_btn:
            // Only the search button hides the keyboard before forwarding.
            KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
            Context context = this.getContext();
            keyboardHelper.hideKeyboard(context);
            this.getPresenter().handleViewClicked(SearchSettingFragment.VIEW_NAME.SEARCH);
            break;
         case R.id.search_state:
         case R.id.state_txt:
            this.getPresenter().handleViewClicked(SearchSettingFragment.VIEW_NAME.REGION);
            break;
         case R.id.sort_txt:
         case R.id.sort_type_txt:
            this.getPresenter().handleViewClicked(SearchSettingFragment.VIEW_NAME.SORT);
         }
      }

   }

   @Override
   public void goToChooseRegionFragment(@Nullable int[] regionIds) {
      // The chooser opens in BIG_CHOICE mode with the current region ids and this fragment as its
      // target, so its reply can come back through onActivityResult under REQUEST_REGION.
      Fragment fragment = ChooseRegionFragment.Companion.newInstance(regionIds, ChooseRegionFragment.SCREEN_NAME.BIG_CHOICE);
      fragment.setTargetFragment(this, Const.INSTANCE.getREQUEST_REGION());
      PageNavigator navigationManager = this.getNavigationManager();
      if (navigationManager != null) {
         navigationManager.popPage(fragment);
      }

   }

   @Override
   public void back() {
      // When another fragment opened this one as a target, that fragment is told first: its
      // onActivityResult gets this fragment's request code, -1 (Activity.RESULT_OK) and an empty
      // Intent. Only then does navigation go back.
      Fragment targetFragment = this.getTargetFragment();
      if (targetFragment != null) {
         Intent intent = new Intent();
         targetFragment.onActivityResult(this.getTargetRequestCode(), -1, intent);
      }

      PageNavigator navigationManager = this.getNavigationManager();
      if (navigationManager != null) {
         navigationManager.goBack();
      }

   }

   /**
    * Public entry that hides the keyboard and then runs back, so a target fragment still receives
    * its result.
    */
   public final void onSearch() {
      KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
      Context context = this.getContext();
      keyboardHelper.hideKeyboard(context);
      this.back();
   }

   @Override
   public void showRegion(@NotNull String regionName) {
      ((TextView)this.getView().findViewById(R.id.state_txt)).setText(regionName);
   }

   @Override
   public void changeNewLogin(boolean isNewLogin) {
      ((SwitchButton)this.getView().findViewById(R.id.checkbox_filter_new_login)).setChecked(isNewLogin);
   }

   @Override
   public void showSortType(@NotNull String sortType) {
      ((TextView)this.getView().findViewById(R.id.sort_type_txt)).setText(sortType);
   }

   @Override
   public void showSortDialog(@NotNull String[] choices, int checkedItem) {
      // A new dialog is built on every call. The item listener passes the chosen index, its
      // position in choices, to onSortTypeChanged and then dismisses the dialog through
      // mSortDialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
      builder.setSingleChoiceItems(choices, checkedItem, new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialog, int which) {
            SearchSettingFragment.this.getPresenter().onSortTypeChanged(which);
            SearchSettingFragment.this.getMSortDialog().dismiss();
         }
      });
      AlertDialog dialog = builder.create();
      // Stored before show so the listener, which runs later, can find the dialog.
      this.setMSortDialog(dialog);
      this.getMSortDialog().show();
   }

   @Override
   public void showAgeRange(int minAge, int maxAge) {
      TextView rangeView = (TextView)this.getView().findViewById(R.id.range_age);
      // The age_range string gets both ages as text; for example, 20 and 35 become the format
      // arguments "20" and "35".
      rangeView.setText(this.getResources().getString(R.string.age_range, String.valueOf(minAge), String.valueOf(maxAge)));
   }

   @Override
   public void showAgeRangeDialog(int minAge, int maxAge) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_age_range, null);
      builder.setView(view);
      final NumberPicker minPickerView = (NumberPicker)view.findViewById(R.id.age_min);
      MeetPeopleSettingUtils settingUtils = MeetPeopleSettingUtils.INSTANCE;
      // Both pickers use the same default bounds and are not linked, so a pair such as 40 and 25
      // reaches onAgeRangeChanged as is; the view offers showAgeInvalidDialog for reporting such a
      // pair.
      minPickerView.setMinValue(settingUtils.getMIN_AGE_DEFAULT());
      minPickerView.setMaxValue(settingUtils.getMAX_AGE_DEFAULT());
      minPickerView.setValue(minAge);
      final NumberPicker maxPickerView = (NumberPicker)view.findViewById(R.id.age_max);
      maxPickerView.setMinValue(settingUtils.getMIN_AGE_DEFAULT());
      maxPickerView.setMaxValue(settingUtils.getMAX_AGE_DEFAULT());
      maxPickerView.setValue(maxAge);
      builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialog, int which) {
            // Clearing focus first commits any value still being typed into a picker's text field,
            // so getValue returns what the user entered.
            minPickerView.clearFocus();
            maxPickerView.clearFocus();
            SearchSettingFragment.this.getPresenter().onAgeRangeChanged(minPickerView.getValue(), maxPickerView.getValue());
         }
      });
      // Cancel has no listener, so nothing is reported to the presenter.
      builder.setNegativeButton(R.string.cancel, null);
      builder.create().show();
   }

   @Override
   public void showAgeInvalidDialog() {
      DialogHelper dialogHelper = DialogHelper.INSTANCE;
      Activity activity = this.getActivity();
      String title = this.getString(R.string.title_error_user_age);
      String message = this.getString(R.string.error_age_min_bigger_max);
      DialogHelper.showDialog$default(dialogHelper, activity, title, message, false, null, 8, null);
   }

   /**
    * Public, and not part of ISearchSettingView; it shows the search-by-name warning through
    * DialogHelper.
    */
   public final void showInvalidSearchDialog() {
      DialogHelper dialogHelper = DialogHelper.INSTANCE;
      Activity activity = this.getActivity();
      String title = this.getString(R.string.search_by_name_dilog_title);
      String message = this.getString(R.string.search_by_name_dialog_message);
      DialogHelper.showDialog$default(dialogHelper, activity, title, message, false, null, 24, null);
   }

   @Override
   @NotNull
   public ActionBarController getActionBarController() {
      // A new controller is returned on each call.
      return new ActionBarSearchSettingController();
   }

   /**
    * Keys for handleViewClicked; this fragment sends every value except SEARCH_BY_NAME.
    */
   public static enum VIEW_NAME {
      AGE_RANK,
      REGION,
      NEW_LOGIN,
      SORT,
      SEARCH,
      SEARCH_BY_NAME;
   }
}
