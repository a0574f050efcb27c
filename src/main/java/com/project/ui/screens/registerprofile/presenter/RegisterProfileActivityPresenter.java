/*
 * Presenter for the profile registration activity; initPassiveView stores the attached view in
 * iRegisterProfileActivityView, and the getter reads it back from there.
 */
package com.project.ui.screens.registerprofile.presenter;

import android.os.Bundle;

import com.project.ui.screens.registerprofile.view.IRegisterProfileActivityView;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RegisterProfileActivityPresenter implements IRegisterProfileActivityPresenter {
   /**
    * Public, and set by initPassiveView or the setter; it stays null until one of them runs.
    */
   public IRegisterProfileActivityView iRegisterProfileActivityView;

   @NotNull
   public final IRegisterProfileActivityView getIRegisterProfileActivityView() {
      return this.iRegisterProfileActivityView;
   }

   public final void setIRegisterProfileActivityView(@NotNull IRegisterProfileActivityView iRegisterProfileActivityView) {
      this.iRegisterProfileActivityView = iRegisterProfileActivityView;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      throw new NotImplementedError("An operation is not implemented: " + "not implemented");
   }

   @Override
   public void onDestroy() {
      throw new NotImplementedError("An operation is not implemented: " + "not implemented");
   }

   @Override
   public void onSavedInstanceState(@Nullable Bundle state) {
      throw new NotImplementedError("An operation is not implemented: " + "not implemented");
   }

   /**
    * RegisterProfileActivity calls this in its onCreate right after constructing the presenter,
    * passing itself as the view.
    */
   @Override
   public void initPassiveView(@NotNull IRegisterProfileActivityView view) {
      this.setIRegisterProfileActivityView(view);
   }
}
