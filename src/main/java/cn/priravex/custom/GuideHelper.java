/*
 * Builds a chain of guide pages, each an inflated layout plus a screen rectangle to highlight, and
 * shows them one after another in a full-screen PopupWindow. guide() creates the helper with its
 * first page, and nextView(), focusePadding(), performClick() and getViewById() all act on the
 * most recently added page, so each must follow the page it targets. show() opens the popup once,
 * and each click on a page's next-action view calls showInternal(), which advances to the next
 * page or dismisses after the last. GuideBgViewGroup is the popup content: it dims the screen
 * except a rounded hole around the current rectangle and draws the page views above that layer.
 */
package cn.priravex.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 链式调用引导帮助类
 */
public class GuideHelper {
    /**
     * Tag for every Log.e message this class writes.
     */
    public final String TAG = "GuideHelper";
    // 标记宿主activity的引用，注意可能存在内存泄漏
    private Activity context;
    // 控制是否显示黑色背景，默认显示
    private boolean blackBg;
    /**
     * Created on the first showInternal() call and reused for every later page; only its children
     * and hole bounds change.
     */
    private GuideBgViewGroup group;
    /**
     * Null before the first page is shown and again after dismiss(); showInternal() uses this to
     * choose between opening page 0 and advancing.
     */
    private PopupWindow popupWindow;
    /**
     * Set by the first show() and never reset, so even after dismiss() later show() calls only log
     * an error.
     */
    private boolean showed = false;
    /**
     * Pages in the order they were added; index is the position of the page on screen.
     */
    private List<GuidePamars> pamars = new ArrayList<>();
    /**
     * Page 0 is read directly when the popup opens; later pages increment index before reading it.
     */
    private int index = 0;

    /**
     * The helper is passed in so a listener can dismiss the guide or look up views.
     */
    public interface OnClickListener {
        void onClick(View view, GuideHelper guideHelper);
    }

    /**
     * One guide page: its inflated layout, the ids of the focused and next-action views, and the
     * highlight rectangle with optional padding.
     */
    public static class GuidePamars {
        /**
         * Inflated as soon as the page is added, so click listeners and view lookups work before
         * show().
         */
        private View layoutView;
        /*** 需要呈现的布局 ***/
        private int layout;
        /*** 需要在屏幕中挖掘出来的view (图片好一点) ***/
        private int focusedViewId;
        /*** 为引导触发next事件的view ***/
        private int nextActionView;
        /*** (x1,y1) 左上角 x1,y1   (x2,y2) 右下角 x2,y2 ***/
        private int x1;
        private int y1;
        private int x2;
        private int y2;
        /*** 相对于基准值(x1,y1,x2,y2) 的四边偏移量 ***/
        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int paddingBottom;

        /**
         * All four paddings start at 0 and change only through the setters, which focusePadding()
         * calls.
         */
        public GuidePamars(int layout, int focusedViewId, int nextActionView, int x1, int y1, int x2, int y2) {
            this.layout = layout;
            this.focusedViewId = focusedViewId;
            this.nextActionView = nextActionView;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public void setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        public View getLayoutView() {
            return layoutView;
        }

        public void setLayoutView(View layoutView) {
            this.layoutView = layoutView;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public int getFocusedViewId() {
            return focusedViewId;
        }

        public void setFocusedViewId(int focusedViewId) {
            this.focusedViewId = focusedViewId;
        }

        public int getNextActionView() {
            return nextActionView;
        }

        public void setNextActionView(int nextActionView) {
            this.nextActionView = nextActionView;
        }

        public int getX1() {
            return x1;
        }

        public void setX1(int x1) {
            this.x1 = x1;
        }

        public int getY1() {
            return y1;
        }

        public void setY1(int y1) {
            this.y1 = y1;
        }

        public int getX2() {
            return x2;
        }

        public void setX2(int x2) {
            this.x2 = x2;
        }

        public int getY2() {
            return y2;
        }

        public void setY2(int y2) {
            this.y2 = y2;
        }
    }

    /**
     * Searches only the last added page's layout; returns null when no page exists or the id is
     * not found there.
     */
    public View getViewById(int viewId) {
        if (pamars.size() == 0) {
            Log.e(TAG, "还未添加任何引导布局");
            return null;
        }
        int size = pamars.size() - 1;
        GuidePamars guidePamars = pamars.get(size);
        View root = guidePamars.getLayoutView();
        return root.findViewById(viewId);
    }


    /**
     * Entry point of the chain, since the constructor is private; it stores the Activity that
     * later pages inflate from and that anchors the popup.
     */
    public static GuideHelper guide(final Activity context, int layoutid, int focusedViewId, int nextActionView, int x1, int y1, int x2, int y2) {
        final GuideHelper guideHelper = new GuideHelper();
        guideHelper.context = context;

        GuidePamars guidePamars = new GuidePamars(layoutid, focusedViewId, nextActionView, x1, y1, x2, y2);

        // Inflated with no parent, so the page root is attached to a parent only when
        // showInternal() adds it to the group.
        guidePamars.setLayoutView(LayoutInflater.from(context).inflate(layoutid, null, false));
        View actionView = guidePamars.layoutView.findViewById(nextActionView);
        // If the layout has no such view, nothing on this page calls showInternal(); it can only
        // be left through dismiss() or a performClick() listener.
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time this runs show() has created popupWindow, so showInternal()
                    // takes its advance branch.
                    guideHelper.showInternal();
                }
            });
        }
        guideHelper.pamars.add(guidePamars);
        return guideHelper;
    }


    /**
     * Must come before show(), because the flag is read only when the first showInternal() call
     * creates the group.
     */
    public GuideHelper noNeedBlackBg() {
        blackBg = false;
        return this;
    }

    /**
     * The dimmed background is on unless noNeedBlackBg() turns it off.
     */
    private GuideHelper(){
        blackBg = true;
    }


    /**
     * setOnClickListener replaces any earlier listener, so passing the page's nextActionView id
     * removes the automatic advance for that view.
     */
    public GuideHelper performClick(int viewId, final OnClickListener listener) {
        if (pamars.size() == 0) {
            Log.e(TAG, "还未添加任何引导布局");
            return this;
        }
        int size = pamars.size() - 1;
        GuidePamars guidePamars = pamars.get(size);
        View root = guidePamars.getLayoutView();
        View view = root.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, GuideHelper.this);
                }
            });
        }
        return this;
    }

    /**
     * 设置最后添加的引导布局中聚焦区域的四边偏移量
     */
    public GuideHelper focusePadding(int paddingleft, int paddingTop, int paddingRight, int paddingBottom) {
        // Padding widens the hole drawn by the group: with x1 = 100 and paddingLeft = 10, the
        // hole's left edge is at 90.
        if (pamars.size() == 0) {
            Log.e(TAG, "还未添加任何引导布局");
            return this;
        }
        int size = pamars.size() - 1;
        GuidePamars guidePamars = pamars.get(size);
        guidePamars.setPaddingLeft(paddingleft);
        guidePamars.setPaddingTop(paddingTop);
        guidePamars.setPaddingRight(paddingRight);
        guidePamars.setPaddingBottom(paddingBottom);
        return this;
    }


    /**
     * Same steps as guide() but appends to this helper's list; it inflates from the Activity
     * stored by guide().
     */
    public GuideHelper nextView(int layoutid, int focusedViewId, int nextActionView, int x1, int y1, int x2, int y2) {
        GuidePamars guidePamars = new GuidePamars(layoutid, focusedViewId, nextActionView, x1, y1, x2, y2);

        guidePamars.setLayoutView(LayoutInflater.from(context).inflate(layoutid, null, false));
        View actionView = guidePamars.layoutView.findViewById(nextActionView);
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInternal();
                }
            });
        }
        pamars.add(guidePamars);

        return this;
    }


    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Acts only while the popup is showing; clearing the pages and index means the same helper
     * cannot show this guide again.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            pamars.clear();
            index = 0;
        }
    }

    public GuideHelper show() {
        if (showed) {
            Log.e(TAG, "GuideHelper只能show一次");
            return GuideHelper.this;
        }
        showed = true;
        showInternal();
        return GuideHelper.this;
    }

    /**
     * With three pages, show() displays page 0, the first next-click sets index to 1, the second
     * to 2, and the third makes index 3, which is not below the size of 3, so the popup is
     * dismissed.
     */
    private GuideHelper showInternal() {
        GuidePamars guidePamars;
        if (this.popupWindow == null) {
            group = new GuideBgViewGroup(context, blackBg);
            guidePamars = pamars.get(0);
            popupWindow = new PopupWindow(group, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Turning off clipping lets the full-screen popup extend past the normal screen
            // bounds.
            popupWindow.setClippingEnabled(false);
        } else {
            if (++index >= pamars.size()) {
                dismiss();
                return GuideHelper.this;
            }
            guidePamars = pamars.get(index);
        }
        // The hole is the rectangle grown once by each padding.
        group.setAX(guidePamars.x1 - guidePamars.paddingLeft, guidePamars.y1 - guidePamars.paddingTop,
                guidePamars.x2 + guidePamars.paddingRight, guidePamars.y2 + guidePamars.paddingBottom);
        View root = guidePamars.getLayoutView();
        // Removes the previous page's root and its moved focused view before the new page is
        // attached.
        group.removeAllViews();
        group.addView(root);

        // 把需要聚焦的图片添加到popupWindow里
        final View focusedView = guidePamars.layoutView.findViewById(guidePamars.focusedViewId);
        // Final copy so the pre-draw listener can read the page.
        final GuidePamars finalGuidePamars = guidePamars;
        // Before each draw the focused view's bounds are forced to the rectangle grown by twice
        // each padding; with x2 = 300 and paddingRight = 10, its right edge becomes 320.
        focusedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Only the right edge is checked: the first pass sets the bounds, and a later pass
                // that finds them already set unregisters the listener after applying the same
                // values again.
                if (focusedView.getRight() == finalGuidePamars.x2 + finalGuidePamars.paddingRight * 2) {
                    focusedView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                int l = finalGuidePamars.x1 - finalGuidePamars.paddingLeft * 2;
                int r = finalGuidePamars.x2 + finalGuidePamars.paddingRight * 2;
                int t = finalGuidePamars.y1 - finalGuidePamars.paddingTop * 2;
                int b = finalGuidePamars.y2 + finalGuidePamars.paddingBottom * 2;
                focusedView.setLeft(l);
                focusedView.setRight(r);
                focusedView.setTop(t);
                focusedView.setBottom(b);

                return true;
            }
        });
        // The focused view is moved out of the page layout into the group itself; if its parent is
        // missing or not a ViewGroup, it stays inside the page layout.
        ViewParent parent = focusedView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(focusedView);
            // By operator precedence the width is (x2 - x1) + 2*paddingRight + 2*paddingLeft: with
            // x1 = 100, x2 = 300 and both paddings 10, that gives 240, the same width the pre-draw
            // listener sets.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    guidePamars.x2 + guidePamars.paddingRight * 2 - guidePamars.x1 + guidePamars.paddingLeft * 2,
                    (guidePamars.y2 + guidePamars.getPaddingBottom() * 2) - guidePamars.y1 + guidePamars.getPaddingTop() * 2);
            // The margins place the view at (x1, y1) without padding, but the pre-draw listener
            // then moves its edges out by twice the padding.
            lp.setMargins(guidePamars.x1, guidePamars.y1, 0, 0);
            group.addView(focusedView, lp);
        }

        // The Activity's decor view provides the window to attach to; with CENTER and zero
        // offsets, the full-size popup covers the screen.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        return GuideHelper.this;
    }


    /**
     * An inner class, so each instance holds a reference to the helper that created it.
     */
    public class GuideBgViewGroup extends FrameLayout {
        private int x1;
        private int x2;
        private int y1;
        private int y2;
        /**
         * This default is always overwritten by the constructor argument.
         */
        private boolean blackBg = true;
        private final Paint paint;

        public GuideBgViewGroup(Context context, boolean blackBg) {
            super(context);
            this.blackBg = blackBg;
            this.paint = new Paint();
        }


        /**
         * Stores the hole bounds and calls invalidate() so the next dispatchDraw() cuts the hole
         * in the new place.
         */
        private void setAX(int x1, int y1, int x2, int y2) {
            this.x1 = x1;
            this.x2 = x2;
            this.y1 = y1;
            this.y2 = y2;
            invalidate();
        }

        /**
         * Overriding dispatchDraw() instead of onDraw() puts the dim layer under the child views,
         * so the page layout and the focused view stay undimmed.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            // 绘制背景
            if (blackBg) {
                Path pathout = new Path();
                pathout.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                Path pathin = new Path();
                RectF rect = new RectF(x1, y1, x2, y2);
                float density = getResources().getDisplayMetrics().density;
                // The corner radius is 5 dp converted to pixels: at density 2 it is 10 px.
                pathin.addRoundRect(rect, 5 * density, 5 * density, Path.Direction.CW);
                Path pathreal = new Path();
                // The difference of the full-view rectangle and the rounded rectangle leaves a
                // dark layer with a clear hole.
                pathreal.op(pathout, pathin, Path.Op.DIFFERENCE);
                // Black with alpha 0xAA, which is 170 of 255, lets the screen below show through.
                paint.setColor(0xAA000000);
                canvas.drawPath(pathreal, paint);
            }
            // 绘制子view
            super.dispatchDraw(canvas);
        }
    }

}
