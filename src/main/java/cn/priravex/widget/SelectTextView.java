/*
 * TextView with two fixed looks, switched by setSelect; the constructor applies the unselected
 * look, which replaces any background and text color set in XML.
 */
package cn.priravex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.priravex.R;

/**
 * A choice chip: a TextView that is selected or not; selected shows the filled style.
 */
public class SelectTextView extends AppCompatTextView {

    /**
     * This flag is separate from View's own selected state, so setSelected does not change it or
     * the look.
     */
    private boolean select;

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelect(false);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        setBackgroundResource(select ? R.drawable.shape_00c4bf_round4 : R.drawable.shape_9b9b9b_holo_round4);
        setTextColor(select ? Color.WHITE : Color.parseColor("#646464"));
    }
}
