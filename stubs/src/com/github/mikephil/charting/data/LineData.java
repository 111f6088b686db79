// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super();
    }
}
