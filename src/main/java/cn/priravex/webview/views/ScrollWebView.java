/*
 * WebView that reports every scroll change to a single listener, giving the new vertical offset
 * and the current zoom scale; setting a listener replaces the old one, and null stops the
 * callbacks.
 */
package cn.priravex.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动位置的WebView：回调纵向滚动距离和当前缩放比例
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int curTop, float curScale);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            // Only t, the new top offset in pixels, is passed on, so horizontal scrolling is not
            // reported, and getScale is read at the moment of the change.
            mOnScrollChangeListener.onScrollChanged(t, getScale());
        }
    }
}
