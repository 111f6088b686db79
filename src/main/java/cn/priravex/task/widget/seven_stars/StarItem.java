/*
 * Provides a fixed-size square ImageView whose x and y accessors refer to its center rather than
 * its top-left corner. It also stores a start and a sweep angle for callers to read.
 */
package cn.priravex.task.widget.seven_stars;

import android.content.Context;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarItem extends ImageView {

    public int getWh() {
        return wh;
    }

    /**
     * Side length in pixels for both width and height, fixed at construction.
     */
    private final int wh;
    private Context mContext;
    private int startAngle;
    private int sweepAngle;

    public StarItem(Context mContext) {
        this(mContext, null);
    }

    public StarItem(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;

        float scale = mContext.getResources().getDisplayMetrics().density;
        // 20 dp rounded to whole pixels: at density 3.0 the value 60.5 truncates to 60.
        wh = (int) (20.0f * scale + 0.5f);

        // Params are set here, so the view is wh by wh when a parent adds it without params of its
        // own.
        setLayoutParams(new LinearLayout.LayoutParams(wh,
                wh));
    }

    public void setX(float positionX) {
        // Shifts left by half the side: with wh 60, setX(100) puts the left edge at 70, and getX
        // reports 100 again.
        super.setX(positionX - wh / 2);
    }

    public void setY(float positionY) {
        // This moves up by half the size, and getY adds it back, so getY returns exactly
        // what setY received.
        super.setY(positionY - wh / 2);
    }

    public float getX() {
        return super.getX() + wh / 2;
    }

    public float getY() {
        return super.getY() + wh / 2;
    }

    public void startAnimation(PathMeasure mPathMeasure, final AnimatorUpdateListener mAnimatorUpdateListener) {

    }

    public void startAnimation(PathMeasure mPathMeasure, final AnimatorUpdateAlphListener mAnimatorUpdateAlphListener) {

    }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(boolean over);
    }

    public interface AnimatorUpdateAlphListener {
        void onAlphUpdate(final float Alph);
    }

    /**
     * The angles are only stored and returned here.
     */
    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}
