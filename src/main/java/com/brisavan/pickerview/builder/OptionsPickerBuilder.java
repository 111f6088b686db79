/*
 * Collects an options picker's settings through chained setters, each returning this, and hands
 * them to a new OptionsPickerView on build. Look settings go into one Style object and the wheel
 * labels into a three-slot array. The select and change listeners are passed along as given.
 */
package com.brisavan.pickerview.builder;

import android.content.Context;

import com.brisavan.pickerview.listener.OnOptionsSelectChangeListener;
import com.brisavan.pickerview.listener.OnOptionsSelectListener;
import com.brisavan.pickerview.view.BasePickerView;
import com.brisavan.pickerview.view.OptionsPickerView;

/** Sets up an options picker. */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final BasePickerView.Style style = new BasePickerView.Style();
    private OnOptionsSelectChangeListener changeListener;
    /**
     * Three nulls by default, which addWheel treats as no label, so wheels stand bare until
     * setLabels is called.
     */
    private String[] labels = new String[3];

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        labels = new String[]{label1, label2, label3};
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        style.contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        style.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        style.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        style.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        style.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        style.titleText = title;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        style.isCenterLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    /**
     * The view keeps this builder's Style object itself. Title bar colours and text are read in
     * its constructor, but label text size is read as each wheel is added. So a setContentTextSize
     * after build still reaches labels from a later setNPicker, and views built from one builder
     * share that object.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, style, selectListener, changeListener, labels);
    }
}
