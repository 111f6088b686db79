/*
 * Holds the chart settings, with setters that return this so a LineChart setup can be built in one
 * chained expression before setParams. The defaults are empty label lists, a Y range of 0 to 100,
 * no title, two line colours and no legend.
 */
package cn.priravex.custom.chart;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a LineChart: axis labels, the Y range the labels span, the title (left string), line
 * colours, and an optional legend (right colours and strings) with a zero line.
 */
public class Params {
    private final Context context;
    /**
     * The label lists are raw and drawn through String.valueOf, so any element type works.
     */
    private List xLables = new ArrayList();
    private List yLables = new ArrayList();
    /**
     * yMinValue and yMaxValue only scale the data points in LineChart; the Y labels are spread
     * evenly and are not derived from them.
     */
    private float yMinValue;
    private float yMaxValue = 100;
    private String leftString = "";
    private boolean showTitle;
    private String[] lineColor = {"#987de6", "#68bd49"};
    private String[] rightColors;
    private String[] rightStrings;
    private boolean zeroShow;

    public Params(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Params setxLables(List xLables) {
        // Null is replaced by an empty list so that LineChart can call size() without a null
        // check; setyLables does the same.
        this.xLables = xLables == null ? new ArrayList() : xLables;
        return this;
    }

    public List getxLables() {
        return xLables;
    }

    public Params setyLables(List yLables) {
        this.yLables = yLables == null ? new ArrayList() : yLables;
        return this;
    }

    public List getyLables() {
        return yLables;
    }

    public Params setYMinValue(float yMinValue) {
        this.yMinValue = yMinValue;
        return this;
    }

    public float getYMinValue() {
        return yMinValue;
    }

    public Params setYMaxValue(float yMaxValue) {
        this.yMaxValue = yMaxValue;
        return this;
    }

    public float getYMaxValue() {
        return yMaxValue;
    }

    public Params setLeftString(String leftString) {
        this.leftString = leftString;
        return this;
    }

    public String getLeftString() {
        return leftString;
    }

    public Params setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public Params setLineColor(String[] lineColor) {
        // A null or empty array is ignored and the old colours are kept, because LineChart indexes
        // up to length - 1 and needs at least one entry.
        if (lineColor != null && lineColor.length > 0) {
            this.lineColor = lineColor;
        }
        return this;
    }

    public String[] getLineColor() {
        return lineColor;
    }

    public Params setRightColors(String[] rightColors) {
        // The legend is drawn only when both rightColors and rightStrings are set, and the shorter
        // array decides the entry count.
        this.rightColors = rightColors;
        return this;
    }

    public String[] getRightColors() {
        return rightColors;
    }

    public Params setRightStrings(String[] rightStrings) {
        this.rightStrings = rightStrings;
        return this;
    }

    public String[] getRightStrings() {
        return rightStrings;
    }

    public Params setZeroShow(boolean zeroShow) {
        // When set, LineChart draws an extra line along the plot's bottom edge.
        this.zeroShow = zeroShow;
        return this;
    }

    public boolean isZeroShow() {
        return zeroShow;
    }
}
