/*
 * Builds a title bar from three horizontal groups (left, center, right) and a one-pixel bottom
 * divider. Each action supplies its own view through createView, and addAction pads it, wires its
 * click and places it in a group. Image actions use WordImageView, which wraps itself with a label
 * in a FrameLayout when constructed. The groups therefore hold that frame, while the add methods
 * and getters hand back the image inside it. Indices passed to the get and remove methods count
 * group children, one per action.
 */
package cn.priravex.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;

/**
 * 标题栏：左、中、右三组动作（图片或文字）和底部分割线
 */
public class MTitleBarView extends RelativeLayout {

    private final LinearLayout leftLayout;
    private final LinearLayout centerLayout;
    private final LinearLayout rightLayout;
    private final View divider;

    public MTitleBarView(Context context) {
        this(context, null);
    }

    public MTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftLayout = newGroup(context);
        centerLayout = newGroup(context);
        rightLayout = newGroup(context);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));

        LayoutParams lpLeft = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lpLeft);
        LayoutParams lpRight = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lpRight);
        // The center group is added after both side groups, so a long title that overlaps them
        // draws on top; the divider, added last, draws over everything at the bottom edge.
        LayoutParams lpCenter = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpCenter.addRule(CENTER_IN_PARENT);
        addView(centerLayout, lpCenter);
        // Height 1 is in pixels, not dp; setDividerHeight can change it later.
        LayoutParams lpDivider = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lpDivider.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lpDivider);
    }

    private static LinearLayout newGroup(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    private int dp(float value) {
        // Truncates toward zero: 12dp at density 2.625 is 31.5 and becomes 31 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /*------------------------------ 动作 ------------------------------*/

    public View addLeftAction(Action action) {
        return addAction(leftLayout, action);
    }

    public View addCenterAction(Action action) {
        return addAction(centerLayout, action);
    }

    public View addRightAction(Action action) {
        return addAction(rightLayout, action);
    }

    private View addAction(LinearLayout group, final Action action) {
        if (action == null) return null;
        View view = action.createView(getContext());
        // A padding of -1, the default, means 12dp on each side; any value from 0 up is taken as
        // pixels, so 0 removes horizontal padding.
        int padding = action.padding >= 0 ? action.padding : dp(12);
        // The bottom padding is kept because WordImageView has already set it in createView to
        // leave room for its label.
        view.setPadding(padding, 0, padding, view.getPaddingBottom());
        // For an image view this listener lands on its FrameLayout, because WordImageView forwards
        // setOnClickListener to its parent.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // A WordImageView already sits in its FrameLayout, so the frame is what joins the group;
        // the returned view is still the image or text view.
        View child = view.getParent() != null ? (View) view.getParent() : view;
        group.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public View addLeftImg(int resId, OnClickListener listener) {
        // performAction is empty here because addListenerAction replaces the click handler set in
        // addAction with the given listener.
        return addListenerAction(leftLayout, new ImageAction(resId) {
            @Override
            public void performAction(View view) {
            }
        }, listener);
    }

    public View addRightImg(int resId, OnClickListener listener) {
        return addListenerAction(rightLayout, new ImageAction(resId) {
            @Override
            public void performAction(View view) {
            }
        }, listener);
    }

    public View addRightText(String text, OnClickListener listener) {
        return addListenerAction(rightLayout, new TextAction(text) {
            @Override
            public void performAction(View view) {
            }
        }, listener);
    }

    private View addListenerAction(LinearLayout group, Action action, OnClickListener listener) {
        View view = addAction(group, action);
        // Replaces the listener that addAction set, so the action's performAction no longer runs;
        // a null listener removes the click handler.
        view.setOnClickListener(listener);
        return view;
    }

    public View getLeftViewAt(int index) {
        // An out-of-range index gives null, since getChildAt returns null and actionView passes it
        // through.
        return actionView(leftLayout.getChildAt(index));
    }

    public View getCenterViewAt(int index) {
        return actionView(centerLayout.getChildAt(index));
    }

    /** 图片动作连同文字放在一个 FrameLayout 里，取动作时取其中的图片 */
    private static View actionView(View child) {
        return child instanceof FrameLayout ? ((FrameLayout) child).getChildAt(0) : child;
    }

    public void removeLeftActionAt(int index) {
        // Out-of-range indices are ignored; removing a frame removes its image and label together.
        if (index >= 0 && index < leftLayout.getChildCount()) leftLayout.removeViewAt(index);
    }

    public void removeCenterActionAt(int index) {
        if (index >= 0 && index < centerLayout.getChildCount()) centerLayout.removeViewAt(index);
    }

    public void removeAllActions() {
        leftLayout.removeAllViews();
        centerLayout.removeAllViews();
        rightLayout.removeAllViews();
    }

    /*------------------------------ 标题与分割线 ------------------------------*/

    public View setTitleText(String title) {
        // Only a plain TextView as the first center child is reused; an image action's FrameLayout
        // fails this check, so the whole center group is cleared and replaced by a new title.
        View first = centerLayout.getChildAt(0);
        if (first instanceof TextView) {
            ((TextView) first).setText(title);
            return first;
        }
        centerLayout.removeAllViews();
        return addCenterAction(new TextAction(title) {
            @Override
            public void performAction(View view) {
            }
        });
    }

    public View setTitleText(String title, int color) {
        // The cast holds in both branches: the reused child is a TextView, and
        // TextAction.createView makes one.
        View view = setTitleText(title);
        ((TextView) view).setTextColor(color);
        return view;
    }

    public void setDividerHeight(int height) {
        ViewGroup.LayoutParams lp = divider.getLayoutParams();
        lp.height = height;
        divider.setLayoutParams(lp);
        // Height is in pixels; 0 or less hides the divider with GONE instead of sizing it.
        divider.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /*------------------------------ 动作定义 ------------------------------*/

    public static abstract class Action {
        int padding = -1;

        abstract View createView(Context context);

        public abstract void performAction(View view);

        /**
         * Must be called before the action is added, because addAction reads padding only once.
         */
        public Action setPadding(int padding) {
            this.padding = padding;
            return this;
        }
    }

    public static abstract class ImageAction extends Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        View createView(Context context) {
            ImageView imageView = new WordImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // WordImageView overrides setImageResource, so this call also sets the label text, its
            // colour and the bottom spacing.
            imageView.setImageResource(drawable);
            return imageView;
        }
    }

    /** 图片动作的文字：看各处点击这张图片做的事 */
    private static String imageWord(int drawable) {
        // Resource ids that the switch does not list map to null, which hides the label and drops
        // the bottom spacing in setImageResource.
        switch (drawable) {
            case R.drawable.base_back_black:
            case R.drawable.base_back_white:
                return "返回";
            case R.drawable.h5_custom_scan_report_icon:
                return "扫一扫";
            case R.drawable.icon_share:
            case R.drawable.custom_miaomoment_share:
                return "分享";
            case R.drawable.bp_icon_more:
            case R.drawable.bglu_right_more:
            case R.drawable.sport_head_right:
                return "更多";
            case R.drawable.h5_img_wenhao:
                return "帮助";
            case R.drawable.peizhizhibiao_tip:
                return "提示";
            default:
                return null;
        }
    }

    /** 白色图片用在深色标题栏上，它的文字也用白色 */
    private static boolean whiteImage(int drawable) {
        // Only these three drawables get a white label; every other image gets dark grey #333333.
        return drawable == R.drawable.base_back_white || drawable == R.drawable.icon_share || drawable == R.drawable.bglu_right_more;
    }

    /**
     * 动作图片：和它的文字放在一个 FrameLayout 里，图片铺满、文字在图片下方且不接点击；点击由 FrameLayout 接（图片和文字都在其中），
     * 换图片时文字跟着换
     */
    private static class WordImageView extends ImageView {
        private final TextView word;

        WordImageView(Context context) {
            super(context);
            word = new TextView(context);
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            FrameLayout frame = new FrameLayout(context);
            // The image fills the frame and the label sits bottom-centered; the label is added
            // second, so it draws over the image.
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }

        @Override
        public void setImageResource(int resId) {
            super.setImageResource(resId);
            String text = imageWord(resId);
            word.setText(text);
            word.setTextColor(whiteImage(resId) ? Color.WHITE : Color.parseColor("#333333"));
            word.setVisibility(text == null ? GONE : VISIBLE);
            // 16dp of bottom padding shrinks the image upward so the label below does not cover
            // it; with no label the padding goes back to 0.
            int space = text == null ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), space);
        }

        /**
         * Forwards to the FrameLayout so that taps on the label as well as the image reach the
         * listener; this relies on the constructor having placed the view in its frame.
         */
        @Override
        public void setOnClickListener(OnClickListener listener) {
            ((View) getParent()).setOnClickListener(listener);
        }
    }

    public static abstract class TextAction extends Action {
        private final String text;
        /**
         * Colour and size are read once in createView, so setTextColor must come before the action
         * is added.
         */
        private int textColor = Color.parseColor("#333333");
        private float textSize = 17;

        public TextAction(String text) {
            this.text = text;
        }

        public TextAction setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        View createView(Context context) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(text);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return textView;
        }
    }
}
