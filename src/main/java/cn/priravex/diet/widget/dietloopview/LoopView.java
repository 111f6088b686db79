/*
 * Wheel View whose scroll state is totalScrollY, in pixels, relative to initPosition. The selected
 * row is initPosition plus totalScrollY / itemHeight, rounded, then wrapped or clamped. Finger
 * scrolls go through a GestureDetector that adds to totalScrollY. On finger up or cancel,
 * smoothScroll schedules a repeating SmoothScrollTimerTask on a single-thread executor, and
 * messages to the main-thread handler redraw and report the selection. The executor is shut down
 * on detach and rebuilt on attach.
 */
package cn.priravex.diet.widget.dietloopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel picker: shows a few rows of text around the selected one, scrolls with the finger and
 * settles on the nearest row (SmoothScrollTimerTask moves it step by step; message 1000 redraws,
 * 3000 ends the scroll and reports the row to the listener). Loops past the ends unless
 * setNotLoop() was called.
 */
public class LoopView extends View {
    private static final int VISIBLE_ROWS = 5;
    /**
     * Package-private, like handler, totalScrollY and cancelFuture, so other classes in this
     * package can reach them.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SELECTED = 3000;

    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int initPosition;
    private int selectedItem;
    /**
     * Pixels scrolled from initPosition, where positive values move toward later rows; it is reset
     * to 0 whenever the items or the position are set.
     */
    int totalScrollY;
    private float itemHeight;
    private OnItemSelectedListener listener;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
     * where invalidate and the listener run.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SELECTED) {
                invalidate();
                // No report is made for an empty list, because getSelectedItem would return 0,
                // which is not a real row.
                if (listener != null && !items.isEmpty()) {
                    listener.onItemSelected(getSelectedItem());
                }
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paintCenter.setColor(0xFF333333);
        paintCenter.setTextSize(18 * density);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(Color.GRAY);
        paintOuter.setTextSize(15 * density);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        itemHeight = 36 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running settle task, so the finger takes over at the
                // current offset.
                cancelFuture();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY += (int) distanceY;
                if (!loop) {
                    // Without looping, scrolling stays between the first and last row: with 10
                    // items, initPosition 3 and itemHeight 100 px, totalScrollY is kept within
                    // [-300, 600].
                    int min = (int) (-initPosition * itemHeight);
                    int max = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        totalScrollY = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setCurrentPosition(int position) {
        // Out-of-range positions are ignored, including every position while the list is empty, so
        // setItems has to come first.
        if (position >= 0 && position < items.size()) {
            initPosition = position;
            totalScrollY = 0;
            selectedItem = position;
            invalidate();
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Example with itemHeight 100: totalScrollY 260 rounds to 3 rows, and with initPosition 8
        // in 10 items that gives 11, which wraps to 1 when looping and clamps to 9 otherwise. The
        // double modulo turns -1 into 9.
        int offset = Math.round(totalScrollY / itemHeight);
        int index = initPosition + offset;
        if (loop) {
            index = ((index % items.size()) + items.size()) % items.size();
        } else {
            index = Math.max(0, Math.min(items.size() - 1, index));
        }
        selectedItem = index;
        return index;
    }

    public String getCurrentItemValue() {
        return items.isEmpty() ? "" : items.get(getSelectedItem());
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    private void smoothScroll() {
        // Picks the shortest move to a row boundary. With itemHeight 100, a remainder of 70
        // becomes -30, so the task is given +30 and goes on to the next row; a remainder of 40
        // stays, and the task is given -40 back.
        int offset = (int) (totalScrollY % itemHeight);
        if (offset > itemHeight / 2) {
            offset = (int) (offset - itemHeight);
        } else if (offset < -itemHeight / 2) {
            offset = (int) (offset + itemHeight);
        }
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, -offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            smoothScroll();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // Splits the offset into whole rows and a pixel remainder: itemHeight 100 and totalScrollY
        // 250 give 2 rows and 50 px, so every row is drawn 50 px higher.
        int offsetRows = (int) (totalScrollY / itemHeight);
        float remainder = totalScrollY % itemHeight;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // One extra row is drawn above and below the visible rows, so a row sliding in is already
        // painted at the edge.
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = initPosition + offsetRows + row;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + row * itemHeight - remainder;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An executor shut down by an earlier detach cannot take tasks, so a reattached view gets
        // a new one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }
}
