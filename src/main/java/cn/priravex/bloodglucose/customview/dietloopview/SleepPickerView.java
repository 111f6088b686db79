/*
 * Composite picker that inflates a two-wheel layout and, when OK is pressed, shows the two
 * selected values as "first:second" in a caller-supplied text view. Callers fill the wheels
 * through the chainable setters, then call init() to push items and default positions into the two
 * LoopViews. setView must be called before OK is tapped, since the click handler writes into
 * textView and hides rl_timeSelect. Item listeners are forwarded to the wheels as a pair.
 */
package cn.priravex.bloodglucose.customview.dietloopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.diet.widget.dietloopview.LoopView;
import cn.priravex.diet.widget.dietloopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SleepPickerView extends RelativeLayout {

    private LoopView loopData, loopData2;
    private final List<String> dataList = new ArrayList<>();
    private final List<String> dataList2 = new ArrayList<>();
    private int default_postion2;
    private int default_postion;
    private TextView textView;
    private View rl_timeSelect;
    private View head_layout;

    public SleepPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.bglu_time_picker_view, this);

        findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the wheels at click time, and head_layout is only restored
                // when the three-argument setView supplied it.
                textView.setText(getCurrDateValue() + ":" + getCurrDateValue2());
                rl_timeSelect.setVisibility(View.GONE);
                if (null != head_layout) {
                    head_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        loopData = (LoopView) findViewById(R.id.loop_data);
        loopData2 = (LoopView) findViewById(R.id.loop_data2);
    }

    public void init() {
        // The first wheel always receives its list, even when empty, while the second wheel's
        // items and both default positions are applied only for non-empty lists.
        loopData.setItems(dataList);
        if (dataList2.size() > 0) {
            loopData2.setItems(dataList2);
            loopData2.setCurrentPosition(default_postion2);
        }
        if (dataList.size() > 0) {
            loopData.setCurrentPosition(default_postion);
        }
    }

    public SleepPickerView setDefault_postion(int default_postion) {
        this.default_postion = default_postion;
        return this;
    }

    public SleepPickerView setDefault_postion2(int default_postion2) {
        this.default_postion2 = default_postion2;
        return this;
    }

    /**
     * The contents are copied into the view's own list, so later changes to the caller's list are
     * not seen until this is called again; init() must follow for the wheel to show them.
     */
    public SleepPickerView setDataList(List<String> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        return this;
    }

    public SleepPickerView setDataList2(List<String> dataList2) {
        this.dataList2.clear();
        this.dataList2.addAll(dataList2);
        return this;
    }

    public String getCurrDateValue() {
        String time = loopData.getCurrentItemValue();
        return time;
    }

    public String getCurrDateValue2() {
        String time_M = loopData2.getCurrentItemValue();
        return time_M;
    }

    /**
     * Exactly two listeners are expected, the first for the first wheel and the second for the
     * second wheel; any other count is ignored.
     */
    public void setOnItemSelectListener(OnItemSelectedListener... listener) {
        if (listener.length == 2) {
            loopData.setListener(listener[0]);
            loopData2.setListener(listener[1]);
        }
    }

    public void setView(TextView textView, View rl_timeSelect) {
        this.textView = textView;
        this.rl_timeSelect = rl_timeSelect;
    }

    public void setView(TextView textView, View rl_timeSelect, View head_layout) {
        this.textView = textView;
        this.head_layout = head_layout;
        this.rl_timeSelect = rl_timeSelect;

    }
}
