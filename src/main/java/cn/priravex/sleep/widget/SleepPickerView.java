/*
 * Holds two scrolling LoopView wheels inflated from one layout, each fed from its own string list.
 * Callers chain setDataList, setDataList2 and the default-position setters, then call init, which
 * pushes the lists and positions into the wheels; the setters alone change nothing on screen. The
 * chosen values are read back from the wheels.
 */
package cn.priravex.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.diet.widget.dietloopview.LoopView;
import cn.priravex.diet.widget.dietloopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择view
 */
public class SleepPickerView extends RelativeLayout {
    private LoopView loopData, loopData2;
    /**
     * Owned copies: the setters clear these and copy in the caller's items, so later changes to
     * the caller's list are not seen.
     */
    private final List<String> dataList = new ArrayList<>();
    private int default_postion;
    private final List<String> dataList2 = new ArrayList<>();
    private int default_postion2;

    public SleepPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children here, which is why
        // findViewById can find the wheels.
        inflater.inflate(R.layout.sleep_time_picker_view, this);
        loopData = (LoopView) findViewById(R.id.loop_data);
        loopData2 = (LoopView) findViewById(R.id.loop_data2);
    }

    public void init() {
        //设置原始数据
        loopData.setItems(dataList);

        // The second wheel gets items and a position only when its list is non-empty. The first
        // wheel always gets its list, even an empty one, but gets a position only when the list
        // has items.
        if (dataList2.size() > 0) {
            loopData2.setItems(dataList2);
            loopData2.setCurrentPosition(default_postion2);
        }

        if (dataList.size() > 0) {
            //初始化位置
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

    public SleepPickerView setDataList(List<String> list) {
        dataList.clear();
        dataList.addAll(list);
        return this;
    }

    public SleepPickerView setDataList2(List<String> list) {
        dataList2.clear();
        dataList2.addAll(list);
        return this;
    }

    public String getCurrDateValue() {
        return loopData.getCurrentItemValue();
    }

    public String getCurrDateValue2() {
        return loopData2.getCurrentItemValue();
    }

    public void setOnItemSelectListener(OnItemSelectedListener... listener) {
        // Listeners are applied only when exactly two are passed, the first to the first wheel;
        // any other count is ignored.
        if (listener.length == 2) {
            loopData.setListener(listener[0]);
            loopData2.setListener(listener[1]);
        }
    }
}
