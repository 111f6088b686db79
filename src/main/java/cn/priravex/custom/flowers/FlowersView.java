/*
 * Shows an animated shower of falling flowers. The constructors decode a fixed bitmap set. The
 * first size change seeds six Flower objects, then posts further batches of six 400 ms apart on
 * the main handler, 60 flowers in all. The first onDraw starts a background control thread that
 * moves every flower about every 10 ms and calls postInvalidate, so later onDraw calls paint
 * current positions. The flowers list is locked while adding and moving, and isRun plus the thread
 * reference let the loop stop once the view is detached.
 */
package cn.priravex.custom.flowers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.priravex.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class FlowersView extends View {
    List<Bitmap> bitmaps = new ArrayList<>();
    ArrayList<Flower> flowers = new ArrayList<>();
    private volatile control thread;
    private volatile boolean isRun = true;
    private boolean isAdding = false;
    private boolean isAddOver = false;
    //随着开启时间增加飞花数量

    Handler handler = new Handler();

    public FlowersView(Context context) {
        super(context);
        init(context);
    }

    public FlowersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower1));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower2));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower3));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower4));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower5));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower6));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower7));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower8));
        // flower8 and flower1 each appear twice among the ten entries, so each is picked with
        // chance 2/10 against 1/10 for the others.
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower8));
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.custom_flower1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // isAddOver turns true on the first call, so later size changes add no flowers and
        // existing ones keep the first width and height.
        if (!isAddOver) {
            addFlowers(0, w, h);
        }
    }

    private void addFlowers(final int times, final int w, final int h) {
        isAdding = true;//标记开始添加
        isAddOver = true;
        // times runs 0 through 9, giving ten batches; the call with times 10 schedules nothing
        // more.
        if (times < 10) {//次数控制
            synchronized (flowers) {
                for (int i = 0; i < 6; i++) {
                    Flower flower = new Flower(bitmaps);
                    // configure takes height before width, hence the swapped order.
                    flower.configure(h, w);
                    flowers.add(flower);
                }
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFlowers(times + 1, w, h);
                }
            }, 400);
        }

        isAdding = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw only starts the animation thread and paints nothing; every later draw
        // paints the flowers.
        if (thread == null) {
            thread = new control();
            thread.start();
        } else {
            this.drawsub(canvas);
        }
    }

    private void drawsub(Canvas canvas) {
        if (isAdding) return;

        for (Flower item : flowers) {
            item.draw(canvas);
        }
    }

    private void move() {
        if (isAdding) return;
        synchronized (flowers) {
            for (Flower item : flowers) {
                item.move();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRun = false;
        // Clearing the reference ends the old loop through its thread == this check and lets the
        // next onDraw start a fresh thread.
        thread = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isRun = true;
    }

    @SuppressWarnings("all")
    public class control extends Thread {
        public void run() {
            // The loop runs only while the view is attached and this thread is still the current
            // one.
            while (isRun && thread == this) {
                if (!isAdding) {
                    move();
                }
                // postInvalidate is used because this runs off the main thread.
                postInvalidate();
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
