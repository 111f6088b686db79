/*
 * Gathers a time picker's settings through chained setters and passes them, with the Style, to a
 * new TimePickerView on build. By default the year, month and day wheels are on, each with a
 * label, and there are no offsets, no range and no start date.
 */
package com.brisavan.pickerview.builder;

import android.content.Context;

import com.brisavan.pickerview.listener.OnTimeSelectListener;
import com.brisavan.pickerview.view.BasePickerView;
import com.brisavan.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Sets up a time picker. */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener selectListener;
    private final BasePickerView.Style style = new BasePickerView.Style();
    /**
     * Left null, the view starts from the current moment. Otherwise it works on a clone with
     * milliseconds cleared.
     */
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private int[] xOffsets = new int[6];

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Either end may be null on its own. The view clamps the picked moment into the range, and a
     * missing end lets the year wheel run 100 years past the current year on that side.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        style.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        style.submitColor = color;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        style.contentTextSize = size;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        style.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        style.titleText = title;
        return this;
    }

    /**
     * Takes effect only together with isDialog(true); otherwise the window sits at the bottom.
     */
    public TimePickerBuilder setGravity(int gravity) {
        style.gravity = gravity;
        return this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        // The view reads six entries, so a shorter array fails when the view is built. Null turns
        // on all six wheels.
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /**
     * Each value becomes the left margin, in pixels, of that field's wheel.
     */
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
        xOffsets = new int[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        style.isCenterLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        style.dividerColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, style, selectListener, date, startDate, endDate, type, labels, xOffsets);
    }
}
