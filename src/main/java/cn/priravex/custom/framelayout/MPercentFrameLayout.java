/*
 * A FrameLayout that can set its height from its width using a "w:h" ratio string and can clip its
 * children to a rounded rectangle. The ratio comes from index 0 and the rounding flag from index 1
 * of the FixedProportionView styleable, or from setProportion. onMeasure re-measures with exact
 * specs built from the ratio. onSizeChanged rebuilds the shared mRect and mPath, which
 * dispatchDraw uses to clip whenever the flag is set.
 */
package cn.priravex.custom.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;

public class MPercentFrameLayout extends FrameLayout{
    private String  mProportion;
    private boolean mRectangle;
    private Path mPath;
    private RectF mRect;
    /**
     * Starts at 10, but init replaces it with 10 dp in pixels, so the radius scales with screen
     * density.
     */
    private int currRound = 10;
    private Paint paint;
    public MPercentFrameLayout(Context context) {
        super(context);
        init();
    }

    public MPercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedProportionView);
        // A missing attribute leaves this null, and onMeasure then falls back to normal
        // FrameLayout measuring.
        mProportion = typedArray.getString(0);
        mRectangle = typedArray.getBoolean(1,false);
        typedArray.recycle();

        init();
    }

    private void init() {
        mPath = new Path();
        mRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        currRound = DensityUtil.dip2px(getContext(),10.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSize,childHeightSize;
        // Without a ":" the string is never split, so only ratio-style values change measuring.
        if(TextUtils.isEmpty(mProportion) || !mProportion.contains(":")){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY but returns 0 for
        // UNSPECIFIED, so the width read back here is the parent's offered width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        childWidthSize = getMeasuredWidth();
        childHeightSize = getMeasuredHeight();
        String[] wh = mProportion.split(":");
        float width_pro = Float.parseFloat(wh[0]);
        float height_pro = Float.parseFloat(wh[1]);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Height is width × h / w, truncated; for "16:9" at 1080 px wide, 1080 × 9 / 16 = 607.5
        // gives 607 px. The height from the parent is ignored.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (childWidthSize * height_pro*1.0 / width_pro), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(!mRectangle){
            super.dispatchDraw(canvas);
            return;
        }
        canvas.drawRoundRect(mRect, currRound, currRound, paint);
        canvas.save();
        // save and restore confine the rounded clip to the children's drawing, so later drawing on
        // this canvas is not clipped.
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Without the reset, each size change would add another rounded rectangle to the same
        // path.
        mPath.reset();

        mRect.set(0, 0, w,h);

        mPath.addRoundRect(mRect, currRound, currRound, Path.Direction.CW);

    }

    public void setProportion(String proportion){
        // Returns early only when the new value is non-empty and equal to the current one; null or
        // empty always stores and re-lays out, which restores plain measuring.
        if((!TextUtils.isEmpty(proportion))&&proportion.equals(mProportion)){
            return;
        }
        mProportion = proportion;
        requestLayout();
    }

}
