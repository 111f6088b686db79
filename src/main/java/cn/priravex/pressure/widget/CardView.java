/*
 * FrameLayout that clips what its children draw to a rounded rectangle with 10 dp corners.
 * onSizeChanged rebuilds the clip path from the new size, and dispatchDraw applies it before the
 * children draw. The view's own background is drawn before dispatchDraw, so it keeps square
 * corners.
 */
package cn.priravex.pressure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private int cornerDp;

    private Path mPath;
    private RectF mRect;

    private float scale;

    public CardView(Context context) {
        super(context);
        init();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPath = new Path();
        mRect = new RectF();

        scale = getContext().getResources().getDisplayMetrics().density;
        // The radius is converted once with the density read in init: density 2.0 gives 10*2+0.5 =
        // 20.5, truncated to 20 px.
        cornerDp = dp2px(10f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (cornerDp != 0) {
            mPath.reset();
            mRect.set(0, 0, w, h);
            mPath.addRoundRect(mRect, cornerDp, cornerDp, Path.Direction.CW);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
    }

    private int dp2px(float dp){
        return (int) (scale * dp + 0.5f);
    }

}
