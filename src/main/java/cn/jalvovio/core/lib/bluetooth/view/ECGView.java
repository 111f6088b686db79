/*
 * Draws a fixed-size ECG chart: a grid of solid and dashed lines, with a polyline of samples on
 * top. init fixes the pixel size (276 by 401 when gap_grid is 10), the vertical centre and the
 * horizontal step per sample, and onMeasure reports that size whatever the parent's specs ask for.
 * setData swaps in the sample list and asks for a redraw, and onDraw then paints the grid first
 * and the wave over it. setEcgDataMax and setEcgDataSize change the scaling, and the change shows
 * at the next draw.
 */
package cn.jalvovio.core.lib.bluetooth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class ECGView extends SurfaceView {

    private int grid_hori, grid_ver;
    private int width, height;
    private float x_grid;
    /**
     * Start coordinate, used both as the left end of the horizontal lines and as the top end of
     * the vertical lines.
     */
    private int xori;
    private float gap_grid;
    private final String backLineColor = "#888888";
    private float cY;
    private List<Float> ecgData = new ArrayList<>();

    /**
     * Sample value that maps to the top edge: a sample equal to it is drawn at y 0, and its
     * negative at the bottom. A value of 0 makes the float division in ecgDataToViewData give
     * infinity or NaN.
     */
    private int ecgDataMax = 2;
    /**
     * Number of samples that span the full width. With 500 samples and a width of 276, each sample
     * moves 0.552 px to the right.
     */
    private float ecgDataSize = 500f;


    public ECGView(Context context) {
        super(context);
        this.setBackgroundColor(Color.WHITE);
        init();
    }

    public ECGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.WHITE);
        init();
    }

    private void init() {

        xori = 0;
        gap_grid = 10;


        // The float cast covers only gap_grid + 1, so width is 11 * 25 + 1 = 276 and height is 10
        // * 40 + 1 = 401. The extra pixel keeps the last grid line at 275 or 400 inside the view.
        width = (int) (gap_grid + 1.0f) * 5 * 5 + 1;
        height = (int) gap_grid * 8 * 5 + 1;
        // 41 horizontal lines fall at y 0..400 and 6 vertical lines at x 0..275, which covers that
        // area.
        grid_hori = 41;
        grid_ver = 6;

        // Integer division gives 200, the zero line of the wave.
        cY = height / 2;
        x_grid = (float) width / ecgDataSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画表格
        DrawGrid(canvas);
        //画波形图
        DrawECGWave(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void DrawGrid(Canvas canvas) {
        //画横线
        float y;
        for (int j = 0; j < grid_hori; j++) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(backLineColor));
            paint.setStrokeWidth(1f);

            y = gap_grid * j;
            Path path = new Path();
            path.moveTo(xori, y);
            path.lineTo(width, y);
            // Every fifth horizontal line (j = 0, 5, ..., 40) stays solid. The others are dashed
            // as 1 px on and 10 px off.
            if (j % 5 != 0) {
                PathEffect effects = new DashPathEffect(new float[]{1, gap_grid}, 0);
                paint.setPathEffect(effects);
            }
            canvas.drawPath(path, paint);
        }

        //画竖线
        float x;
        for (int i = 0; i < grid_ver; i++) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(backLineColor));
            paint.setStrokeWidth(1f);

            // Spacing is gap_grid * 5 + 5 = 55 px, so the lines fall at 0, 55, ..., 275 and the
            // last one meets the width of 276.
            x = gap_grid * i * 5f + i * 5;
            Path path = new Path();
            path.moveTo(x, xori);
            path.lineTo(x, height);
            canvas.drawPath(path, paint);
        }
    }

    private void DrawECGWave(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2.0f);
        Path path = new Path();

        // Each pair of neighbouring samples becomes its own segment, so a list with fewer than two
        // samples draws nothing. Samples past ecgDataSize land beyond the right edge.
        for (int i = 0; i < ecgData.size() - 1; i++) {
            path.moveTo(x_grid * i, cY - ecgDataToViewData(ecgData.get(i)));
            path.lineTo(x_grid * (i + 1), cY - ecgDataToViewData(ecgData.get(i + 1)));
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent's specs produced with the fixed size from init.
        setMeasuredDimension(width, height);


    }

    //心电数据转化为Y轴坐标值
    private float ecgDataToViewData(float ecgData) {
        // Example: with ecgDataMax 2 and cY 200, a sample of 1 maps to 100 and is drawn at y 200 -
        // 100 = 100. Positive values rise above the centre line.
        return (ecgData / ecgDataMax) * cY;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<Float> data) {
        // The list is kept by reference, so later changes to it appear at the next redraw.
        ecgData = data;
        invalidate();
    }

    /**
     * 设置y轴最大值
     *
     * @param ecgDataMax
     */
    public void setEcgDataMax(int ecgDataMax) {
        // No redraw is requested here, so the new scale applies when the view next draws.
        this.ecgDataMax = ecgDataMax;
    }

    /**
     * x轴的数据数量单次最多传入多少数据
     *
     * @param ecgDataSize
     */
    public void setEcgDataSize(float ecgDataSize) {
        this.ecgDataSize = ecgDataSize;
        // Recomputes the per-sample step from the fixed width; for example, 250 samples give 276 /
        // 250 = 1.104 px.
        x_grid = (float) width / ecgDataSize;
    }
}
