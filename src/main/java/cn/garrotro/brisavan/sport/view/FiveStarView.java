/*
 * Builds a star path from the view's size on every onDraw and colours it by the check flag. The
 * setters change a colour or the flag and ask for a redraw, and isCheck reads the flag back.
 */
package cn.garrotro.brisavan.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/** A five-pointed star: filled with the theme colour when checked (a favourite), else grey. */
public class FiveStarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int color = 0xFF9880E6;
    /**
     * The unchecked colour is a see-through light grey until setDefaultColor replaces it.
     */
    private int defaultColor = 0x88EEEEEE;
    private boolean check;

    public FiveStarView(Context context) {
        this(context, null);
    }

    public FiveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** The colour of an unchecked star, given as a colour resource. */
    public void setDefaultColor(int colorRes) {
        // Unlike setColor, this takes a colour resource id. The id is turned into a colour once,
        // against the view's context.
        this.defaultColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCheck(boolean check) {
        this.check = check;
        invalidate();
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // An inner radius of 0.4 times the outer one sets how deep the notches between the points
        // are.
        float inner = outer * 0.4f;
        // The shared path is reset so points from the previous draw do not pile up.
        path.reset();
        // Ten vertices switch between an outer point and an inner notch every 36 degrees, starting
        // at -90 degrees. Because screen y grows downwards, -90 degrees is straight up, so i = 0
        // is the top point (cx, cy - outer) and i = 1 is a notch at -54 degrees.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        paint.setColor(check ? color : defaultColor);
        canvas.drawPath(path, paint);
    }
}
