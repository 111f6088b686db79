/*
 * Keeps one Calendar, current, as the picked moment. Each wheel change writes its field into
 * current, then runs refresh, which the constructor also runs once. Fields without a wheel keep
 * the starting date's values. Confirm reports current as a Date.
 */
package com.brisavan.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.brisavan.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Wheels of year, month, day, hour, minute and second (those the type turns on), kept inside the
 * range; the picked moment is reported as a Date.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Indexed like the type, label and offset arrays: 0 is year and 5 is second.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener selectListener;
    private final Calendar current;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, Style style, OnTimeSelectListener selectListener, Calendar date,
                          Calendar start, Calendar end, boolean[] type, String[] labels, int[] xOffsets) {
        super(context, style);
        this.selectListener = selectListener;
        // The clone leaves the caller's Calendar untouched, and the moment starts at whole
        // seconds.
        this.current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        this.current.set(Calendar.MILLISECOND, 0);
        this.start = start;
        this.end = end;
        for (int i = 0; i < 6; i++) {
            if (type == null || type[i]) {
                wheels[i] = addWheel(labels == null ? null : labels[i], xOffsets == null ? 0 : xOffsets[i]);
                final int field = FIELDS[i];
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        if (field == Calendar.YEAR || field == Calendar.MONTH) {
                            int day = current.get(Calendar.DAY_OF_MONTH);
                            // Moving to day 1 first stops a lenient roll-over, where 31 March set
                            // to February would land in March. The old day is then capped: 31
                            // March changed to February 2023 gives 28 February.
                            current.set(Calendar.DAY_OF_MONTH, 1);
                            // The month wheel shows 1..12 while Calendar months run 0..11, so the
                            // shown value is lowered by one.
                            current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                            current.set(Calendar.DAY_OF_MONTH,
                                    Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        } else {
                            current.set(field, newVal);
                        }
                        refresh();
                    }
                });
            }
        }
        refresh();
    }

    /** Keeps the moment inside the range and sets each wheel's bounds and value. */
    private void refresh() {
        // Clamping copies the bound's whole instant, milliseconds included.
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            // Bounds come from current, so the day wheel follows the month's length: 1..29 in
            // February 2024, 1..31 in March.
            int min = current.getActualMinimum(field) + offset;
            int max = current.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR) {
                // Without a bound, the year wheel spans 100 years either side of the current year
                // and moves with it: from 2024 it runs 1924..2124.
                min = start != null ? start.get(Calendar.YEAR) : current.get(Calendar.YEAR) - 100;
                max = end != null ? end.get(Calendar.YEAR) : current.get(Calendar.YEAR) + 100;
            }
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(min);
            wheels[i].setMaxValue(max);
            wheels[i].setValue(current.get(field) + offset);
        }
    }

    @Override
    protected void returnData(View v) {
        if (selectListener != null) {
            selectListener.onTimeSelect(current.getTime(), v);
        }
    }
}
