/*
 * Draws three translucent circles at fixed fractions of the view's size; each radius scales with
 * the shorter side, so the circles stay round in any aspect ratio.
 */
package cn.priravex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decorative bubbles behind the SuRen sleep screen.
 */
public class SleepBubbleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SleepBubbleView(Context context) {
        this(context, null);
    }

    public SleepBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3300C4BF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // For example, in a 400 by 200 view the shorter side is 200, so this circle sits at (80,
        // 60) with radius 16.
        canvas.drawCircle(w * 0.2f, h * 0.3f, Math.min(w, h) * 0.08f, paint);
        canvas.drawCircle(w * 0.7f, h * 0.6f, Math.min(w, h) * 0.12f, paint);
        canvas.drawCircle(w * 0.5f, h * 0.15f, Math.min(w, h) * 0.05f, paint);
    }
}
