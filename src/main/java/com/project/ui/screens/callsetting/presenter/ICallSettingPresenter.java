/*
 * Declares the contract for the call-setting screen's presenter, which is bound to an
 * ICallSettingView through IPresenter. It also extends CallableTimeZoneFragment.OnUpdateTimeZone
 * and the adapter's remove listener, so one presenter receives both edited and removed time zones.
 */
package com.project.ui.screens.callsetting.presenter;

import android.content.Context;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.callsetting.adapter.CallTimeZoneAdapter;
import com.project.ui.screens.callsetting.model.CallTimeZone;
import com.project.ui.screens.callsetting.view.CallSettingFragment;
import com.project.ui.screens.callsetting.view.CallableTimeZoneFragment;
import com.project.ui.screens.callsetting.view.ICallSettingView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ICallSettingPresenter extends IPresenter<ICallSettingView>, CallableTimeZoneFragment.OnUpdateTimeZone, CallTimeZoneAdapter.OnCallTimeZoneRemoveListener {
    void updateAccessPage();
    void onAppealTimeSelected(int secondNumber);

    void onCheckableViewChanged(@NotNull CallSettingFragment.Companion.ViewType viewType, boolean isAccept);
    void onResume();
    void onPause();
    boolean isVoiceWaiting();
    boolean isVideoWaiting();
    void onDestroyView();
    void save(@NotNull String appealComment, @NotNull Context context);
    /**
     * Declared as ArrayList rather than List, which matches the ArrayList that
     * CallableTimeZoneFragment.newInstance takes and puts into its Bundle.
     */
    @NotNull
    ArrayList<CallTimeZone> getMTimeZones();
}
