/*
 * A pull-to-refresh container whose refreshable view is a plain LinearLayout. It keeps the latest
 * state passed to onStateChanged and reports state changes, header resets and pull distances to an
 * optional OnPullStateChangeListener. Pull-down is allowed while the inner layout is scrolled to
 * its top. Pull-up is allowed once the inner layout's scroll reaches the end of its first child.
 */
package cn.priravex.diet.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.priravex.baseview.pulltorefresh.ILoadingLayout;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;

public class DietHomeRefreshLayout extends PullToRefreshBase<LinearLayout> {
	/**
	 * Starts as NONE and is updated only in onStateChanged.
	 */
	private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
	public DietHomeRefreshLayout(Context context) {
		super(context);
	}

	public DietHomeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DietHomeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ILoadingLayout.State getmPullDownState() {
		return mPullDownState;
	}

	public void setPullStateChangeListener(OnPullStateChangeListener pullStateChangeListener) {
		this.pullStateChangeListener = pullStateChangeListener;
	}

	private OnPullStateChangeListener pullStateChangeListener;


	@Override
	protected void onStateChanged(ILoadingLayout.State state, boolean isPullDown) {
		super.onStateChanged(state, isPullDown);
		mPullDownState = state;
		if (pullStateChangeListener != null) {
			pullStateChangeListener.onChange(state, isPullDown);
		}
	}

	@Override
	protected void resetHeaderLayout() {
		super.resetHeaderLayout();
		// RESET is reported only when no pull refresh is running.
		if (!isPullRefreshing() && pullStateChangeListener != null) {
			pullStateChangeListener.onChange(ILoadingLayout.State.RESET, true);
		}
	}

	@Override
	protected void pullHeaderLayout(float delta) {
		super.pullHeaderLayout(delta);
		float subdelta = 0;

		final int oldScrollY = getScrollY();
		// A negative delta pushes back up. If scrolling by it would bring scrollY to 0 or past it,
		// the layout snaps to 0 and reports RESET instead. Example: scrollY -30 with delta -40
		// gives -30 + 40 = 10, so it snaps.
		if ((delta < 0 && (oldScrollY - delta) >= 0)) {
			scrollTo(0, 0);
			if (pullStateChangeListener != null) {
				pullStateChangeListener.onChange(ILoadingLayout.State.RESET, true);
			}
			return;
		} else {
			scrollBy(0, -(int) delta);
			// The listener gets the absolute distance this layout is scrolled, not the raw delta.
			subdelta = Math.abs(getScrollY());
			if (pullStateChangeListener != null) {
				pullStateChangeListener.onPull(subdelta);
			}
		}


	}

	@Override
	protected LinearLayout createRefreshableView(Context context,
			AttributeSet attributeSet) {
		LinearLayout scrollView = new LinearLayout(context);

		return scrollView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		LinearLayout scrollView = mRefreshableView;
		View scrollViewChild = scrollView.getChildAt(0);
		if (null != scrollViewChild) {
			// Ready when the inner scroll covers the child's height minus this view's height; with
			// no child it is never ready.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	public interface OnPullStateChangeListener{
		void onPull(float subdelta);
		void onChange(ILoadingLayout.State state, boolean isPullDown);
	}
}
