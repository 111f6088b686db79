/*
 * Extends NestedScrollView so that it notifies a registered listener when scrolling reaches the
 * end of its content. After each scroll change it checks the gap between the content's bottom and
 * the visible bottom, and calls the listener when that gap is exactly zero. The listener is set
 * through setOnScrollBottomListener or the public field.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * 类描述: scrollview 滚动到底部事件
 *
 */
public class WrapContentScrollview extends NestedScrollView {

    /**
     * 底部监听接口
     */
    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    public OnScrollBottomListener onScrollBottomListener = null;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // NestedScrollView holds a single direct child, so the last child is the content itself.
        View view = getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        // The gap left below the viewport: with content bottom 2000, view height 800 and scrollY
        // 1200, d = 2000 − 2000 = 0.
        d -= (getHeight() + getScrollY());
        // Only an exact zero counts, so the listener fires each time a scroll change lands exactly
        // at the bottom, and can fire again on later changes there.
        if (d == 0) {
            if (onScrollBottomListener != null) {
                onScrollBottomListener.onScrollBottom();
            }
        }
    }

    /**
     * 外部调用设置某个监听
     *
     * @param listener 滚动到底部的监听
     */
    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        onScrollBottomListener = listener;
    }


    public WrapContentScrollview(Context context) {
        super(context);
    }

    public WrapContentScrollview(
            Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
