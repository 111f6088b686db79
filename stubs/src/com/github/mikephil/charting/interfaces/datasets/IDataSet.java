// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    boolean isHighlightEnabled();

    int getHighLightColor();
}
