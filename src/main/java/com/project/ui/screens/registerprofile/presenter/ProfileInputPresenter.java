/*
 * Presenter for a one-field profile input screen. The view is attached through initPassiveView.
 * fillData then reads the text, the maximum length and the target type from the Bundle. The stored
 * target type later picks the title and decides whether setLengthField asks for the
 * message-specific length display. goBack returns that type to the view together with the entered
 * text. The lifecycle callbacks do nothing here.
 */
package com.project.ui.screens.registerprofile.presenter;

import android.os.Bundle;

import com.project.Const;
import com.project.MyApplication;
import com.project.R;
import com.project.ui.screens.registerprofile.view.IProfileInputView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileInputPresenter implements IProfileInputPresenter {
   public IProfileInputView iProfileInputView;

   @NotNull
   public final IProfileInputView getIProfileInputView() {
      return this.iProfileInputView;
   }

   public final void setIProfileInputView(@NotNull IProfileInputView iProfileInputView) {
      this.iProfileInputView = iProfileInputView;
   }

   /**
    * Target type read from key_target_type and compared against Const FIELD_MESSAGE; it is 0 after
    * fillData gets a null bundle.
    */
   private int fragmentType;

   @Override
   @NotNull
   public String getTitle() {
      int strId;
      // Only the message field gets its own title string; every other type, including the default
      // 0, shows the app name.
      if (this.fragmentType == Const.INSTANCE.getFIELD_MESSAGE()) {
         strId = R.string.profile_reg_message_female;
      } else {
         strId = R.string.app_name;
      }

      MyApplication application = MyApplication.Companion.get();
      String title = application.getString(strId);
      return title;
   }

   @Override
   public void goBack(@NotNull String data) {
      this.getIProfileInputView().goBack(data, this.fragmentType);
   }

   /**
    * 設置資料
    */
   @Override
   public void fillData(@Nullable Bundle bundle) {
      String data = null;
      if (bundle != null) {
         data = bundle.getString("key_data");
      }

      boolean isEmpty;
      // Text is pushed to the view only when it is non-null and non-empty, so an empty string
      // leaves the view's current text untouched.
      if (data != null && data.length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      if (!isEmpty) {
         this.getIProfileInputView().setDataText(data.toString());
      }

      if (bundle != null) {
         int maxInput = bundle.getInt("key_max_input");
         IProfileInputView view = this.getIProfileInputView();
         if (view != null) {
            view.setMaxInput(maxInput);
         }
      }

      // Assigned after the view updates; a null bundle resets the type to 0 rather than keeping a
      // value set earlier through setFragmentType.
      this.fragmentType = bundle != null ? bundle.getInt("key_target_type") : 0;
   }

   @Override
   public void setLengthField() {
      if (this.fragmentType == Const.INSTANCE.getFIELD_MESSAGE()) {
         this.getIProfileInputView().setLengthFieldMessage();
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onSavedInstanceState(@Nullable Bundle state) {
   }

   @Override
   public void initPassiveView(@NotNull IProfileInputView view) {
      this.setIProfileInputView(view);
   }

   public final int getFragmentType() {
      return this.fragmentType;
   }

   public final void setFragmentType(int fragmentType) {
      this.fragmentType = fragmentType;
   }
}
