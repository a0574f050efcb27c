/*
 * The hour wheel holds 0 to 23 in 24-hour mode or 1 to 12 otherwise; in 12-hour mode the half of
 * the day lives in isPm, which only setCurrentHour sets, and getCurrentHour joins the wheel value
 * and isPm back into 0 to 23. Each setter and each wheel change rewrites the linked TextView as
 * HH:mm; with no view linked, nothing is shown. The picker starts in 12-hour mode.
 */
package com.project.customview.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.project.customview.datetimepicker.util.MathUtils;

import java.util.Locale;

/**
 * A time picker made of an hour wheel and a minute wheel. The TextView given to
 * onCreateUIDelegate shows the picked time and follows every change.
 */
public class TimePicker extends LinearLayout {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private boolean is24Hour = false;
    private boolean isPm = false;
    @Nullable
    private TextView timeView;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Pads minutes to two digits on the wheel, e.g. 5 shows as 05.
        minutePicker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        addView(hourPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(minutePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the wheel to 1 to 12 for the default 12-hour mode before any value is shown.
        applyHourRange();
        NumberPicker.OnValueChangeListener listener = (picker, oldValue, newValue) -> updateTimeView();
        hourPicker.setOnValueChangedListener(listener);
        minutePicker.setOnValueChangedListener(listener);
    }

    /**
     * The view that shows the picked time, e.g. "09:00".
     */
    public void onCreateUIDelegate(@Nullable TextView timeView) {
        this.timeView = timeView;
        updateTimeView();
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        // The hour is read before the mode flips because getCurrentHour interprets the wheel under
        // the current mode; e.g. wheel 12 in 12-hour mode with isPm false is hour 0, but read
        // after the switch it would be 12.
        int hour = getCurrentHour();
        this.is24Hour = is24Hour;
        applyHourRange();
        setCurrentHour(hour);
    }

    /**
     * The hour of the day, 0 to 23.
     */
    public Integer getCurrentHour() {
        int value = hourPicker.getValue();
        if (is24Hour) {
            return value;
        }
        // E.g. wheel 12 with isPm false gives 0, and wheel 3 with isPm true gives 15.
        return value % 12 + (isPm ? 12 : 0);
    }

    public void setCurrentHour(Integer hour) {
        // Null becomes hour 0 before the value is limited to 0..23 through MathUtils.constrain.
        int value = MathUtils.constrain(hour == null ? 0 : hour, 0, 23);
        isPm = value >= 12;
        if (!is24Hour) {
            // The 12-hour wheel shows 0 and 12 as 12: e.g. 0 becomes 12 with isPm false, and 15
            // becomes 3 with isPm true.
            value = value % 12 == 0 ? 12 : value % 12;
        }
        hourPicker.setValue(value);
        updateTimeView();
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setCurrentMinute(Integer minute) {
        minutePicker.setValue(MathUtils.constrain(minute == null ? 0 : minute, 0, 59));
        updateTimeView();
    }

    /**
     * The time view of this picker was tapped: the picker shows and takes the focus.
     */
    public void onTimeClick(@Nullable View view) {
        setVisibility(VISIBLE);
        hourPicker.requestFocus();
        updateTimeView();
    }

    private void applyHourRange() {
        // Both bounds change with the mode, so callers must set the value again afterwards, as
        // setIs24Hour does.
        hourPicker.setMinValue(is24Hour ? 0 : 1);
        hourPicker.setMaxValue(is24Hour ? 23 : 12);
    }

    private void updateTimeView() {
        if (timeView != null) {
            // Locale.US keeps the digits ASCII whatever the device locale; e.g. hour 9 and minute
            // 5 give 09:05.
            timeView.setText(String.format(Locale.US, "%02d:%02d", getCurrentHour(), getCurrentMinute()));
        }
    }
}
