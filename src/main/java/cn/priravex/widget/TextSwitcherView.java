/*
 * TextSwitcher that makes single-line, vertically centered TextViews and can rotate through a
 * string array. setResources shows the first item without starting a timer, and cycling begins
 * only when setTextStillTime is called while more than one item is set. The next runnable advances
 * and reposts itself on the main-thread handler until cancel, setText or setResources removes it.
 */
package cn.priravex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * One-line text that shows a fixed text, or cycles through a list of texts, each kept for the
 * still time, until cancel().
 */
public class TextSwitcherView extends TextSwitcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] resources = new String[0];
    private long stillTime = 3000;
    private int index;

    /**
     * The index wraps with the modulo; with three items it goes 0, 1, 2, 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Guards against a post that is left over after the list has been emptied.
            if (resources.length == 0) {
                return;
            }
            index = (index + 1) % resources.length;
            // super.setText bypasses this class's override, which would cancel the cycle and clear
            // the list.
            TextSwitcherView.super.setText(resources[index]);
            handler.postDelayed(this, stillTime);
        }
    };

    public TextSwitcherView(Context context) {
        this(context, null);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                return textView;
            }
        });
    }

    public void setResources(String[] res) {
        cancel();
        // The caller's array is stored as is, so later edits to it show up while cycling.
        resources = res == null ? new String[0] : res;
        index = 0;
        if (resources.length > 0) {
            super.setText(resources[0]);
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
        // Removing first keeps repeated calls from stacking several runnables.
        handler.removeCallbacks(next);
        // A single item is shown without cycling.
        if (resources.length > 1) {
            handler.postDelayed(next, stillTime);
        }
    }

    @Override
    public void setText(CharSequence text) {
        // Plain text stops the cycle and empties the list, so a later setTextStillTime call does
        // not restart it.
        cancel();
        resources = new String[0];
        super.setText(text);
    }

    public void cancel() {
        // Nothing here calls this on detach, so cycling goes on until this method, setText or
        // setResources is called.
        handler.removeCallbacks(next);
    }
}
