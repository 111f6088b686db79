package cn.priravex.widget;

import android.content.Context;
import android.view.View;

/**
 * Flips a card between its front and back views (one shown at a time).
 */
public class FrontAndBackView {

    private final View front;
    private final View back;

    public FrontAndBackView(Context context, View front, View back) {
        this.front = front;
        this.back = back;
        float distance = 16000 * context.getResources().getDisplayMetrics().density;
        front.setCameraDistance(distance);
        back.setCameraDistance(distance);
    }

    /**
     * Shows the other side.
     */
    public void toggle() {
        boolean frontShown = front.getVisibility() == View.VISIBLE;
        front.setVisibility(frontShown ? View.GONE : View.VISIBLE);
        back.setVisibility(frontShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns to the front side if the back is shown.
     */
    public void toggleBack() {
        if (back.getVisibility() == View.VISIBLE) {
            toggle();
        }
    }
}
