/*
 * Contract for a loading indicator: callers push and read its State, report pull progress through
 * onPull, and query its content size.
 */
package cn.priravex.baseview.pulltorefresh;

public interface ILoadingLayout {

	public void setState(State state);

	public State getState();

	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
	}

	public void onPull(float scaleOfLayout);

	public int getContentSize();
}
