/*
 * Sets only the bottom offset, so the last item also gets the gap and the other sides stay zero.
 * The pixel size is computed once, in the constructor.
 */
package cn.priravex.plus.vp.device.all;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given dp below every item of a list.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(Context context, int spaceDp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 plus 0.5, which casts to
        // 28.
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
