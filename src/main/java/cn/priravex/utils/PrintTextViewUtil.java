/*
 * Types a string into a TextView one character at a time. startTv(n) posts the first n characters
 * to the view, sleeps for time milliseconds on a new background thread, then calls itself with n+1
 * until the whole string has been shown, after which the optional end listener fires. The text is
 * set through tv.post so the view is updated on its UI thread, while the listener runs on the
 * background thread.
 */
package cn.priravex.utils;

import android.widget.TextView;

public class PrintTextViewUtil {

    private String s;
    private int length;
    private int n = 0;
    private int nn;
    private TextView tv;
    private long time;
    private onTextEndListener onTextEndListener;

    public PrintTextViewUtil(TextView tv, String s, long time) {
        this.tv = tv;
        this.s = s;
        this.time = time;
        length = s.length();
    }

    /**
     * n must lie between 0 and the string length or substring throws; e.g. "abc" from 0 shows "",
     * "a", "ab", "abc", then calls onEnd.
     */
    public void startTv(final int n) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String stv = s.substring(0, n);
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(stv);
                        }
                    });
                    Thread.sleep(time);
                    nn = n + 1;
                    if (nn <= length) {
                        startTv(nn);
                    } else {
                        // The listener is read only when the end is reached, so setting it any
                        // time before then still takes effect.
                        if (onTextEndListener != null) {
                            onTextEndListener.onEnd();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 设置结束监听
     */
    public void setOnTextEndListener(onTextEndListener onTextEndListener) {
        this.onTextEndListener = onTextEndListener;
    }

    /*文字输出结束监听*/
    public interface onTextEndListener {
        public void onEnd();
    }
}
