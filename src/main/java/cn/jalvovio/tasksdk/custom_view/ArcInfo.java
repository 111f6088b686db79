/*
 * Holds the drawing data for one arc: a bounding rectangle, a center point, and the arc's position
 * index among count arcs.
 */
package cn.jalvovio.tasksdk.custom_view;

import android.graphics.RectF;

public class ArcInfo {
    private RectF bounds;
    private float centerX,centerY;
    public int index;
    public int count;

    public ArcInfo(RectF bounds, float centerX, float centerY, int index, int count) {
        this.bounds = bounds;
        this.centerX = centerX;
        this.centerY = centerY;
        this.index = index;
        this.count = count;
    }

    /**
     * Leaves bounds null and both centers at 0, which hasNoBounds then reports as true.
     */
    public ArcInfo (int index, int count) {
        this.index = index;
        this.count = count;
    }

    public boolean hasNoBounds() {
        return bounds == null;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
