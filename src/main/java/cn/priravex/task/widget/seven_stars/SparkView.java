/*
 * Runs a full-screen transparent SurfaceView whose own thread keeps clearing the surface and
 * asking SparkManager to draw sparks at the last touch point, about every 30 ms. The surface
 * callbacks start that thread when the surface is created and join it when it is destroyed. touch
 * and touchOver set the position, the spark type and the manager's active flag that the loop
 * reads, and touchOver also ends the loop, at once or after three seconds.
 */
package cn.priravex.task.widget.seven_stars;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SparkView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Canvas mCanvas;
    private SurfaceHolder mHolder;
    private Thread mCurThread;
    private volatile boolean isRun;
    private double X, Y;
    private int mSparkType;
    private SparkManager sparkManager;
    /**
     * Screen size in pixels, static, so every instance shares whatever init last wrote.
     */
    public static int WIDTH;
    public static int HEIGHT;

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SparkView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        sparkManager = new SparkManager();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Kept above the window and translucent, so cleared pixels show what lies beneath.
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void run() {
        drawSpark();
    }

    public void drawSpark() {
        drawSpark2(new int[80][10]);
    }


    public void drawSpark2(int[][] test) {
        while (isRun) {
            long start = System.currentTimeMillis();
            try {
                mCanvas = mHolder.lockCanvas();
                if (mCanvas != null) {
                    synchronized (mHolder) {
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (sparkManager != null) {
                            // One call per row of the grid. In type 1 each row also draws on the
                            // top edge, spread evenly across the width; row 40 of 80 lands at
                            // WIDTH / 2.
                            for (int i = 0; i < test.length; i++) {
                                sparkManager.drawSpark(mCanvas, (int) X, (int) Y, test[i]);
                                if (mSparkType == 1) {
                                    sparkManager.drawSpark(mCanvas, (WIDTH * i) / test.length, 0, test[i], true);
                                }
                            }
                        }
                        mHolder.unlockCanvasAndPost(mCanvas);
                    }
                }
                // sleep for the rest of the 30 ms frame
                Thread.sleep(Math.max(0, 30 - (System.currentTimeMillis() - start)));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Marks the manager active and sets the point and type that the render loop uses on its next
     * frame.
     */
    public void touch(float x, float y, int type) {
        sparkManager.isActive = true;
        mSparkType = type;
        X = x;
        Y = y;
    }

    /**
     * Type 0 hides the view and ends the loop now, type 1 does both after 3000 ms, and any other
     * value only deactivates the manager.
     */
    public void touchOver(int type) {
        mSparkType = 0;
        sparkManager.isActive = false;
        switch (type) {
            case 0:
                setVisibility(View.GONE);
                isRun = false;
                break;
            case 1:
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                        isRun = false;
                    }
                }, 3000);
                break;
        }

    }

    public boolean isActive() {
        return sparkManager.isActive;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        // Clears the surface once so it starts out transparent.
        drawBackgound();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        isRun = true;

        // A new thread starts only when none is alive, so a quick re-create does not run two
        // loops.
        if (mCurThread == null || !mCurThread.isAlive()) {
            mCurThread = new Thread(this);
            mCurThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // The loop ends after its current frame; the thread is joined before the surface goes.
        isRun = false;
        if (mCurThread != null) {
            boolean interrupted = false;
            while (mCurThread.isAlive()) {
                try {
                    mCurThread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            mCurThread = null;
        }
    }

    private void drawBackgound() {
        mCanvas = mHolder.lockCanvas();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mHolder.unlockCanvasAndPost(mCanvas);
    }
}
