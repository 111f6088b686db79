/*
 * Builds a fixed-height hint bar in code: a centered row with an icon on the left and a column
 * holding a hint line and an optional last-updated line. setState records the previous state and
 * routes each change to an onX hook, which swaps the hint text and the icon. onPull scrubs the
 * pull-down animation to match how far the bar is exposed. Subclasses supply only the texts, and
 * the container reads getContentSize to know how far to hide the bar.
 */
package cn.priravex.baseview.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的提示布局：图标（下拉动画、加载动画）、提示文字、上次更新时间
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    /**
     * Both states start at NONE. The constructor runs onReset directly, so the state stays NONE
     * until the first setState call.
     */
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;
    protected final LinearLayout mContainer;
    protected final ImageView mIcon;
    protected final TextView mHintView;
    protected final TextView mTimeView;
    private AnimationDrawable mLoadDrawable;
    private AnimationDrawable mPullDownDrawable;
    /**
     * 60dp converted to pixels once. The bar is exactly this tall, and the icon is half of it.
     */
    private final int mContentSize;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 2.0, 60dp gives 120px, so the icon is 60px square and the text
        // column sits 30px to its right.
        mContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        int iconSize = mContentSize / 2;
        mContainer.addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setTextColor(0xFF666666);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTimeView = new TextView(context);
        mTimeView.setTextColor(0xFF999999);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTimeView.setVisibility(GONE);
        texts.addView(mHintView);
        texts.addView(mTimeView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = iconSize / 2;
        mContainer.addView(texts, lp);
        // The fixed height keeps the laid-out bar the same size that getContentSize reports.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize));
        // No drawables are set yet, so the icon starts empty and only the pull text shows.
        onReset();
    }

    @Override
    public int getContentSize() {
        return getVisibility() == GONE ? 0 : mContentSize; // a hidden header or footer takes no room
    }

    public void setHeaderBackGround(int resId) {
        // A zero id clears the background instead of being passed on as a resource.
        if (resId == 0) {
            setBackground(null);
        } else {
            setBackgroundResource(resId);
        }
    }

    public void setLoadDrawable(AnimationDrawable drawable) {
        mLoadDrawable = drawable;
    }

    public void setPullDownDrawable(AnimationDrawable drawable) {
        mPullDownDrawable = drawable;
        // The new drawable is shown at once only while idle (NONE or RESET). In other states the
        // icon keeps its image until the next onReset puts this one in.
        if (mCurState == State.NONE || mCurState == State.RESET) {
            mIcon.setImageDrawable(drawable);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mTimeView.setText(label);
        // A null or empty label hides the time line so that it takes no vertical space.
        mTimeView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setState(State state) {
        // Repeated states are ignored, so each hook runs once per transition and mPreState always
        // differs from mCurState after a change.
        if (mCurState == state) {
            return;
        }
        mPreState = mCurState;
        mCurState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            // NO_MORE_DATA has no overridable hook. It stops the loading animation and shows the
            // no-more-data text, but leaves the icon as it is.
            case NO_MORE_DATA:
                stopAnim();
                mHintView.setText(getNoMoreText());
                break;
            // NONE changes the fields but none of the views.
            default:
                break;
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    protected State getPreState() {
        return mPreState;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // Scrubbing is skipped while refreshing, because the icon then shows the load animation
        // instead.
        if (mPullDownDrawable != null && mCurState != State.REFRESHING) {
            int frames = mPullDownDrawable.getNumberOfFrames();
            if (frames > 0) {
                // Clamps the ratio to 0..1 and maps it onto frame indexes. With 10 frames, a ratio
                // of 0.55 gives (int)(0.55*9) = 4, and any ratio of 1 or more gives the last
                // frame, 9.
                int index = Math.min(frames - 1, (int) (Math.min(1f, Math.max(0f, scaleOfLayout)) * (frames - 1)));
                mPullDownDrawable.selectDrawable(index);
            }
        }
    }

    /**
     * Stops the load animation first, then puts the pull-down drawable back, undoing what
     * onRefreshing changed.
     */
    protected void onReset() {
        stopAnim();
        mIcon.setImageDrawable(mPullDownDrawable);
        mHintView.setText(getPullText());
    }

    protected void onPullToRefresh() {
        mHintView.setText(getPullText());
    }

    protected void onReleaseToRefresh() {
        mHintView.setText(getReleaseText());
    }

    protected void onRefreshing() {
        // Without a load drawable, the icon keeps its current image and only the text changes.
        if (mLoadDrawable != null) {
            mIcon.setImageDrawable(mLoadDrawable);
            mLoadDrawable.start();
        }
        mHintView.setText(getRefreshingText());
    }

    private void stopAnim() {
        if (mLoadDrawable != null) {
            mLoadDrawable.stop();
        }
    }

    protected abstract String getPullText();

    protected abstract String getReleaseText();

    protected abstract String getRefreshingText();

    /**
     * Default text for NO_MORE_DATA ("no more data"); subclasses may override it.
     */
    protected String getNoMoreText() {
        return "没有更多数据了";
    }
}
