/*
 * Draws two concentric rings, an outer dashed one for the low value and an inner solid one for the
 * high value. Each ring carries an arc from the top sweeping 1.2 degrees per unit, so 300 fills
 * the circle. setHighValue and setLowValue store a value and redraw. anim replays both from 0 to
 * their stored values, so the values must be set before calling it, and onMeasure sizes the rings
 * from the view's width.
 */
package cn.priravex.bloodpressure.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;

public class BpDoubleCircleBar extends View {

	private SweepGradient high_sweepGradient;
	private SweepGradient low_sweepGradient;

	private RectF high_rect = new RectF();
	private RectF low_rect = new RectF();

	private int width;
	private int height;
	private int innerRadius;
	private int cx, cy;

	private int radius;

	private int stokeWidth;

	private Paint low_paint;
	private Paint high_paint;
	private Paint low_bg_paint;
	private Paint high_bg_paint;

	private float high;
	private float low;

	//进度圆弧默认的起始角度；270
	private float startAngle = 270;

	private Context mContext;

	public BpDoubleCircleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public BpDoubleCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BpDoubleCircleBar(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {

		stokeWidth = dip2px(mContext,10);

		low_bg_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		low_bg_paint.setStyle(Paint.Style.STROKE);
		low_bg_paint.setStrokeWidth(stokeWidth);
		low_bg_paint.setColor(getResources().getColor(R.color.bp_high_bg));
		// Dash pattern of 5 px on, 5 px off for the outer background ring.
		PathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
		low_bg_paint.setPathEffect(effect);

		low_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		low_paint.setStyle(Paint.Style.STROKE);
		low_paint.setStrokeWidth(stokeWidth);
		low_paint.setColor(getResources().getColor(R.color.bp_high_bg));
		low_paint.setStrokeCap(Paint.Cap.ROUND);

		high_bg_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		high_bg_paint.setStyle(Paint.Style.STROKE);
		high_bg_paint.setStrokeWidth(stokeWidth);
		high_bg_paint.setColor(getResources().getColor(R.color.bp_high_bg));

		high_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		high_paint.setStyle(Paint.Style.STROKE);
		high_paint.setStrokeWidth(stokeWidth);
		high_paint.setColor(getResources().getColor(R.color.bp_high_bg));
		high_paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawCircle(cx, cy, radius, low_bg_paint);

		canvas.drawCircle(cx, cy, innerRadius, high_bg_paint);

		// The sweep is value * 1.2 degrees starting at 270, which is the top in canvas angles: a
		// low value of 80 draws 96 degrees clockwise.
		canvas.drawArc(low_rect, startAngle, low * 1.2f, false, low_paint);

		canvas.drawArc(high_rect, startAngle, high * 1.2f, false, high_paint);
	
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getMeasuredWidth();
		height = getMeasuredHeight();

		// The outer radius leaves 10 dp at the side, and innerRadius is one stroke width less, so
		// with both strokes at 10 dp the two rings touch edge to edge.
		radius = width / 2 - dip2px(mContext,10);

		innerRadius = radius - stokeWidth;
		cx = width / 2;
		cy = height / 2;

		low_rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		high_rect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
	}


	public void setHighValue(float p){
		high = p;
		invalidate();
	}

	public void setLowValue(float p){
		low = p;
		invalidate();
	}

	/**
	 * The new colour shows on the next redraw; these setters do not invalidate.
	 */
	public void setHighPaintColor(int color){
		high_paint.setColor(color);
	}

	public void setLowPaintColor(int color){
		low_paint.setColor(color);
	}

	public void anim(){

		AnimatorSet set = new AnimatorSet();

		// ObjectAnimator calls setHighValue and setLowValue through the property names. Both
		// values animate from 0 to their current targets over 1500 ms, and each step redraws
		// through the setter.
		ObjectAnimator higha = ObjectAnimator.
				ofFloat(this, "highValue", new float[]{0, high});
		higha.setDuration(1500);

		ObjectAnimator lowa = ObjectAnimator.
				ofFloat(this, "lowValue", new float[]{0, low});
		lowa.setDuration(1500);

		set.playTogether(higha, lowa);
		set.start();

	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
		// gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

}
