/*
 * Shows four tappable duration options in a horizontally scrolling row and keeps track of which
 * one is chosen. The constructor inflates the option row and adds it as the scroll view's only
 * child. It then registers this view as the click listener of each option. onClick turns the
 * tapped view into a number from 1 to 4 and passes it through setCheckId, which stores the number
 * and repaints all four options. Callers read the choice back as that number with getCheckId, or
 * as a minute-range label with getCheckText, and can preselect an option with setCheckId.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.utils.CommonLog;

public class CheckTimeLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * tv1 to tv4 match selection numbers 1 to 4; they stay null until the constructor's lookups
     * run.
     */
    private TextView tv1, tv2, tv3, tv4;

    //0=未选择，1=0-15分，2=15-30分，3=30-90分，4=90分以上
    private int checkId = 0;

    /**
     * Delegates to the two-argument constructor with no attributes, so instances created in code
     * get the same inflation and listener wiring.
     */
    public CheckTimeLayout(Context context) {
        this(context, null);
    }

    public CheckTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        // Inflated with a null root, so layout_ attributes on the row's root element are ignored
        // and the scroll view supplies the layout params on addView.
        View radioGroup = LayoutInflater.from(context).inflate(R.layout.time_radio_group, null);
        addView(radioGroup);

        // These lookups search this view's descendants, so they find the options only because the
        // row was added first; a layout without tv1 to tv4 would make the following
        // setOnClickListener calls throw NullPointerException.
        tv1 = findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv4 = findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id other than tv1 to tv4 leaves checkId as it was, and setCheckId then applies
        // that same state again.
        int id = v.getId();
        if (id == R.id.tv1) {
            checkId = 1;
        } else if (id == R.id.tv2) {
            checkId = 2;
        } else if (id == R.id.tv3) {
            checkId = 3;
        } else if (id == R.id.tv4) {
            checkId = 4;
        }

        setCheckId(checkId);
        CommonLog.d("test", "checkId = " + getCheckId());
    }

    public int getCheckId() {
        return checkId;
    }

    /**
     * Maps the current number to its label; for example, checkId 2 gives "15-30分钟". 0 or any other
     * value gives an empty string, never null.
     */
    public String getCheckText() {
        String text = "";
        if (checkId == 1) {
            text = "0-15分钟";
        } else if (checkId == 2) {
            text = "15-30分钟";
        } else if (checkId == 3) {
            text = "30-90分钟";
        } else if (checkId == 4) {
            text = "90分钟以上";
        }
        return text;
    }

    /**
     * Stores any int, but only 1 to 4 change the look; for 0 or another value the options keep
     * whatever styling they already had. Each branch repaints all four options, so the old
     * highlight is cleared without being tracked separately.
     */
    public void setCheckId(int checkId) {
        this.checkId = checkId;

        // Example: setCheckId(3) gives tv3 the shape_00c4bf_round15 background with white text,
        // and gives tv1, tv2 and tv4 the shape_f5f6f6_round15 background with color_99333333 text.
        if (checkId == 1) {
            tv1.setBackgroundResource(R.drawable.shape_00c4bf_round15);
            tv1.setTextColor(getResources().getColor(R.color.white));

            tv2.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv2.setTextColor(getResources().getColor(R.color.color_99333333));

            tv3.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv3.setTextColor(getResources().getColor(R.color.color_99333333));

            tv4.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv4.setTextColor(getResources().getColor(R.color.color_99333333));
        } else if (checkId == 2) {
            tv1.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv1.setTextColor(getResources().getColor(R.color.color_99333333));

            tv2.setBackgroundResource(R.drawable.shape_00c4bf_round15);
            tv2.setTextColor(getResources().getColor(R.color.white));

            tv3.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv3.setTextColor(getResources().getColor(R.color.color_99333333));

            tv4.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv4.setTextColor(getResources().getColor(R.color.color_99333333));
        } else if (checkId == 3) {
            tv1.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv1.setTextColor(getResources().getColor(R.color.color_99333333));

            tv2.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv2.setTextColor(getResources().getColor(R.color.color_99333333));

            tv3.setBackgroundResource(R.drawable.shape_00c4bf_round15);
            tv3.setTextColor(getResources().getColor(R.color.white));

            tv4.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv4.setTextColor(getResources().getColor(R.color.color_99333333));
        } else if (checkId == 4) {
            tv1.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv1.setTextColor(getResources().getColor(R.color.color_99333333));

            tv2.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv2.setTextColor(getResources().getColor(R.color.color_99333333));

            tv3.setBackgroundResource(R.drawable.shape_f5f6f6_round15);
            tv3.setTextColor(getResources().getColor(R.color.color_99333333));

            tv4.setBackgroundResource(R.drawable.shape_00c4bf_round15);
            tv4.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
