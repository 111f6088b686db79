/*
 * Four-choice picker made of TextViews styled as tags. A tap maps the tapped view to 1 to 4,
 * stores it in checkId and restyles all four, so the chosen one gets the shape_00c4bf_round5
 * background with white text and the others get shape_f5f6f6_round5 with color_9b9b9b text.
 * getCheckId returns the number and getCheckText the label of the chosen view, while setCheckId
 * lets callers preselect. Nothing is chosen until a tap or a setCheckId call, since checkId starts
 * at 0 and no styling is applied at construction.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.utils.CommonLog;

import com.blankj.utilcode.util.ConvertUtils;

public class CheckTasteLayout extends LinearLayout implements View.OnClickListener {
    private TextView tv1,tv2,tv3,tv4;

    private int checkId = 0;

    public CheckTasteLayout(Context context) {
        this(context, null);
    }

    public CheckTasteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null root, so the XML root's layout params are ignored and replaced by
        // the ones built below.
        View v = LayoutInflater.from(context).inflate(R.layout.taste_radio_group, null);
        // LayoutParams here resolves to LinearLayout.LayoutParams, a MarginLayoutParams subclass,
        // which is why the assignment and the rightMargin below work.
        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20dp right margin is converted to pixels for the current screen density.
        layoutParams.rightMargin = ConvertUtils.dp2px(20);
        v.setLayoutParams(layoutParams);
        addView(v);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                checkId = 1;
                break;
            case R.id.tv2:
                checkId = 2;
                break;
            case R.id.tv3:
                checkId = 3;
                break;
            case R.id.tv4:
                checkId = 4;
                break;

            default:
                break;
        }
        // Clicks from views other than the four leave checkId unchanged, and it is simply applied
        // again.
        setCheckId(checkId);
        CommonLog.d("test", "checkId = " + getCheckId());
    }

    public int getCheckId() {
        return checkId;
    }

    /**
     * Returns the label of the chosen TextView as read at call time, so text changed after
     * selection is what comes back; a checkId of 0 or anything outside 1 to 4 gives an empty
     * string.
     */
    public String getCheckText() {
        String text = "";
        if (checkId == 1) {
            text = tv1.getText().toString();
        } else if (checkId == 2) {
            text = tv2.getText().toString();
        } else if (checkId == 3) {
            text = tv3.getText().toString();
        } else if (checkId == 4) {
            text = tv4.getText().toString();
        }

        return text;
    }

    /**
     * Each branch sets all four views, so switching from one choice to another leaves only one
     * styled as selected. Values outside 1 to 4 are stored but change no styling, and getCheckText
     * then returns an empty string.
     */
    public void setCheckId(int checkId) {
        this.checkId = checkId;

        if (checkId == 1) {
            tv1.setBackgroundResource(R.drawable.shape_00c4bf_round5);
            tv1.setTextColor(getResources().getColor(R.color.white));
            tv2.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv2.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv3.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv3.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv4.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv4.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        } else if (checkId == 2) {
            tv1.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv1.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv2.setBackgroundResource(R.drawable.shape_00c4bf_round5);
            tv2.setTextColor(getResources().getColor(R.color.white));
            tv3.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv3.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv4.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv4.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        } else if (checkId == 3) {
            tv1.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv1.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv2.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv2.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv3.setBackgroundResource(R.drawable.shape_00c4bf_round5);
            tv3.setTextColor(getResources().getColor(R.color.white));
            tv4.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv4.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        } else if (checkId == 4) {
            tv1.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv1.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv2.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv2.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv3.setBackgroundResource(R.drawable.shape_f5f6f6_round5);
            tv3.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tv4.setBackgroundResource(R.drawable.shape_00c4bf_round5);
            tv4.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
