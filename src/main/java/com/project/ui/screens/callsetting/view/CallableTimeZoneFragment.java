/*
 * Lets the user pick a start hour and an end hour for one call time zone, checks the choice, and
 * hands it back through a callback. newInstance packs the zone list and target index into
 * arguments and sets the OnUpdateTimeZone listener. onCreate unpacks them, and onViewCreated seeds
 * two 24-hour TimePickers, either with 0:00 to 23:00 for a new zone or with the chosen zone's
 * hours. Tapping the two time labels switches which picker is shown, tracked by
 * mIsFocusingOnStartTime. The done action rejects bad ranges and overlaps with the other zones,
 * reports the result and navigates back.
 */
package com.project.ui.screens.callsetting.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.fragments.BaseAppFragment;
import com.project.R;
import com.project.customview.datetimepicker.time.TimePicker;
import com.project.ui.actionbars.ActionBarTextRightController;
import com.project.ui.screens.callsetting.model.CallTimeZone;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionBarButtonProvider;
import unnamed.ActionBarControllerHost;
import unnamed.ActionBarController;
import unnamed.ActionBarEventListener;
import unnamed.ActionBarLayoutProvider;
import unnamed.DialogHelper;
import unnamed.PageNavigator;
import androidx.core.content.ContextCompat;

public final class CallableTimeZoneFragment extends BaseAppFragment implements ActionBarLayoutProvider, ActionBarEventListener,
        ActionBarButtonProvider, ActionBarControllerHost, View.OnClickListener {
    /**
     * Single shared factory instance; the static newInstance below delegates to it.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Zone list read from the arguments in onCreate. It is only read here, to seed the pickers and
     * to check overlaps; results leave through mOnUpdateTimeZone.
     */
    private ArrayList<CallTimeZone> timeZones;
    /**
     * Index of the zone being edited. It equals timeZones.size() when a new zone is being added.
     */
    private int position;
    /**
     * True while the start picker is the visible one. onClick compares it with the tapped label to
     * decide whether focusTimePicker must swap the pickers.
     */
    private boolean mIsFocusingOnStartTime = true;
    /**
     * Set only in Companion.newInstance and not kept in the arguments. When it is null, done()
     * skips the callback but still navigates back.
     */
    @Nullable
    private OnUpdateTimeZone mOnUpdateTimeZone;
    /**
     * Receives the finished zone together with the same position the fragment was opened with, so
     * a position equal to the old list size marks a new zone.
     */
    public interface OnUpdateTimeZone{
        void updateTimeZone(@NotNull CallTimeZone timeZone, int position);
    }


    @NotNull
    public static final CallableTimeZoneFragment newInstance(@NotNull ArrayList<CallTimeZone> timeZones, int position, @NotNull OnUpdateTimeZone onUpdateTimeZone) {
        return Companion.newInstance(timeZones, position, onUpdateTimeZone);
    }
    @Override
    public int getActionBarLayoutRes() {
        return R.layout.actionbar_call_setting;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_callable_timezone;
    }

    @Override
    public int getLeftResource() {
        return R.mipmap.ic_back;
    }

    @Override
    public int getRightResource() {
        return R.string.common_done;
    }

    /**
     * Back leaves without calling the listener, so picker changes are dropped. Returning true
     * marks the event as handled.
     */
    @Override
    public boolean onLeftHandled() {
        PageNavigator pageNavigator = getNavigationManager();
        if (pageNavigator != null) {
            pageNavigator.goBack();
        }

        return true;
    }

    /**
     * Runs the checks in done(), and returns true even when done() stops at a dialog.
     */
    @Override
    public boolean onRightHandled() {
        done();
        return true;
    }

    @Override
    public int getLeftEmptyResource() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Each TimePicker is tied to its TextView as its UI delegate and set to 24-hour mode, and
        // both labels get this fragment as their click handler before the hours are seeded.
        super.onViewCreated(view, savedInstanceState);
        ((TimePicker) getView().findViewById(R.id.startTimePicker)).onCreateUIDelegate((TextView) getView().findViewById(R.id.tvStartTime));
        ((TimePicker) getView().findViewById(R.id.endTimePicker)).onCreateUIDelegate((TextView) getView().findViewById(R.id.tvEndTime));

        ((TimePicker) getView().findViewById(R.id.startTimePicker)).setIs24Hour(true);

        ((TimePicker) getView().findViewById(R.id.endTimePicker)).setIs24Hour(true);

        ((TextView) getView().findViewById(R.id.tvStartTime)).setOnClickListener(this);
        ((TextView) getView().findViewById(R.id.tvEndTime)).setOnClickListener(this);

        // A position past the last zone means a new zone is being added
        if (position == timeZones.size()) {
            ((TimePicker) getView().findViewById(R.id.startTimePicker)).setCurrentHour(0);
            ((TimePicker) getView().findViewById(R.id.startTimePicker)).setCurrentMinute(0);

            ((TimePicker) getView().findViewById(R.id.endTimePicker)).setCurrentHour(23);
            ((TimePicker) getView().findViewById(R.id.endTimePicker)).setCurrentMinute(0);

        } else {
            // For an existing zone the hours come from the stored zone and the minutes are forced
            // to 0, since only hours are stored and compared.
            CallTimeZone timeZone = timeZones.get(position);

            ((TimePicker) getView().findViewById(R.id.startTimePicker)).setCurrentHour(timeZone.getStartTime());
            ((TimePicker) getView().findViewById(R.id.startTimePicker)).setCurrentMinute(0);

            ((TimePicker) getView().findViewById(R.id.endTimePicker)).setCurrentHour(timeZone.getEndTime());
            ((TimePicker) getView().findViewById(R.id.endTimePicker)).setCurrentMinute(0);
        }
    }

    /**
     * Reads the list and the position from the arguments, using the keys also named in
     * CallableTimeZoneFragmentKt. A missing list becomes empty, so position 0 then means a new
     * zone.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            timeZones = args.getParcelableArrayList("timezones");
            // Bundle.getInt yields 0 when the key is absent.
            position = args.getInt("selected.position");
            if (timeZones == null){
                timeZones = new ArrayList<>();
            }
        }
    }

    @Override
    @NotNull
    public String getActionbarTitle() {
        return getString(R.string.call_time_zone_title);
    }

    private void done() {
        // Only the hour of each picker is used; the minutes are ignored when the zone is built.
        Integer startTime = ((TimePicker) getView().findViewById(R.id.startTimePicker)).getCurrentHour();
        Integer endTime = ((TimePicker) getView().findViewById(R.id.endTimePicker)).getCurrentHour();

        // An end hour of 0 stands for midnight at the end of the day
        if (endTime != 0 && startTime >= endTime) {
            // Reached when the start is not before the end, e.g. 10 to 9 or 10 to 10; 22 to 0
            // never gets here because 0 means midnight. Without a context no dialog is shown and
            // the method falls through to the overlap check.
            Context context = getContext();
            if (context != null) {
                DialogHelper.showDialog$default(DialogHelper.INSTANCE, context, "", getString(R.string.msg_unavailable_timezone), null, null, null, null, null, null, 504, null);
                return;
            }
        }

        // Compares the candidate with every other zone. Index position is skipped so an edited
        // zone does not clash with its own old hours; for a new zone, position equals size, so
        // nothing is skipped.
        boolean isOverlaps = false;
        for (int i = 0; i < timeZones.size(); ++i) {
            if (i != position) {
                CallTimeZone timeZone = timeZones.get(i);
                if (isOverlaps(new CallTimeZone(startTime, endTime), timeZone)) {
                    isOverlaps = true;
                    break;
                }
            }
        }

        if (isOverlaps) {
            Context context = getContext();
            if (context != null) {
                DialogHelper.showDialog$default(DialogHelper.INSTANCE, context, "", getString(R.string.msg_timezone_overlaps), null, null, null, null, null, null, 504, null);
                return;
            }
        }
        // The listener is told only after both checks pass, with the original position, so the
        // receiver knows which entry changed.
        if (mOnUpdateTimeZone != null){
            mOnUpdateTimeZone.updateTimeZone(new CallTimeZone(startTime, endTime), position);
        }
        PageNavigator pageNavigator = getNavigationManager();
        if (pageNavigator != null) {
            pageNavigator.goBack();
        }
    }

    /**
     * Treats each zone as hours from start up to end, with touching zones allowed. It reports an
     * overlap when zone1's start or end falls strictly inside zone2, or when zone1 covers zone2.
     */
    private boolean isOverlaps(CallTimeZone timeZone1, CallTimeZone timeZone2) {
        int startTime1 = timeZone1.getStartTime();
        // An end hour of 0 becomes 24, so a zone ending at midnight compares as the latest time;
        // 22 to 0 becomes 22 to 24.
        int endTime1 = timeZone1.getEndTime() == 0 ? 24 : timeZone1.getEndTime();
        int startTime2 = timeZone2.getStartTime();
        int endTime2 = timeZone2.getEndTime() == 0 ? 24 : timeZone2.getEndTime();
        // Example: 8–12 against 10–14 matches the second clause (11 <= 12 <= 13). 8–10 against
        // 10–14 matches no clause, so zones sharing an edge pass. 10–14 against 10–12 matches only
        // the last clause.
        return (startTime1 <= endTime2 - 1 && startTime2 + 1 <= startTime1) || (endTime1 <= endTime2 - 1 && startTime2 + 1 <= endTime1)
                || (startTime1 <= startTime2 && endTime1 >= endTime2);
    }

    /**
     * A tap on a label first swaps the visible picker if the other one was showing, then forwards
     * the tap to that picker's onTimeClick and records which side has focus. Taps on other views
     * do nothing.
     */
    @Override
    public void onClick(@Nullable View v) {
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        // startTime
        if (id == null || id != R.id.tvStartTime) {
            // endTime
            if (id == null || id != R.id.tvEndTime) {
            } else {
                // focusTimePicker reads the old flag, so it must run before the flag is updated
                // below.
                if (mIsFocusingOnStartTime) {
                    focusTimePicker();
                }
                ((TimePicker) getView().findViewById(R.id.endTimePicker)).onTimeClick(v);
                mIsFocusingOnStartTime = false;
            }
        } else {
            if (!mIsFocusingOnStartTime) {
                focusTimePicker();
            }
            ((TimePicker) getView().findViewById(R.id.startTimePicker)).onTimeClick(v);
            mIsFocusingOnStartTime = true;
        }
    }

    /**
     * Switches to the side opposite mIsFocusingOnStartTime. When start has focus it hides the
     * start picker and underline, shows the end ones and gives the end title and time the
     * highlight colour; otherwise it does the reverse. It leaves the flag itself to the caller.
     */
    private void focusTimePicker() {
        if (this.mIsFocusingOnStartTime) {
            ((TimePicker) getView().findViewById(R.id.startTimePicker)).setVisibility(View.GONE);
            getView().findViewById(R.id.startTimeUnderline).setVisibility( View.GONE);
            ((TimePicker) getView().findViewById(R.id.endTimePicker)).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.endTimeUnderline).setVisibility(View.VISIBLE);

            // Without a context the colours are left as they are, but the visibility swap above
            // has already happened.
            Context context = getContext();
            if (context != null) {
                ((TextView) getView().findViewById(R.id.startTimeTitle)).setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
                ((TextView) getView().findViewById(R.id.tvStartTime)).setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                ((TextView) getView().findViewById(R.id.endTimeTitle)).setTextColor(ContextCompat.getColor(context, R.color.timepicker_default_selector_color_material));
                ((TextView) getView().findViewById(R.id.tvEndTime)).setTextColor(ContextCompat.getColor(context, R.color.timepicker_default_selector_color_material));
            }
        } else {
            ((TimePicker) getView().findViewById(R.id.startTimePicker)).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.startTimeUnderline).setVisibility(View.VISIBLE);
            ((TimePicker) getView().findViewById(R.id.endTimePicker)).setVisibility(View.GONE);
            getView().findViewById(R.id.endTimeUnderline).setVisibility(View.GONE);

            Context context = getContext();
            if (context != null) {
                ((TextView) getView().findViewById(R.id.startTimeTitle)).setTextColor(ContextCompat.getColor(context, R.color.timepicker_default_selector_color_material));
                ((TextView) getView().findViewById(R.id.tvStartTime)).setTextColor(ContextCompat.getColor(context, R.color.timepicker_default_selector_color_material));
                ((TextView) getView().findViewById(R.id.endTimeTitle)).setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
                ((TextView) getView().findViewById(R.id.tvEndTime)).setTextColor(ContextCompat.getColor(context, R.color.primary_text));
            }

        }
    }

    /**
     * A new controller is built on every call.
     */
    @Override
    @NotNull
    public ActionBarController getActionBarController() {
        return new ActionBarTextRightController();
    }

    public static final class Companion {
        @NotNull
        public final CallableTimeZoneFragment newInstance(@NotNull ArrayList<CallTimeZone> timeZones, int position, @NotNull OnUpdateTimeZone onUpdateTimeZone) {
            CallableTimeZoneFragment fragment = new CallableTimeZoneFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("timezones", timeZones);
            args.putInt("selected.position", position);
            fragment.setArguments(args);
            // The listener goes straight into the field rather than into the Bundle.
            fragment.mOnUpdateTimeZone = onUpdateTimeZone;
            return fragment;
        }

        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }
    }
}
