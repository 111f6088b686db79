/*
 * Vertical wheel picker. The selected item is positon shifted by totalScrollY rounded to whole
 * rows, wrapped around in loop mode and clamped otherwise. Drags change totalScrollY directly;
 * flings and taps start a task on a fresh Timer ticking every 10 ms. A release with no timer
 * running starts the snap task. Creating a Timer, a new touch and detaching each cancel the
 * running one, so at most one exists at a time.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择控件：上下拖动、惯性滚动，停下后吸附到最近一项并回调选中位置
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    List<String> arrayList = new ArrayList<>();
    boolean isLoop = true;
    /** 行高 = spacingMultiplier * textHeight */
    float spacingMultiplier = 2.0F;
    int textHeight;
    /** 初始位置，totalScrollY为0时居中的一项 */
    int positon;
    /**
     * Scroll distance in pixels away from the positon row; positive values move toward later
     * items.
     */
    int totalScrollY;
    final MessageHandler handler;

    private boolean drawRect;
    private LoopListener loopListener;
    private Timer mTimer;
    private final GestureDetector gestureDetector;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paintCenter.setColor(0xFF333333);
        paintCenter.setTextSize(18 * density);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(0xFFAFAFAF);
        paintOuter.setTextSize(16 * density);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xFFDDDDDD);
        paintLine.setStrokeWidth(density);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        handler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the finger's upward travel since the last event, so dragging up
                // advances to later items.
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    float itemHeight = getItemHeight();
                    int top = (int) (-positon * itemHeight);
                    int bottom = (int) ((arrayList.size() - 1 - positon) * itemHeight);
                    // Without looping, the scroll is held between the first and last item: size
                    // 10, positon 3 and a row height of 60 allow -180..360.
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // newTimer() runs while the argument is built, so mTimer already exists when
                // startTimer schedules on it.
                startTimer(new LoopTimerTask(LoopView.this, velocityY, newTimer()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts the rows between the tap and the centre line: a height of 300, a row
                // height of 60 and a tap at y = 260 give round(110 / 60) = 2 rows below the
                // selection.
                int rows = Math.round((e.getY() - getHeight() / 2F) / getItemHeight());
                int target = getSelectItem(LoopView.this) + rows;
                if (!isLoop) {
                    target = Math.max(0, Math.min(arrayList.size() - 1, target));
                }
                startTimer(new MyTimerTask(LoopView.this, target, newTimer()));
                return true;
            }
        });
    }

    float getItemHeight() {
        return spacingMultiplier * textHeight;
    }

    /*------------------------------ 对外方法 ------------------------------*/

    public void setArrayList(List<String> list) {
        // Keeps the current index across a list change, clamped into the new list. An empty new
        // list gives 0, since min(current, -1) is then raised to 0.
        int current = arrayList.isEmpty() ? positon : getSelectItem(this);
        arrayList = list == null ? new ArrayList<String>() : list;
        positon = Math.max(0, Math.min(current, arrayList.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    /** 选中区域上下画分割线 */
    public void setRect() {
        drawRect = true;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.loopListener = listener;
    }

    public void setCurrentItem(int position) {
        setCurrentItemNotNotify(position);
        if (loopListener != null && !arrayList.isEmpty()) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    public void setCurrentItemNotNotify(int position) {
        cancelTimer();
        if (position < 0) position = 0;
        // With an empty list only negative positions are corrected, so set the position after the
        // list.
        if (!arrayList.isEmpty() && position >= arrayList.size()) position = arrayList.size() - 1;
        positon = position;
        totalScrollY = 0;
        invalidate();
    }

    /** 选中项文字颜色 */
    public void setCenterTextColor(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    /** 文字大小（sp），行高随之改变 */
    public void setTextSize(float sp) {
        float size = sp * getResources().getDisplayMetrics().scaledDensity;
        paintCenter.setTextSize(size);
        // Non-centre rows use 0.9 of the centre size. textHeight follows the centre paint, and
        // requestLayout is needed because the measured height depends on it.
        paintOuter.setTextSize(size * 0.9f);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        requestLayout();
        invalidate();
    }

    /** 当前选中的位置 */
    public int getSelectedIndex() {
        return getSelectItem(this);
    }

    public String getCurrentItemValue() {
        if (arrayList.isEmpty()) return "";
        return arrayList.get(getSelectItem(this));
    }

    /*------------------------------ 滚动 ------------------------------*/

    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) return 0;
        // Rounds to the nearest row: a row height of 60, positon 2 and totalScrollY 95 give 2 +
        // round(1.58) = 4.
        int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.getItemHeight());
        if (loopView.isLoop) {
            // Modulo that wraps negatives to the end, so with size 5, -1 becomes 4.
            index = ((index % size) + size) % size;
        } else {
            index = Math.max(0, Math.min(size - 1, index));
        }
        return index;
    }

    /** 惯性滚动或点击滚动结束：吸附到最近的一项 */
    static void onScrollStopped(LoopView loopView) {
        // The part of a row left over after whole rows, carrying the sign of totalScrollY: 95 with
        // a row height of 60 gives 35. It seeds the snap task.
        int offset = (int) (loopView.totalScrollY % loopView.getItemHeight());
        loopView.startTimer(new MTimer(loopView, offset, loopView.newTimer()));
    }

    /** 吸附完成：回调选中项 */
    void onSettled() {
        invalidate();
        if (loopListener != null && !arrayList.isEmpty()) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    private Timer newTimer() {
        cancelTimer();
        mTimer = new Timer();
        return mTimer;
    }

    private void startTimer(java.util.TimerTask task) {
        // Runs the task at once and then every 10 ms on the timer's background thread.
        mTimer.schedule(task, 0L, 10L);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector handles the release first, so a fling or tap on it has already set mTimer
        // and this snap is skipped. Only a release with no timer running, such as the end of a
        // slow drag, snaps here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTimer == null) {
            onScrollStopped(this);
        }
        return handled || super.onTouchEvent(event);
    }

    /*------------------------------ 测量与绘制 ------------------------------*/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows high plus padding. The width is the widest item in the centre paint, plus
        // padding and one textHeight of margin.
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        for (String s : arrayList) {
            width = Math.max(width, (int) paintCenter.measureText(s == null ? "" : s));
        }
        width += getPaddingLeft() + getPaddingRight() + textHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2F;
        if (drawRect) {
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        }
        int size = arrayList.size();
        if (size == 0) return;
        // Whole rows scrolled (truncated); the leftover pixels shift every row up together.
        int offsetRows = (int) (totalScrollY / itemHeight);
        float remainder = totalScrollY % itemHeight;
        float x = getWidth() / 2F;
        // Draws rows -3..3, one more on each side than the five visible, so rows at the edges are
        // still drawn while partly scrolled.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = positon + offsetRows + row;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + row * itemHeight - remainder;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            String text = arrayList.get(index);
            // Subtracting (descent + ascent) / 2 centres the text vertically on y, since ascent is
            // negative.
            canvas.drawText(text == null ? "" : text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no task keeps ticking after the view leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
