package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.priravex.diet.widget.RulerView;

/**
 * The registration height ruler: the diet ruler under the name the registration page uses.
 */
public class RulerViewInfo extends RulerView {

    public RulerViewInfo(Context context) {
        super(context);
    }

    public RulerViewInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
