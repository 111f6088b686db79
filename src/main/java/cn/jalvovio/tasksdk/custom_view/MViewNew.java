/*
 * Draws an animated progress gauge: a closed outline with arcs is stroked, then drawing is clipped
 * to an inset copy of that outline, and a background bitmap, two scrolling sine waves and rising
 * particles are drawn inside before the inset outline is stroked on top. setScal turns the scale
 * into pixel sizes and rebuilds the wave table and both outline paths through updateLayout, and
 * onSizeChanged repeats the rebuild when the width changes. setProgress animates animatedProgress,
 * which drawWaves turns into the height of the wave fill. While animating is true, drawWaves posts
 * a new invalidate every frame, so the waves and particles keep moving.
 */
package cn.jalvovio.tasksdk.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.jalvovio.tasksdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MViewNew extends View {
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint waveFillPaint, waveBackPaint;
    /**
     * Current animated value between the old and new progress; written by the animator and read by
     * drawWaves to place the wave baseline.
     */
    private float animatedProgress;
    private float density;
    private ValueAnimator progressAnimator;
    private int progress = 90;
    private Context context;
    private Shader progressShader;
    /**
     * Y coordinate of the wave baseline, recomputed each frame from animatedProgress and
     * contentHeight.
     */
    private int progressY;
    /**
     * Width in pixels that sizes the wave arrays, bounds particle x positions and serves as the
     * bottom y of the wave fill; starts at 240 until a size is known and is also overwritten from
     * the canvas width in onDraw.
     */
    private int viewWidth = 240;
    /**
     * Pixel sizes derived from scale in setScal; the outline builders and the measure methods read
     * them, so they must be set before updateLayout runs.
     */
    private int contentWidth, contentHeight, offsetX, offsetY, strokeUnit, gap, smallGap;
    Path waveAPath = new Path();
    Path waveBPath = new Path();
    private Path outerPath, innerPath;
    /**
     * Ordered points and arc entries for the two outlines; buildWavePath turns each list into a
     * Path, so the order of entries is the drawing order.
     */
    private List<ArcInfo> outerSegments = new ArrayList<>();
    private List<ArcInfo> innerSegments = new ArrayList<>();

    /**
     * Set to true in the constructor, which keeps drawWaves requesting a new frame after every
     * draw.
     */
    private boolean animating;
    /**
     * True only after setProgress(100); selects the completion gradient instead of the progress
     * gradient for the wave fill.
     */
    private boolean completed = false;
    private float scale = 1.0f;
    private LinearGradient completeGradient;
    private boolean useAltPalette = false;
    int[] completeColors;
    int[] progressColors;

    private int pendingIndex;
    private int animMode;
    private int animTick;

    /**
     * Particle pools: activeParticles are moving and drawn, idleParticles wait to be reused; both
     * start null and are created lazily in spawnParticle.
     */
    private List<Particle> idleParticles, activeParticles;
    private Paint particlePaint;
    private Random random;

    int[] fadeOutColors, fadeInColors;

    public MViewNew(Context context) {
        this(context, null);
    }

    public MViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        // useAltPalette still holds its field value false at this point, so each ternary picks its
        // second color.
        progressColors = new int[]{
                useAltPalette ? getResources().getColor(R.color.sdk_ff00ff00) : getResources().getColor(R.color.sdk_ffa847fa),
                useAltPalette ? getResources().getColor(R.color.sdk_ff00ff00) : getResources().getColor(R.color.sdk_ff17d2f6)
        };
        completeColors = new int[]{
                useAltPalette ? getResources().getColor(R.color.sdk_ff0ff000) : getResources().getColor(R.color.sdk_ff3092f9),
                useAltPalette ? getResources().getColor(R.color.sdk_ff0ff000) : getResources().getColor(R.color.sdk_ff26c2f2)
        };

        activeParticles = null;
        idleParticles = null;
        random = new Random();
        particlePaint = new Paint();

        animTick = 0;

        animMode = 2;

        pendingIndex = -1;

        fadeInColors = new int[]{
                getResources().getColor(R.color.sdk_cfffffff),
                getResources().getColor(R.color.sdk_00ffffff)
        };
        fadeOutColors = new int[]{
                getResources().getColor(R.color.sdk_00ffffff),
                getResources().getColor(R.color.sdk_cfffffff)
        };
        animating = true;

        this.context = context;

        // Reads the optional m_scale attribute, defaulting to 1.0 when the layout does not set it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MViewNew);
        scale = a.getFloat(R.styleable.MViewNew_m_scale, 1.0f);
        a.recycle();

        // density must be set before setScal below, because dpToPx multiplies by it and would
        // otherwise yield 0 for every size.
        density = this.context.getResources().getDisplayMetrics().density;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        waveFillPaint = new Paint();
        waveFillPaint.setStyle(Paint.Style.FILL);

        waveBackPaint = new Paint();
        waveBackPaint.setStyle(Paint.Style.FILL);
        waveBackPaint.setColor(getResources().getColor(R.color.sdk_ff14ffff));
        // Computes all pixel sizes and builds the wave table and both outline paths, so innerPath
        // exists before the first onDraw clips to it.
        setScal(scale);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 2.5 dp at density 2
     * gives 5.0 + 0.5 = 5.5, truncated to 5.
     */
    private int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Rebuilds everything that depends on the sizes; all three steps must run again whenever scale
     * or width changes.
     */
    private void updateLayout() {
        initWaves();
        buildOuterSegments();
        buildInnerSegments();
    }

    /**
     * Starts a new animator from start to end; every update stores the value and posts an
     * invalidate so onDraw redraws with it.
     */
    private void animateProgress(float start, float end, int duration) {
        progressAnimator = ValueAnimator.ofFloat(start, end);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        progressAnimator.start();
    }

    private void drawBackground(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_custom_bg_m);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, rect, null);

    }

    /**
     * Segments without bounds are plain points joined by lines; an entry with bounds is held until
     * the next plain point, and then an arc is drawn instead of a line to that point. The list
     * must not be empty, since its first entry is the starting point.
     */
    private Path buildWavePath(Path wavePath, List<ArcInfo> segments) {
        if (wavePath == null) {
            wavePath = new Path();
        } else {
            wavePath.reset();
        }

        // A segment's index and count serve as its x and y, shifted by the view offsets.
        wavePath.moveTo(offsetX + segments.get(0).index, offsetY + segments.get(0).count);
        ArcInfo lastWithBounds = null;

        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).hasNoBounds()) {

                if (lastWithBounds != null) {
                    RectF bounds = lastWithBounds.getBounds();
                    bounds.offset(offsetX, offsetY);
                    // Path.arcTo takes the oval, a start angle and a sweep angle, so the held
                    // entry's getCenterX() and getCenterY() are used as those two angles; arcTo
                    // joins the current point to the arc start with a line, and the plain point
                    // that triggered it is not drawn separately.
                    wavePath.arcTo(bounds, lastWithBounds.getCenterX(), lastWithBounds.getCenterY());
                    lastWithBounds = null;
                } else {
                    wavePath.lineTo(offsetX + segments.get(i).index, offsetY + segments.get(i).count);
                }
            } else {
                lastWithBounds = segments.get(i);
            }
        }

        return wavePath;
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps contentWidth plus three times offsetX at the given
     * size, and UNSPECIFIED falls back to viewWidth.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(contentWidth + offsetX * 3, size);
            default:
            case MeasureSpec.UNSPECIFIED:
                return viewWidth;
        }
    }

    /**
     * Traces the outer outline clockwise from the lower left; right-side points mirror left-side
     * ones as contentWidth minus their x, so the shape is symmetric around contentWidth / 2. Each
     * arc entry carries its bounding box, start angle, sweep and end point, and the list ends with
     * startPoint again so the path returns to where it began.
     */
    private void buildOuterSegments() {
        outerSegments.clear();

        ArcInfo startPoint = new ArcInfo(gap, contentHeight - (gap * 2));
        ArcInfo topLeft = new ArcInfo(startPoint.index + gap, gap);
        ArcInfo bottomLeft = new ArcInfo(topLeft.index + (gap * 2), topLeft.count);

        // With scale 1 at density 3, contentWidth 420 and strokeUnit 8 give x = 210 - 12 = 198
        // here and 222 for the right-hand point.
        ArcInfo btnOuterLeft = new ArcInfo((contentWidth >> 1) - (3 * strokeUnit / 2), contentHeight * 2 / 3 - gap - (2 * strokeUnit));
        ArcInfo btnOuterRight = new ArcInfo((contentWidth >> 1) + (3 * strokeUnit / 2), contentHeight * 2 / 3 - gap - (2 * strokeUnit));

        ArcInfo bottomRight = new ArcInfo(contentWidth - bottomLeft.index, topLeft.count - (strokeUnit / 2));
        ArcInfo topRight = new ArcInfo(contentWidth - topLeft.index, topLeft.count - (strokeUnit / 2));
        ArcInfo endPoint = new ArcInfo(contentWidth - startPoint.index, startPoint.count);
        ArcInfo bottomRightEnd = new ArcInfo(contentWidth - startPoint.index - (gap * 2), startPoint.count);

        ArcInfo innerRight = new ArcInfo(bottomRightEnd.index - (strokeUnit * 2), btnOuterLeft.count - gap + (strokeUnit * 2));
        ArcInfo innerLeft = new ArcInfo(innerRight.index - (strokeUnit * 2), innerRight.count);
        ArcInfo innerTopLeft = new ArcInfo((contentWidth >> 1) + gap, startPoint.count - (3 * strokeUnit / 2));
        ArcInfo innerTopRight = new ArcInfo((contentWidth >> 1) - gap, innerTopLeft.count);

        ArcInfo outerRight = new ArcInfo(contentWidth - innerLeft.index, innerRight.count);
        ArcInfo outerLeft = new ArcInfo(contentWidth - innerRight.index, innerRight.count);
        ArcInfo startPointEnd = new ArcInfo(startPoint.index + (gap * 2), startPoint.count);

        outerSegments.add(startPoint);
        outerSegments.add(topLeft);
        outerSegments.add(new ArcInfo(new RectF(topLeft.index, topLeft.count - gap, bottomLeft.index, bottomLeft.count + gap), 180, 160, bottomLeft.index, bottomLeft.count));
        outerSegments.add(bottomLeft);
        outerSegments.add(btnOuterLeft);
        outerSegments.add(new ArcInfo(new RectF(btnOuterLeft.index, btnOuterLeft.count - (3 * strokeUnit / 2) - (strokeUnit / 2), btnOuterRight.index, btnOuterRight.count + (3 * strokeUnit / 2) - (strokeUnit / 2)), 150, -120, btnOuterRight.index, btnOuterRight.count));
        outerSegments.add(btnOuterRight);
        outerSegments.add(bottomRight);
        outerSegments.add(new ArcInfo(new RectF(bottomRight.index, bottomRight.count - gap + strokeUnit, topRight.index, topRight.count + gap + strokeUnit), 200, 160, topRight.index, topRight.count));
        outerSegments.add(topRight);
        outerSegments.add(endPoint);
        outerSegments.add(new ArcInfo(new RectF(bottomRightEnd.index, bottomRightEnd.count - gap, endPoint.index, endPoint.count + gap), 0, 180, bottomRightEnd.index, bottomRightEnd.count));
        outerSegments.add(bottomRightEnd);
        outerSegments.add(innerRight);
        outerSegments.add(new ArcInfo(new RectF(innerLeft.index, innerLeft.count - strokeUnit + strokeUnit / 5, innerRight.index, innerRight.count + strokeUnit + strokeUnit / 5), -10, -140, innerLeft.index, innerLeft.count));
        outerSegments.add(innerLeft);
        outerSegments.add(innerTopLeft);
        outerSegments.add(new ArcInfo(new RectF(innerTopRight.index, innerTopRight.count - gap - strokeUnit, innerTopLeft.index, innerTopLeft.count + gap - strokeUnit), 30, 120, innerTopRight.index, innerTopRight.count));
        outerSegments.add(innerTopRight);
        outerSegments.add(outerRight);
        outerSegments.add(new ArcInfo(new RectF(outerLeft.index, outerLeft.count - strokeUnit + strokeUnit / 3, outerRight.index, outerRight.count + strokeUnit + strokeUnit / 3), -30, -150, outerLeft.index, outerLeft.count));
        outerSegments.add(outerLeft);
        outerSegments.add(startPointEnd);
        outerSegments.add(new ArcInfo(new RectF(startPoint.index, startPoint.count - gap, startPointEnd.index, startPointEnd.count + gap), 0, 180, startPoint.index, startPoint.count));
        outerSegments.add(startPoint);
        outerPath = buildWavePath(outerPath, outerSegments);
    }

    /**
     * Resets shader and alpha because strokePaint is shared with drawInnerPath, which leaves alpha
     * at 100.
     */
    private void drawOuterPath(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(null);
        strokePaint.setShader(null);
        strokePaint.setAlpha(255);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(2 * scale));
        strokePaint.setColor(0xFF83F9FF);
        canvas.drawPath(outerPath, strokePaint);
        canvas.restore();
    }

    /**
     * Unlike measureWidth, AT_MOST ignores the given size and always asks for contentHeight plus
     * offsetY.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return contentHeight + offsetY;
            default:
            case MeasureSpec.UNSPECIFIED:
                return contentHeight + offsetY;
        }
    }

    /**
     * Same sequence as buildOuterSegments, with most points moved inward by smallGap, so the
     * result sits just inside the outer outline and is used as the clip for everything drawn
     * inside.
     */
    private void buildInnerSegments() {
        innerSegments.clear();

        ArcInfo startPoint = new ArcInfo(gap + smallGap, contentHeight - (gap * 2) - smallGap);
        ArcInfo topLeft = new ArcInfo(startPoint.index + gap, gap + smallGap);
        ArcInfo bottomLeft = new ArcInfo(topLeft.index + (gap - smallGap) * 2, topLeft.count);

        ArcInfo btnOuterLeft = new ArcInfo((contentWidth >> 1) - (3 * strokeUnit / 2) - smallGap, contentHeight * 2 / 3 - gap + smallGap - (2 * strokeUnit));
        ArcInfo btnOuterRight = new ArcInfo((contentWidth >> 1) + (3 * strokeUnit / 2) + smallGap, contentHeight * 2 / 3 - gap + smallGap - (2 * strokeUnit));

        ArcInfo bottomRight = new ArcInfo(contentWidth - bottomLeft.index, topLeft.count - (strokeUnit / 2));
        ArcInfo topRight = new ArcInfo(contentWidth - topLeft.index, topLeft.count - (strokeUnit / 2));
        ArcInfo endPoint = new ArcInfo(contentWidth - startPoint.index, startPoint.count);
        ArcInfo bottomRightEnd = new ArcInfo(contentWidth - startPoint.index - (gap - smallGap) * 2, startPoint.count - smallGap);

        ArcInfo innerRight = new ArcInfo(bottomRightEnd.index - (strokeUnit * 2) + (smallGap / 2), btnOuterLeft.count - gap - smallGap + (strokeUnit * 2));
        ArcInfo innerLeft = new ArcInfo(innerRight.index - (strokeUnit * 2) - smallGap * 3, innerRight.count);
        ArcInfo innerTopLeft = new ArcInfo((contentWidth >> 1) + gap - smallGap, startPoint.count - (3 * strokeUnit / 2));
        ArcInfo innerTopRight = new ArcInfo((contentWidth >> 1) - gap + smallGap, innerTopLeft.count);

        ArcInfo outerRight = new ArcInfo(contentWidth - innerLeft.index, innerRight.count);
        ArcInfo outerLeft = new ArcInfo(contentWidth - innerRight.index, innerRight.count);
        ArcInfo startPointEnd = new ArcInfo(startPoint.index + (gap - smallGap) * 2, startPoint.count);

        innerSegments.add(startPoint);
        innerSegments.add(topLeft);
        innerSegments.add(new ArcInfo(new RectF(topLeft.index, topLeft.count - gap, bottomLeft.index, bottomLeft.count + gap), 180, 160, bottomLeft.index, bottomLeft.count));
        innerSegments.add(bottomLeft);
        innerSegments.add(btnOuterLeft);
        innerSegments.add(new ArcInfo(new RectF(btnOuterLeft.index, btnOuterLeft.count - (3 * strokeUnit / 2) - (strokeUnit / 2), btnOuterRight.index, btnOuterRight.count + (3 * strokeUnit / 2) - (strokeUnit / 2)), 150, -120, btnOuterRight.index, btnOuterRight.count));
        innerSegments.add(btnOuterRight);
        innerSegments.add(bottomRight);
        innerSegments.add(new ArcInfo(new RectF(bottomRight.index, bottomRight.count - gap + strokeUnit, topRight.index, topRight.count + gap + strokeUnit), 200, 160, topRight.index, topRight.count));
        innerSegments.add(topRight);
        innerSegments.add(endPoint);
        innerSegments.add(new ArcInfo(new RectF(bottomRightEnd.index, bottomRightEnd.count - gap, endPoint.index, endPoint.count + gap), 0, 180, bottomRightEnd.index, bottomRightEnd.count));
        innerSegments.add(bottomRightEnd);
        innerSegments.add(innerRight);
        innerSegments.add(new ArcInfo(new RectF(innerLeft.index, innerLeft.count - strokeUnit, innerRight.index, innerRight.count + strokeUnit), -10, -140, innerLeft.index, innerLeft.count));
        innerSegments.add(innerLeft);
        innerSegments.add(innerTopLeft);
        innerSegments.add(new ArcInfo(new RectF(innerTopRight.index, innerTopRight.count - gap - strokeUnit, innerTopLeft.index, innerTopLeft.count + gap - strokeUnit), 30, 120, innerTopRight.index, innerTopRight.count));
        innerSegments.add(innerTopRight);
        innerSegments.add(outerRight);
        innerSegments.add(new ArcInfo(new RectF(outerLeft.index, outerLeft.count - strokeUnit + strokeUnit / 5, outerRight.index, outerRight.count + strokeUnit + strokeUnit / 5), -30, -150, outerLeft.index, outerLeft.count));
        innerSegments.add(outerLeft);
        innerSegments.add(startPointEnd);
        innerSegments.add(new ArcInfo(new RectF(startPoint.index, startPoint.count - gap, startPointEnd.index, startPointEnd.count + gap), 0, 180, startPoint.index, startPoint.count));
        innerSegments.add(startPoint);
        innerPath = buildWavePath(innerPath, innerSegments);
    }

    private void drawInnerPath(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(null);

        strokePaint.setShader(null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(3 * scale));
        strokePaint.setColor(0xFFFFFFFF);
        // Alpha is set after the color, because setColor also replaces alpha with the color's own
        // 0xFF.
        strokePaint.setAlpha(100);
        canvas.drawPath(innerPath, strokePaint);

        canvas.restore();
    }

    private float[] baseWave, waveA, waveB;
    private float angleStep;
    private int phaseA, phaseB;
    private int phaseStepA, phaseStepB;

    /**
     * Fills baseWave with one sine table whose period is contentWidth / 2 pixels and amplitude 5
     * pixels; for contentWidth 420 one period spans 210 pixels, so step is 2π/210. The arrays are
     * sized by viewWidth as it is at this moment.
     */
    private void initWaves() {
        phaseStepA = dpToPx(0.9f * scale);
        phaseStepB = dpToPx(0.5f * scale);

        baseWave = new float[viewWidth];
        waveA = new float[viewWidth];
        waveB = new float[viewWidth];
        angleStep = (float) ((Math.PI * 2) / (contentWidth / 2));
        int waveHeight = 5;
        for (int i = 0; i < viewWidth; i++) {
            baseWave[i] = (float) (0 + Math.sin(i * angleStep) * waveHeight);
        }

        // Both gradients run vertically from 140 dp down to 30 dp at the horizontal center;
        // setProgress chooses between them through the completed flag.
        completeGradient = new LinearGradient(viewWidth >> 1, dpToPx(140 * scale), viewWidth >> 1, dpToPx(30 * scale), completeColors, null, Shader.TileMode.CLAMP);
        progressShader = new LinearGradient(viewWidth >> 1, dpToPx(140 * scale), viewWidth >> 1, dpToPx(30 * scale), progressColors, null, Shader.TileMode.CLAMP);
    }

    /**
     * Iterates over a copy of activeParticles so that moving a particle to the idle pool inside
     * the loop does not disturb the iteration.
     */
    private void drawParticles(Canvas canvas) {
        canvas.save();

        spawnParticle();

        Iterator iter = new ArrayList(activeParticles).iterator();
        while (iter.hasNext()) {
            Particle p = (Particle) iter.next();
            // A particle whose next step would reach y ≤ 0 is retired to the idle pool instead of
            // being drawn.
            if (p.getY() - p.getSpeed() <= 0) {
                activeParticles.remove(p);
                idleParticles.add(p);
            } else {
                int index = activeParticles.indexOf(p);

                float newX;

                // Clamps x so the whole circle stays between 0 and viewWidth; a drift that would
                // cross an edge pins the center at radius from it.
                if (p.getX() + p.getDrift() <= p.getRadius()) {
                    newX = p.getRadius();
                } else if (p.getX() + p.getDrift() >= viewWidth - p.getRadius()) {
                    newX = viewWidth - p.getRadius();
                } else {
                    newX = p.getX() + p.getDrift();
                }
                p.setX(newX);
                p.setY(p.getY() - p.getSpeed());

                activeParticles.set(index, p);
                canvas.drawCircle(p.getX(), p.getY(), p.getRadius(), particlePaint);
            }
        }

        canvas.restore();
    }

    /**
     * Creates the pools and paint on first use, then on average spawns one particle every five
     * frames, since nextInt(5) ≤ 3 returns early for 4 of the 5 values.
     */
    private void spawnParticle() {
        if (activeParticles == null) {
            particlePaint.reset();
            particlePaint.setColor(getResources().getColor(R.color.sdk_ff14ffff));
            particlePaint.setAlpha(100);
            activeParticles = new ArrayList<Particle>();
        }
        if (idleParticles == null) {
            idleParticles = new ArrayList<Particle>();
        }

        if (random.nextInt(5) <= 3) {
            return;
        }

        if (idleParticles.size() == 0) {
            Particle p = new Particle();
            idleParticles.add(p);
        }

        Particle p = idleParticles.get(0);

        // Particles start at a random x with y equal to viewWidth, which places them at the bottom
        // and lets them rise by their speed each frame.
        p.setX(random.nextInt(viewWidth));
        p.setY((float) viewWidth);
        float s = 0;
        // Retries until the speed is at least 1, giving a value in [1, 4) pixels per frame.
        do {
            s = random.nextFloat() * 4;
        } while (s < 1);

        p.setSpeed(s);
        float d;
        // Drift is redrawn until it is non-zero and then doubled, giving a horizontal step in [-1,
        // 1) excluding 0.
        do {
            d = random.nextFloat() - 0.5f;
        } while (d == 0);
        p.setDrift(d * 2);
        // Radius is 1 to 10 pixels at scale 1; scale must give (int)(scale * 10) ≥ 1, because
        // Random.nextInt needs a positive bound.
        p.setRadius(random.nextInt((int) (scale * 10)) + 1);

        activeParticles.add(p);
        idleParticles.remove(p);
    }

    private void drawWaves(Canvas canvas) {
        copyWaveData();
        canvas.save();

        int viewHeight = contentHeight;
        // Progress below 10 is shown as 10 so the wave never sinks fully out of view.
        float currentProgress = (animatedProgress < 10) ? 10 : animatedProgress;
        // 根据进度计算波浪基线的 Y 坐标
        float shaderOffsetY = viewHeight - viewHeight * (currentProgress / 100);
        // For contentHeight 330 and progress 50 the baseline is 330 - 165 = 165; at the floor of
        // 10 it is 297.
        progressY = (int) shaderOffsetY;
        if (completed) {
            waveFillPaint.setShader(completeGradient);
        } else {
            waveFillPaint.setShader(progressShader);
        }
        waveAPath.reset();
        waveBPath.reset();
        // Both fills start and end at y = viewWidth and are closed, so each wave shape is filled
        // from its curve down to the bottom.
        waveAPath.moveTo(offsetX, viewWidth);
        waveBPath.moveTo(offsetX, viewWidth);
        // Exceptions such as an index past the wave arrays are printed and swallowed, so the
        // partly built path is still closed and drawn.
        try {
            for (int i = 0; i < viewWidth - 10; i++) {
                // 绘制波浪
                waveAPath.lineTo(offsetX + i, progressY - waveA[i]);
                waveBPath.lineTo(offsetX + i, progressY - waveB[i]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        waveAPath.lineTo(offsetX + viewWidth, viewWidth);
        waveBPath.lineTo(offsetX + viewWidth, viewWidth);

        waveAPath.close();
        waveBPath.close();

        // 绘制
        canvas.drawPath(waveBPath, waveBackPaint);
        canvas.drawPath(waveAPath, waveFillPaint);

        // The phases advance by different steps so the two waves drift at different speeds, and
        // each is reset to 0 once it passes the width.
        phaseA += phaseStepA;
        phaseB += phaseStepB;
        if (phaseA >= viewWidth) {
            phaseA = 0;
        }
        if (phaseB > viewWidth) {
            phaseB = 0;
        }

        canvas.restore();

        // Requests the next frame while animating, which is what drives the continuous wave and
        // particle motion.
        if (animating) postInvalidate();
    }

    /**
     * Rotates baseWave left by each phase: for a table of 240 and phaseA 3, waveA[0..236] takes
     * baseWave[3..239] and waveA[237..239] takes baseWave[0..2]. A phase beyond the table leaves
     * the arrays unchanged, and any copy error is ignored.
     */
    private void copyWaveData() {
        try {
            int tailA = baseWave.length - phaseA;
            if (tailA < 0) return;
            System.arraycopy(baseWave, phaseA, waveA, 0, tailA);
            System.arraycopy(baseWave, 0, waveA, tailA, phaseA);

            int tailB = baseWave.length - phaseB;
            if (tailB < 0) return;
            System.arraycopy(baseWave, phaseB, waveB, 0, tailB);
            System.arraycopy(baseWave, 0, waveB, tailB, phaseB);
        } catch (Throwable e) {

        }
    }

    /**
     * A value of 100 marks completion and switches the fill gradient; every call animates from the
     * currently shown value to the new one over 500 ms.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progress == 100) {
            completed = true;
            animMode = 2;
            animTick = 0;
        } else {
            completed = false;
            animMode = 0;
            animTick = 0;
        }
        animateProgress(animatedProgress, progress, 500);
    }

    public int getProgressValue() {
        return progress;
    }

    /**
     * The outer outline is stroked before the clip so it is not cut off; everything after clipPath
     * is confined to the inner outline, with its stroke drawn last on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = canvas.getWidth();
        drawOuterPath(canvas);
        canvas.clipPath(innerPath);
        drawBackground(canvas);
        drawWaves(canvas);
        drawParticles(canvas);
        drawInnerPath(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Layout is rebuilt only when the width differs from the current viewWidth; a change of height
     * alone keeps the old geometry.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewWidth != w) {
            viewWidth = w;
            updateLayout();
        }
    }

    /**
     * Converts each base dp size times scale to pixels and rebuilds layout; at scale 1 and density
     * 3 this gives contentWidth 420, contentHeight 330, strokeUnit 8, gap 30 and smallGap 2.
     */
    public void setScal(float scale) {
        this.scale = scale;
        contentWidth = dpToPx(140 * scale);
        contentHeight = dpToPx(110 * scale);
        offsetY = dpToPx(0 * scale);
        offsetX = dpToPx(0 * scale);
        strokeUnit = dpToPx(2.5f * scale);
        gap = dpToPx(10 * scale);
        smallGap = dpToPx(0.5f * scale);
        updateLayout();
    }
}
