/*
 * Draws a chart of readings as a smooth curve with a gradient fill beneath it, over a fixed grid
 * of dashed lines labelled 34 to 42 with a ℃ mark. setDate stores the list and asks for a redraw.
 * onDraw then draws the grid, writes screen positions into each point, and passes the list to
 * drawMyPath twice: once for the closed fill outline and once for the curve line. The vertical
 * scale is fixed, since getValue places each unit one 26 dp grid step above the 280 dp baseline,
 * and dip2px turns dp into pixels throughout.
 */
package cn.priravex.custom.curvechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;

import java.util.List;

public class DrawCurveChart extends View {
	float canvasWidth;
	/**
	 * p1 fills the area under the curve with the gradient shader set in onDraw, and p2 strokes the
	 * curve and a lone point.
	 */
	private Paint p, p1, p2;
	private Paint paint;
	private Paint paintZhou;
	private int x0;// X轴的起始位置
	private int y0;// Y轴的起始位置
	private int x00;// Y轴坐标数字起始位置
	private int tvWidth;// 画字的大小
	private List<CPoint> points;// 坐标点数据源
	/**
	 * onDraw recomputes this from the view width and point count, so the value set in init only
	 * holds until the first draw.
	 */
	private float space; // 点之间X轴的间距
	private int xDirection;
	private Canvas canvas;
	private PathEffect effects;
	private int pWidth2;// 线的粗细
	/**
	 * Scales the neighbour differences that become Bezier control offsets in drawMyPath; 0 gives
	 * straight segments and larger values give rounder bends.
	 */
	private float intensity = 0.2f;// 弧度

	private Context mContext;
	private int biaoWidth, biaoHight;// 底线偏移与横线间距

	public DrawCurveChart(Context context) {
		super(context);
		init(context);

	}

	public DrawCurveChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The list is kept by reference, and onDraw writes each point's screen coordinates back into
	 * these same objects.
	 */
	public void setDate(List<CPoint> datas) {
		this.points = datas;
		invalidate();
	}

	private void init(Context context) {
		effects = new DashPathEffect(
				new float[] { 15f, 15f, 15f, 15f }, 1);
		this.canvas = new Canvas();
		mContext = context;
		x0 = dip2px(30f);
		y0 = dip2px(280f);
		x00 = dip2px(0f);
		pWidth2 = dip2px(1f);
		tvWidth = dip2px(13f);
		biaoWidth = dip2px(3);
		biaoHight = dip2px(26);
		space = dip2px(40f);
		xDirection = dip2px(40f);

		// 坐标文字
		paintZhou = new Paint();
		paintZhou.setAntiAlias(true);
		paintZhou.setColor(Color.BLACK);
		paintZhou.setStrokeWidth(pWidth2);
		paintZhou.setStyle(Style.FILL);
		paintZhou.setTextSize(tvWidth);

		// 横线
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffB8B8B8);
		paint.setStrokeWidth(0.8f);
		paint.setStyle(Style.STROKE);
		paint.setTextSize(tvWidth);

		// 折线
		p = new Paint();
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.custom_987de6));
		p.setStrokeWidth(pWidth2);
		p.setStyle(Style.STROKE);
		p.setTextSize(tvWidth);

		// 折线下渐变
		p1 = new Paint();
		p1.setAntiAlias(true);
		p1.setColor(getResources().getColor(R.color.custom_987de6));
		p1.setStrokeWidth(pWidth2);
		p1.setStyle(Style.FILL);
		p1.setTextSize(tvWidth);

		// 曲线及单个圆点
		p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setColor(getResources().getColor(R.color.custom_987de6));
		p2.setStrokeWidth(pWidth2);
		p2.setStyle(Style.STROKE);
		p2.setTextSize(tvWidth);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvasWidth = getWidth();

		// 底部的横线
		paint.setPathEffect(null);
		canvas.drawLine(x0 + biaoWidth, y0 + dip2px(1f), canvasWidth, y0
				+ dip2px(1f), paint);
		Path path = new Path();// 横线条
		// Grid line i sits i * biaoHight above the baseline and is labelled 33 + i, matching
		// getValue, so the labels run from 34 at the bottom to 42 at the top.
		for (int i = 1; i < 10; i++) {
			canvas.drawText(i + 33 + "", x00 + dip2px(10f), y0 - biaoHight * i
					+ dip2px(5f), paintZhou);// y轴数字
			path.moveTo(x0, y0 + dip2px(1f) - biaoHight * i);
			path.lineTo(canvasWidth, y0 + dip2px(1f) - biaoHight * i);
			paint.setPathEffect(effects);
		}
		// 温度
		canvas.drawText("℃", x00 + dip2px(10f), dip2px(30f), paintZhou);
		canvas.drawPath(path, paint);// 绘制横线

		Path path1 = new Path();// 设置渐变色
		Path path2 = new Path();// 折线
		// With no data, only the grid and the axis labels are drawn.
		if (points == null) {
			return;
		}
		for (int i = 0; i < points.size(); i++) {
			float value = points.get(i).getValue();

			// 这是设置X轴坐标间距
			float space0 = (canvasWidth - x0) / 5;
			// With fewer than five points, each point gets an equal slot and sits at its centre;
			// for example, width 1080 px, x0 90 px and three points give space 330 and x values
			// 255, 585 and 915. From five points on, a fifth of the width is held back, with half
			// of it before the first point.
			if (points.size() < 5) {
				space = (canvasWidth - x0) / points.size(); // 点之间X轴的间距
				space0 = space;
			} else {
				space = (canvasWidth - x0 - space0) / points.size(); // 点之间X轴的间距
			}
			CPoint point = points.get(i);
			// 这是设置X轴坐标
			point.setX(x0 + space0 / 2 + i * space);
			// 这是设置Y轴坐标
			point.setY(dip2px(getValue(value)));

			if (i == 0 || i == points.size() - 1) {
				// 底部数字
				canvas.drawText(points.get(i).getData(), x0 + space0 / 2 + i
						* space - dip2px(17f), y0 + dip2px(17f), paintZhou);
				// drawMyPath needs two points, so a single reading is shown here as a 1 px radius
				// dot instead.
				if (points.size() == 1) {
					// 画点
					canvas.drawCircle(point.getX(), point.getY(), 1f, p2);
				}

			}
		}

		// 画曲线
		drawMyPath(path1, points, true);
		drawMyPath(path2, points, false);

		// Fades from the curve colour at the top to 0xFFFFFF, whose zero alpha makes the fill
		// transparent toward the baseline y0.
		Shader mShader = new LinearGradient(0, 0, 0, y0, new int[] {
				getResources().getColor(R.color.custom_987de6), 0xFFFFFF }, null,
				Shader.TileMode.CLAMP);// 一个材质,打造出一个线性梯度沿著一条线。
		p1.setShader(mShader);
		canvas.drawPath(path1, p1);
		canvas.drawPath(path2, p2);

	}

	/*
	 * 根据真实数据换算坐标
	 */
	public float getValue(float num) {
		// Converts a reading to a Y position in dp, with 33 sitting on the 280 dp baseline (y0).
		// For example, 35 gives 280 - 2 * 26 = 228 dp, which onDraw then turns into pixels.
		float mNum = 280 - (num - 33) * 26;
		return mNum;
	}

	private void drawMyPath(Path path, List<CPoint> points, Boolean isTrue) {

		if (points.size() > 1) {
			for (int j = 0; j < points.size(); j++) {
				CPoint point = points.get(j);
				// End points use a one-sided difference to their single neighbour, and inner
				// points use the difference between both neighbours, each scaled by intensity.
				if (j == 0) {
					CPoint next = points.get(j + 1);
					point.dx = ((next.x - point.x) * intensity);
					point.dy = ((next.y - point.y) * intensity);
				} else if (j == points.size() - 1) {
					CPoint prev = points.get(j - 1);
					point.dx = ((point.x - prev.x) * intensity);
					point.dy = ((point.y - prev.y) * intensity);
				} else {
					CPoint next = points.get(j + 1);
					CPoint prev = points.get(j - 1);
					point.dx = ((next.x - prev.x) * intensity);
					point.dy = ((next.y - prev.y) * intensity);
				}
				if (j == 0) {
					// For the fill, the outline rises from the baseline to the first point and
					// later drops back after the last point, so filling shades the region under
					// the curve.
					if (isTrue) {
						path.moveTo(point.x, y0);
						path.lineTo(point.x, point.y);
					} else {
						path.moveTo(point.x, point.y);
					}
				} else {
					CPoint prev = points.get(j - 1);
					// Control points are the previous point pushed forward along its tangent and
					// this point pulled back along its own, so neighbouring segments meet
					// smoothly.
					path.cubicTo(prev.x + prev.dx, prev.y + prev.dy, point.x
							- point.dx, point.y - point.dy, point.x, point.y);
					if (j == points.size() - 1 && isTrue) {
						path.lineTo(point.x, y0);
					}
				}

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Height is fixed at the baseline plus 20 dp for the bottom labels, whatever height the
		// parent offers.
		setMeasuredDimension(widthMeasureSpec, (y0 + dip2px(20f)));

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 30 dp at
		// density 2.75 gives 82.5 + 0.5, so 83 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
