/*
 * Shows up to three option wheels and reports the chosen positions as indexes. setNPicker builds
 * the wheels and must come before setSelectOptions, which otherwise finds no wheel and does
 * nothing. The change listener and the confirm path both read the indexes through index.
 */
package com.brisavan.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.brisavan.contrarywind.interfaces.IPickerViewData;
import com.brisavan.pickerview.listener.OnOptionsSelectChangeListener;
import com.brisavan.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** Up to three independent wheels of options (setNPicker); picks are reported by index. */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final String[] labels;
    /**
     * Slot i holds list i's wheel, or null when that list was null or empty. Positions and labels
     * stay fixed even when an earlier list is skipped.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, Style style, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, String[] labels) {
        super(context, style);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.labels = labels;
    }

    /** One wheel a non-null list, in order. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        // Clearing the row lets a second setNPicker replace the wheels instead of adding more.
        wheelRow.removeAllViews();
        List<?>[] lists = {options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) {
                continue;
            }
            NumberPicker wheel = addWheel(labels[i], 0);
            String[] names = new String[lists[i].size()];
            for (int k = 0; k < names.length; k++) {
                Object item = lists[i].get(k);
                // Items implementing IPickerViewData show their own text; anything else shows
                // String.valueOf, so a null item reads "null".
                names[k] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setMinValue(0);
            // Values run from 0 to size-1, so a wheel's value is directly the item's index in its
            // list.
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setWrapSelectorWheel(false);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (changeListener != null) {
                        // A change on any wheel reports all three indexes, with 0 for a missing
                        // wheel. With only lists 1 and 3, at positions 2 and 4, it gives (2, 0,
                        // 4).
                        changeListener.onOptionsSelectChanged(index(0), index(1), index(2));
                    }
                }
            });
            wheels[i] = wheel;
        }
    }

    public void setSelectOptions(int option1) {
        select(0, option1);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        select(2, option3);
    }

    private void select(int wheel, int value) {
        // Out-of-range values and missing wheels are ignored: with three items,
        // setSelectOptions(5) leaves the wheel where it was.
        if (wheels[wheel] != null && value >= wheels[wheel].getMinValue() && value <= wheels[wheel].getMaxValue()) {
            wheels[wheel].setValue(value);
        }
    }

    private int index(int wheel) {
        return wheels[wheel] == null ? 0 : wheels[wheel].getValue();
    }

    @Override
    protected void returnData(View v) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(index(0), index(1), index(2), v);
        }
    }
}
