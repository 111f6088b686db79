/*
 * Behaves as SparkView, overriding drawSpark with the same grid of 80 rows of 10 values.
 */
package cn.priravex.task.widget.seven_stars;

import android.content.Context;
import android.util.AttributeSet;

public class SparkView2 extends SparkView {

    public SparkView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkView2(Context context) {
        super(context);
    }

    @Override
    public void drawSpark() {
        drawSpark2(new int[80][10]);
    }

}
