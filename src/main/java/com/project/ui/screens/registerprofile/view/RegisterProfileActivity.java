/*
 * Hosts the profile registration flow. onCreate first inflates the layout and installs the
 * toolbar. If no page is current and the launching intent carries user data, it shows the first
 * registration page. Only then does it create its presenter and attach itself as the view.
 */
package com.project.ui.screens.registerprofile.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.widget.Toolbar;

import com.base.activities.BaseAppActivity;
import com.project.Const;
import com.project.R;
import com.project.ui.models.User;
import com.project.ui.screens.registerprofile.presenter.RegisterProfileActivityPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PageNavigator;

public final class RegisterProfileActivity extends BaseAppActivity implements IRegisterProfileActivityView {
   public RegisterProfileActivityPresenter registerProfileActivityPresenter;

   @NotNull
   public final RegisterProfileActivityPresenter getRegisterProfileActivityPresenter() {
      return this.registerProfileActivityPresenter;
   }

   public final void setRegisterProfileActivityPresenter(@NotNull RegisterProfileActivityPresenter registerProfileActivityPresenter) {
      this.registerProfileActivityPresenter = registerProfileActivityPresenter;
   }

   @Override
   @NotNull
   public RegisterProfileActivityPresenter getPresenter() {
      return this.getRegisterProfileActivityPresenter();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_register_profile);
      this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
      // The delegate's action bar setup runs only if setSupportActionBar actually produced a bar.
      if (this.getSupportActionBar() != null) {
         this.getMDelegate().setupActionBar(this);
      }

      // Skipped when a page is already current, so the first page is not built a second time; also
      // skipped when the intent lacks the user extra.
      if (this.getNavigationManager().getCurrentPage() == null && this.getIntent().hasExtra(Const.INSTANCE.getEXTRA_USER_DATA())) {
         PageNavigator navigationManager = this.getNavigationManager();
         FirstRegisterProfileFragment.Companion companion = FirstRegisterProfileFragment.Companion;
         // The Parcelable extra is cast to User, the type FirstRegisterProfileFragment.newInstance
         // expects.
         Parcelable userData = this.getIntent().getParcelableExtra(Const.INSTANCE.getEXTRA_USER_DATA());
         navigationManager.removePage(companion.newInstance((User)userData), false);
      }

      // The presenter is created after the page setup, so getPresenter still returns null if
      // anything calls it earlier in onCreate.
      this.setRegisterProfileActivityPresenter(new RegisterProfileActivityPresenter());
      this.getRegisterProfileActivityPresenter().initPassiveView(this);
   }
}
