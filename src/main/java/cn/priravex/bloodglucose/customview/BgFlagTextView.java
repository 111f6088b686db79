/*
 * A TextView that shows a time-period flag in three looks: selectable, not selectable and
 * selected. clackAble gates setSelect, so setClackAble(true) has to come before a selection can be
 * shown.
 */
package cn.priravex.bloodglucose.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;

/**
 * Describe:  状态标识的条目
 */
public class BgFlagTextView extends TextView {

    public boolean isClackAble() {
        return clackAble;
    }

    public void setClackAble(boolean clackAble) {
        // Both branches set the same background and differ only in text colour. The select flag is
        // left as it is.
        this.clackAble = clackAble;
        if (clackAble) {
            setBackgroundResource(R.drawable.bglu_shape_bg_f7f7f7);
            setTextColor(getResources().getColor(R.color.resColorFont));
        } else {
            setBackgroundResource(R.drawable.bglu_shape_bg_f7f7f7);
            setTextColor(getResources().getColor(R.color.resColorFontShallow));
        }
    }

    /**
     * 是否是可点状态
     */
    private boolean clackAble;

    /**
     * 是否选中
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // Refuses both selecting and deselecting while not clickable. It shows a toast and keeps
        // the old state and look.
        if (!clackAble) {
            MToast.showToast("当前时间段不可选");
            return;
        }
        this.select = select;
        if (select) {
            setBackgroundResource(R.drawable.bglu_shape_bg_primary);
            setTextColor(Color.WHITE);
        } else {
            setBackgroundResource(R.drawable.bglu_shape_bg_f7f7f7);
            setTextColor(getResources().getColor(R.color.resColorFont));
        }
    }

    private boolean select;

    public BgFlagTextView(Context context) {
        super(context);
    }

    public BgFlagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgFlagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
