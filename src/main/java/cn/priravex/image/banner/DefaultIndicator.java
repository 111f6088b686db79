/*
 * Shows one dot ImageView per banner page in a horizontal row, with only the current dot enabled
 * so the selector drawable can style it differently. setIndicatorSize rebuilds the dots whenever
 * the page count changes. onPageSelected then moves the enabled state to the given index, which
 * the banner supplies already reduced to a data index.
 */
package cn.priravex.image.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.priravex.R;

public class DefaultIndicator extends LinearLayout {
    /**
     * Margins and padding are passed to setMargins and setPadding, so they are in pixels.
     */
    private int mPointLeftRightMargin = 10;
    private int mPointTopBottomMargin = 10;
    private int mPointContainerLeftRightPadding = 20;
    private int mPointContainerTopBottomPadding = 20;
    private int mIndicatorSize = 0;

    public DefaultIndicator(Context context) {
        this(context, null);
    }

    public DefaultIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setPadding(mPointContainerLeftRightPadding, mPointContainerTopBottomPadding, mPointContainerLeftRightPadding, mPointContainerTopBottomPadding);

    }

    private void initView() {
        removeAllViews();
        // One LayoutParams instance is shared by every dot.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(mPointLeftRightMargin, mPointTopBottomMargin, mPointLeftRightMargin, mPointTopBottomMargin);
        for (int i = 0; i < mIndicatorSize; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.default_indicator_selector_point);
            // After a rebuild the first dot is the selected one.
            imageView.setEnabled(i == 0);
            addView(imageView);
        }
    }

    public void setIndicatorSize(int size){
        mIndicatorSize = size;
        // With 0 or 1 page old dots are cleared and none are rebuilt.
        if (size<=1) {
            removeAllViews();
            return;
        }
        initView();
    }

    public void onPageSelected(int position) {
        final int N = getChildCount();


        // Indices outside the built dots, including any index when there are none, are ignored.
        if (position < 0 || position >= N) {
            return;
        }

        // Every dot is disabled first so that exactly one ends up enabled.
        for (int i = 0; i < N; i++) {
            getChildAt(i).setEnabled(false);
        }
        getChildAt(position).setEnabled(true);



    }
}
