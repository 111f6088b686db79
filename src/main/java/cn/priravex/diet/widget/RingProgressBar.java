/*
 * Draws a full background circle with a progress arc over it that starts at the top and sweeps
 * clockwise by 360 times the rate. Attributes set the stroke width and radius, onMeasure fixes the
 * size and arc rectangle, and setRate stores a new rate and requests a redraw.
 */
package cn.priravex.diet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;

public class RingProgressBar extends View {

   private int bgRingColor = 0xFFF2F2F2 ;
   private int ringColor = 0xFF68BD49 ;

    private float ringBouds  = 10f;

    private float mRate = 0.5f;

    /**
     * These defaults stay for any non-exact measure mode, because onMeasure replaces them only
     * under EXACTLY.
     */
    private int mHeight = 200;
    private int mWidth = 200;

    private RectF mArcRectf;
    private float mRaduis = 100f;

    private Paint paint;
    private Paint bgpaint;


    public RingProgressBar(Context context) {
        super(context);
        init(null, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int wmode = MeasureSpec.getMode(widthMeasureSpec);

        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);

        if( wmode == MeasureSpec.EXACTLY){
            mWidth = wsize;
        }
        if( hmode == MeasureSpec.EXACTLY){
            mHeight = hsize;
        }
        setMeasuredDimension(mWidth,mHeight);
        // The inset by ringBouds gives the arc the same radius as the background circle, mRaduis -
        // ringBouds. With the 200 px defaults the rectangle spans 10 to 190, the radius is 90, and
        // the stroke covers 85 to 95 from the centre.
        mArcRectf = new RectF(mWidth/2-mRaduis+ringBouds, mHeight/2-mRaduis+ringBouds,
                mWidth/2+mRaduis-ringBouds,mHeight/2+mRaduis-ringBouds);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // The one-argument constructor passes null, which keeps the default width and radius; the
        // colours have no attributes and stay fixed.
        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RingProgressBar,defStyleAttr,0);
            ringBouds = typedArray.getDimension(R.styleable.RingProgressBar_ringbouds, ringBouds);
            mRaduis = typedArray.getDimension(R.styleable.RingProgressBar_radius, mRaduis);
            typedArray.recycle();
        }

        bgpaint= new Paint();
        bgpaint.setAntiAlias(true);
        bgpaint.setColor(bgRingColor);
        bgpaint.setStrokeWidth(ringBouds);
        bgpaint.setStyle(Paint.Style.STROKE);

        paint= new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        paint.setStrokeWidth(ringBouds);
        paint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle( mWidth/2,  mHeight/2,  mRaduis-ringBouds, bgpaint);
        // Drawn after the circle so that the progress covers the background.
        canvas.drawArc(mArcRectf, 270, 360*mRate, false, paint);

    }
    /**
     * The rate is used as given: 0.5 draws 180 degrees, 1 a full circle, and a negative rate
     * sweeps counterclockwise.
     */
    public void  setRate(float rate){
        mRate = rate;
        postInvalidate();
    }
}
