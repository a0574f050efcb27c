/*
 * Produces a fixed list of labels and pushes it to the attached view. initPassiveView must be
 * called before loadData, or loadData does nothing. The lifecycle hooks are empty, so saved state
 * is neither stored nor restored.
 */
package com.project.ui.screens.collapsing.presenter;

import android.os.Bundle;

import com.project.ui.screens.collapsing.passiveView.ICollapsingView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollapsingPresenter implements ICollapsingPresenter {
   @Nullable
   private ICollapsingView collapsingView;

   private final ArrayList<String> dummyData() {
      ArrayList<String> result = new ArrayList<>();

      // Runs from 1 to 100 inclusive, which gives "Item 1" through "Item 100".
      for (int i = 1; i < 101; i++) {
         result.add("Item " + i);
      }

      return result;
   }

   /**
    * Builds a new list on each call rather than caching one.
    */
   public void loadData() {
      if (collapsingView != null) {
          collapsingView.loadDataSuccess(dummyData());
      }

   }

   public void onSavedInstanceState(@Nullable Bundle bundle) {
   }

   public void onCreate(@Nullable Bundle bundle) {
   }

   public void onDestroy() {
   }

   public void initPassiveView(@NotNull ICollapsingView passiveView) {
       collapsingView = passiveView;
   }
}
