/*
 * A two-wheel string picker: it inflates a layout holding two LoopView wheels and feeds them lists
 * and default positions. The chainable setters only store values in this view's own fields.
 * Nothing reaches the wheels until init() runs, so call the setters first and init() after them.
 * Selected values are read straight from the wheels, and listeners are attached as a pair.
 */
package cn.priravex.diet.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.diet.widget.dietloopview.LoopView;
import cn.priravex.diet.widget.dietloopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DietPickerView extends RelativeLayout{

    private LoopView loopData, loopData2;

    private final List<String> dataList = new ArrayList<>();
    private final List<String> dataList2 = new ArrayList<>();
    private int default_postion, default_postion2;

    public DietPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            // Only an Activity context reaches the AutoUtils sizing call; any other context skips
            // it.
            AutoUtils.setSize((Activity) context, false, 750, 1334);
        }
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        //获取view
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this RelativeLayout, so
        // findViewById on this view can find both wheels.
        View view = inflater.inflate(R.layout.diet_string_picker_view,this);
        AutoUtils.auto(view);
        loopData = (LoopView) findViewById(R.id.loop_data);
        loopData2 = (LoopView) findViewById(R.id.loop_data2);
    }

    public void init() {
        //设置数据并取消循环
        loopData.setItems(dataList);
        loopData.setNotLoop();
        // When the second list is empty the second wheel is left untouched, and default_postion2
        // is ignored.
        if (dataList2.size() > 0) {
            loopData2.setItems(dataList2);
            loopData2.setNotLoop();

            loopData2.setCurrentPosition(default_postion2);
        }
        // The first wheel always gets its list, but its position is set only when that list has
        // items.
        if (dataList.size() > 0) {
            //设置默认位置
            loopData.setCurrentPosition(default_postion);
        }
    }

    public DietPickerView setDefault_postion(int default_postion) {
        this.default_postion = default_postion;
        return this;
    }

    public DietPickerView setDefault_postion2(int default_postion2) {
        this.default_postion2 = default_postion2;
        return this;
    }

    public DietPickerView setDataList(List<String> list) {
        // The elements are copied into this view's own list, so later adds or removes on the
        // caller's list are not seen here.
        this.dataList.clear();
        this.dataList.addAll(list);
        return this;
    }

    public DietPickerView setDataList2(List<String> list2) {
        this.dataList2.clear();
        this.dataList2.addAll(list2);
        return this;
    }

    public String getCurrDateValue() {
        return loopData.getCurrentItemValue();
    }

    public String getCurrDateValue2() {
       return loopData2.getCurrentItemValue();
    }


    public void setOnItemSelectListener(OnItemSelectedListener... listener) {
        // Listeners are ignored unless exactly two are passed; the first goes to the left wheel
        // and the second to the right.
        if (listener.length == 2) {
            loopData.setListener(listener[0]);
            loopData2.setListener(listener[1]);
        }
    }
}
