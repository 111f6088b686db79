/*
 * Hosts two scrolling LoopView wheels inflated from a layout and feeds them string lists. The
 * setters copy data and default positions into this view's own fields and return this for
 * chaining. Nothing reaches the wheels until init() is called, so init() must run after the
 * setters. Current values are read back from each wheel, and item listeners are attached in one
 * call that expects both.
 */
package cn.priravex.bloodglucose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.custom.dialog.selectdialog.LoopListener;
import cn.priravex.custom.dialog.selectdialog.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:切换条目条样式
 */
public class BGPickerView extends RelativeLayout {

    private LoopView loopData;
    private LoopView loopData2;
    /**
     * Owned by this view and never replaced. setDataList and setDataList2 copy the caller's
     * elements in, so later changes to the caller's list are not seen.
     */
    private final List<String> dataList;
    private final List<String> dataList2;
    private int default_postion;
    private int default_postion2;


    public BGPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataList = new ArrayList<>();
        dataList2 = new ArrayList<>();
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bg_time_picker_view, this);
        loopData = (LoopView) findViewById(R.id.loop_data);
        loopData2 = (LoopView) findViewById(R.id.loop_data2);
    }

    public void init() {
        // The first wheel always receives its list, even an empty one. The second wheel keeps its
        // previous contents when dataList2 is empty. A default position is applied only to a
        // non-empty list.
        loopData.setArrayList(dataList);
        if (dataList2.size() > 0) {
            loopData2.setArrayList(dataList2);
            loopData2.setCurrentItem(default_postion2);
        }
        if (dataList.size() > 0) {
            loopData.setCurrentItem(default_postion);
        }
    }


    public BGPickerView setDefault_postion(int default_postion) {
        this.default_postion = default_postion;
        return this;
    }

    public BGPickerView setDefault_postion2(int default_postion2) {
        this.default_postion2 = default_postion2;
        return this;
    }

    //设置标题数据--》第一个滚动控件
    public BGPickerView setDataList(List<String> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        return this;
    }

    //设置标题数据--》第二个滚动控件
    public BGPickerView setDataList2(List<String> dataList) {
        this.dataList2.clear();
        this.dataList2.addAll(dataList);
        return this;
    }


    public String getCurrDateValue() {
        return loopData.getCurrentItemValue();
    }

    public String getCurrDateValue2() {
        return loopData2.getCurrentItemValue();
    }


    /**
     * 获取各个item的值
     *
     * @param listeners 每个listener的目的是告诉使用者 对应的item所显示的index和取值
     */
    public void setOnItemSelectListener(LoopListener... listeners) {
        // Exactly two listeners are needed: the first goes to loopData and the second to
        // loopData2. Any other count is ignored and leaves the old listeners in place.
        if (listeners.length == 2) {
            loopData.setListener(listeners[0]);
            loopData2.setListener(listeners[1]);
        }
    }
}
