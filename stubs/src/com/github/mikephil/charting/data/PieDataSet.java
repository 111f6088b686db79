// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
