/*
 * Two-way picker in which each option has a selected view and an unselected view. Tapping either
 * view of an option shows that option's selected view, hides the other option's selected view and
 * sets checkId to 1 or 2. setCheckId applies the same visibility from code. The two unselected
 * views are never shown or hidden by this class.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.utils.CommonLog;

public class CheckSexLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at 1 to match the constructor hiding rl_girl, so the first option appears chosen
     * before any tap.
     */
    private int checkId = 1;
    RelativeLayout rl_girl,rl_boy,rl_boy_unselect,rl_girl_unselect;

    public CheckSexLayout(Context context) {
        this(context, null);
    }
    public CheckSexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.sex_radio_group, null);
        addView(v);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_girl.setOnClickListener(this);
        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_boy.setOnClickListener(this);
        rl_boy_unselect = (RelativeLayout) findViewById(R.id.rl_boy_unselect);
        rl_boy_unselect.setOnClickListener(this);
        rl_girl_unselect = (RelativeLayout) findViewById(R.id.rl_girl_unselect);
        rl_girl_unselect.setOnClickListener(this);

        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        rl_girl.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_boy:
            case R.id.rl_boy_unselect:
                rl_boy.setVisibility(VISIBLE);
                rl_girl.setVisibility(INVISIBLE);
                // onClick sets visibility directly instead of calling setCheckId, so the two paths
                // must be kept in step.
                checkId = 1;
                break;
            case R.id.rl_girl:
            case R.id.rl_girl_unselect:
                rl_girl.setVisibility(VISIBLE);
                rl_boy.setVisibility(INVISIBLE);
                checkId = 2;
                break;

            default:
                break;
        }

        CommonLog.d("test", "checkId = " + getCheckId());
    }

    public int getCheckId() {
        return checkId;
    }

    /**
     * Only 1 and 2 change visibility; any other value is stored but leaves the views as they were.
     */
    public void setCheckId(int checkId) {
        this.checkId = checkId;

        if (checkId == 1) {
            rl_boy.setVisibility(VISIBLE);
            rl_girl.setVisibility(INVISIBLE);
        } else if (checkId == 2) {
            rl_girl.setVisibility(VISIBLE);
            rl_boy.setVisibility(INVISIBLE);
        }
    }
}
