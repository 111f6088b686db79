/*
 * Draws a round button sized from the view's shorter side. The colour, icon and label can be set
 * from code, and each setter asks for a redraw.
 */
package cn.garrotro.brisavan.sport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round session button (pause / go on): a circle in the theme colour with an icon in its upper
 * part and a short white label below it.
 */
public class ButtonCircleView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap icon;
    private String text = "";

    public ButtonCircleView(Context context) {
        this(context, null);
    }

    public ButtonCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0xFF9880E6);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setImgResource(int resId) {
        // Decodes the resource on the calling thread each time it is called, and the new bitmap
        // replaces the previous one.
        icon = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setText(String text) {
        // Null is stored as an empty string, so onDraw can always pass the text to drawText.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, so a view that is not square still shows a whole
        // circle centred in it.
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);
        if (icon != null) {
            // The icon is a square 0.6 times the radius, sitting just above the centre. With a
            // radius of 100 it is 60 px wide and runs from cy - 60 down to cy.
            float side = r * 0.6f;
            canvas.drawBitmap(icon, null, new RectF(cx - side / 2, cy - side, cx + side / 2, cy), null);
        }
        textPaint.setTextSize(r * 0.3f);
        // The text size is 0.3 times the radius and the baseline sits 0.45 times the radius below
        // the centre, which places the label under the icon. A radius of 100 gives 30 px text at
        // cy + 45.
        canvas.drawText(text, cx, cy + r * 0.45f, textPaint);
    }
}
