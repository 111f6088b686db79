/*
 * Holds an integer x/y position and optionally an arc, made of an oval bounds rectangle plus start
 * and sweep angles in the form Canvas.drawArc takes. isValid reports true only when no oval was
 * given, which is the case for the two-argument constructor or a null oval.
 */
package cn.priravex.custom.m_view;

import android.graphics.RectF;

public class MPoint {
    private RectF oval;
    private float startAngle;
    private float sweepAngle;
    public int x;
    public int y;
    public MPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public MPoint(RectF oval, float startAngle, float sweepAngle,int x,int y) {
        this.oval = oval;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.x = x;
        this.y = y;
    }

    public boolean isValid(){
        return oval == null;
    }

    public RectF getOval() {
        return oval;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }
}
