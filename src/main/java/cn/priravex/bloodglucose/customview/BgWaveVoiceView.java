/*
 * Draws expanding, fading circles centred in the view, each stored only as its creation time, so
 * every frame derives radius and alpha from its age over duration. onDraw drops circles older than
 * duration and redraws about every 16 ms while any remain; stop() cancels the runnable and clears
 * all circles at once.
 */
package cn.priravex.bloodglucose.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that spread from the centre and fade while the voice input listens. start() adds a new
 * circle every duration/3 ms until stop().
 */
public class BgWaveVoiceView extends View {
    private float initialRadius;
    private float maxRadius;
    /**
     * Lifetime of one circle in ms; with the default 2000 a circle is added every 666 ms (integer
     * division), so about three are visible at once.
     */
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private boolean running;
    /**
     * Not reset by stop(), so a start() soon after a stop() skips its first circle until
     * duration/3 has passed since the last one.
     */
    private long lastCreate;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newCircle();
                postDelayed(this, duration / 3);
            }
        }
    };

    public BgWaveVoiceView(Context context) {
        super(context);
    }

    public BgWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void start() {
        if (!running) {
            running = true;
            // The first pass runs now on the calling thread; later passes are posted to the view's
            // queue.
            creator.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(creator);
        circles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Drops a call that comes less than duration/3 ms after the last circle, so repeated
        // start() calls or runnable passes cannot crowd circles together.
        if (now - lastCreate < duration / 3) {
            return;
        }
        circles.add(now);
        lastCreate = now;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Circles grow until they touch the nearer edge: a 200 x 300 view gives 100.
        maxRadius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha = paint.getAlpha();
        Iterator<Long> iterator = circles.iterator();
        while (iterator.hasNext()) {
            long created = iterator.next();
            // Age as a fraction of duration. With duration 2000 and age 500, this is 0.25; a
            // linear interpolator then gives radius initial + 0.25 of the span and alpha 191.
            float percent = (System.currentTimeMillis() - created) * 1f / duration;
            if (percent >= 1f) {
                iterator.remove();
                continue;
            }
            float value = interpolator.getInterpolation(percent);
            float radius = initialRadius + (maxRadius - initialRadius) * value;
            paint.setAlpha((int) (255 * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        // Restores the alpha set through setColor, since the loop overwrote it for each circle.
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
