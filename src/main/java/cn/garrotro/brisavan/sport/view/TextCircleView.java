/*
 * Paints a circle that fills the view's shorter side and puts text in its middle, with the text
 * size scaling with the radius. The colour and text setters both ask for a redraw.
 */
package cn.garrotro.brisavan.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A filled circle in the theme colour with a short white text in its middle (the GO button). */
public class TextCircleView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextCircleView(Context context) {
        this(context, null);
    }

    public TextCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0xFF9880E6);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        // Null is stored as an empty string, so drawText always gets a string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);
        // The text size is 0.6 times the radius, so a view 200 px across gets 60 px text.
        textPaint.setTextSize(r * 0.6f);
        // Moves the baseline down by half of (ascent + descent). Since ascent is negative, this
        // centres the glyphs vertically. For example, ascent -40 and descent 10 put the baseline
        // 15 px below the centre.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
