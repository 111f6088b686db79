/*
 * Four-choice picker backed by a RadioGroup, which itself keeps only one button checked. A change
 * listener translates the checked button id into checkId from 1 to 4, while getCheckText asks the
 * group directly for the checked button and returns its label.
 */
package cn.priravex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.priravex.R;

import com.blankj.utilcode.util.ConvertUtils;

public class CheckTasteLayout2 extends LinearLayout {
    private RadioGroup rg;
    private RadioButton tv1,tv2,tv3,tv4;

    private int checkId = 0;

    public CheckTasteLayout2(Context context) {
        this(context, null);
    }

    public CheckTasteLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.taste_radio_group2, null);
        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ConvertUtils.dp2px(20);
        v.setLayoutParams(layoutParams);
        addView(v);

        rg = (RadioGroup) findViewById(R.id.rg);
        // The listener is attached after inflation, so a button the layout XML already marks as
        // checked does not update checkId until the choice changes.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // When the group is cleared, checkedId is -1 and falls to default, so checkId
                // keeps its last value.
                switch (checkedId) {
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
            }
        });
        tv1 = (RadioButton) findViewById(R.id.tv1);
        tv2 = (RadioButton) findViewById(R.id.tv2);
        tv3 = (RadioButton) findViewById(R.id.tv3);
        tv4 = (RadioButton) findViewById(R.id.tv4);
    }

    public int getCheckId() {
        return checkId;
    }
    public String getCheckText() {
        // -1 is the id RadioGroup reports when no button is checked, and in that case an empty
        // string is returned.
        if (rg.getCheckedRadioButtonId() == -1) {
            return "";
        }
        String text = ((RadioButton)CheckTasteLayout2.this.findViewById(rg.getCheckedRadioButtonId())).getText().toString();

        return text;
    }
}
