// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns an axis or data value into the text drawn for it; subclasses override getFormattedValue. */
public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.#");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
