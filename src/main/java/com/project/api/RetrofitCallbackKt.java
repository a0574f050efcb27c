/*
 * Static helpers for the callbacks: one broadcasts a bare local intent for an action string, and
 * the other copies backend settings into review and app preferences.
 */
package com.project.api;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.project.MyApplication;
import com.project.prefers.AppPrefs;
import com.project.prefers.ReviewPrefs;

import org.jetbrains.annotations.NotNull;

public final class RetrofitCallbackKt {
   public static final void onPerformErrorCodeFromServer(@NotNull String Action) {
      Intent intent = new Intent(Action);
      LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MyApplication.Companion.get());
      manager.sendBroadcast(intent);
   }

   /**
    * Called from updateBackendSetting after an HTTP 200 reply that carries data.
    */
   static final void saveBackendInfo(BackendSetting response) {
      ReviewPrefs reviewPrefs = ReviewPrefs.Companion.get();
      reviewPrefs.setTurnOffVersion(response.getSwitchBrowserVersion());
      // These two flags are stored inverted, so a true value from the server is saved as false.
      reviewPrefs.setEnableGetFreePoint(!response.isEnableGetFreePoint());
      reviewPrefs.setTurnOffUserInfo(!response.isTurnOffUserInfo());
      AppPrefs appPrefs = AppPrefs.Companion.get();
      appPrefs.setSaveImagePoints(response.getSaveImagePoints());
      appPrefs.setOnlineAlertPoints(response.getOnlineAlertPoints());
      appPrefs.setBackstagetime(response.getBackstageTime());
      appPrefs.setBackstagePrice(response.getBackstagePrice());
      appPrefs.setTurnOffShowRanking(response.getTurnOffShowRankingAndroid());
   }
}
