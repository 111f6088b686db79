/*
 * Each cell reserves a strip of space on its right and bottom, and onDraw paints those strips as a
 * thin divider.
 */
package cn.priravex.sleep.mvp.history.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a one-pixel line below and right of every cell of a grid list. */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public DividerGridItemDecoration(Context context) {
        // An ARGB colour: black at alpha 0x1F (31 of 255), so the line is a faint grey.
        paint.setColor(0x1F000000);
        // The density is truncated, with a floor of 1: a density of 2.75 gives 2 pixels and 0.75
        // gives 1.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The right and bottom gaps are where onDraw paints, so the lines never cover a cell's
        // content.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs size pixels past the right edge, which fills the corner where
            // the two gaps meet.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }
}
