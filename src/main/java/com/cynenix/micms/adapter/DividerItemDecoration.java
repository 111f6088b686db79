/*
 * Reserves a strip after every item in getItemOffsets, below it in vertical lists and to its right
 * otherwise. onDraw paints the drawable into that strip, after the last item too. Both methods use
 * size for the strip's thickness, and both do nothing when the id yielded no drawable.
 */
package com.cynenix.micms.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable between list rows (vertical lists) or columns.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
    }

    private int size() {
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, still gets a 1
        // px line. Callers check mDivider first, since this reads it.
        int s = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Any orientation other than VERTICAL is drawn as horizontal.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // The strip spans the list's width inside its padding and starts at the child's
                // bottom edge.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
