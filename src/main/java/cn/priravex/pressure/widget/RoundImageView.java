/*
 * ImageView that draws its image through a rounded-rectangle clip with 10 dp corners.
 * onSizeChanged rebuilds the path to cover the full view, and onDraw clips before the image is
 * drawn, while the background, drawn outside onDraw, keeps square corners.
 */
package cn.priravex.pressure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private int cornerDp;

    private Path mPath;
    private RectF mRect;

    private float scale;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPath = new Path();
        mRect = new RectF();

        scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: density 2.75 gives 27.5, plus
        // 0.5 is 28, so a 28 px radius.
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
    protected void onDraw(Canvas canvas) {
        // The clip uses the path built at the last size change, so it matches the current bounds.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

    private int dp2px(float dp){
        return (int) (scale * dp + 0.5f);
    }

}
