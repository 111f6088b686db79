/*
 * Shows one or two LoopView wheels of strings with optional unit labels and reports the selected
 * values. The chained setters only store data, default positions, units and the listener. init()
 * then pushes the stored values into the wheels and wires a shared selection listener. The second
 * wheel's frame is shown only when its list is non-empty. That same condition decides whether
 * callbacks carry one value or two.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;

import java.util.ArrayList;
import java.util.List;

public class StringPickerView extends RelativeLayout {
    private LoopView loopData;
    private LoopView loopData2;
    private TextView tv_separator;
    private TextView tv_unit;

    private LoopListener loopListener;
    private OnChangeListener callback;
    private FrameLayout fl_ayout2;

    /**
     * Index selected on the first wheel by init(); it is applied only when dataList is non-empty.
     */
    private int default_postion = 0;
    private int default_postion2 = 0;

    //指定的显示字符串list
    private final List<String> dataList = new ArrayList<>();
    /**
     * Values for the second wheel; an empty list hides its frame and makes callbacks report a
     * single value.
     */
    private final List<String> dataList2 = new ArrayList<>();
    /**
     * Text for tv_separator; null or empty keeps whatever text the layout gives it.
     */
    private String munit="";
    /**
     * Text for tv_unit, applied only when the second wheel is shown.
     */
    private String munit2="";

    public StringPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this view and caches its children; wheel contents are set later by
     * init().
     */
    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.string_picker_view, this);
        loopData = (LoopView) findViewById(R.id.loop_data);
        loopData2 = (LoopView) findViewById(R.id.loop_data2);
        fl_ayout2 = (FrameLayout) findViewById(R.id.fl_ayout2);
        tv_separator = (TextView) findViewById(R.id.tv_separator);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
    }

    /**
     * Must run after the setters, since it reads the stored lists, positions and units. The first
     * wheel's position is set with setCurrentItemNotNotify, while the second uses setCurrentItem.
     */
    public void init() {
        loopData.setArrayList(dataList);
        loopData.setNotLoop();
        loopData.setRect();
        if(dataList2.size()>0){
            fl_ayout2.setVisibility(VISIBLE);
            loopData2.setArrayList(dataList2);
            loopData2.setNotLoop();
            loopData2.setRect();
            loopData2.setCurrentItem(default_postion2);
            if(!TextUtils.isEmpty(munit2)){
                tv_unit.setText(munit2);
            }
        }else {
            fl_ayout2.setVisibility(GONE);
        }
        if(dataList.size()>0){
            loopData.setCurrentItemNotNotify(default_postion);
        }
        if(!TextUtils.isEmpty(munit)){
            tv_separator.setText(munit);
        }
        // Both wheels share this listener, and it ignores the item index and reads each wheel's
        // current value instead. A change on either wheel therefore reports the whole selection,
        // such as {"3", "kg"}. It reads callback when a selection happens, so a listener set after
        // init() is still used.
        loopListener = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if(callback != null) {
                    if(dataList2.size()>0){
                        callback.onChange(new String[]{loopData.getCurrentItemValue(),loopData2.getCurrentItemValue()});
                    }else {
                        callback.onChange(new String[]{loopData.getCurrentItemValue()});
                    }

                }

            }

        };
        loopData.setListener(loopListener);
        loopData2.setListener(loopListener);

    }

    public StringPickerView setDefault_postion(int default_postion) {
        this.default_postion = default_postion;
        return this;
    }

    public StringPickerView setDefault_postion2(int default_postion2) {
        this.default_postion2 = default_postion2;
        return this;
    }

    public StringPickerView setUnit(String strUnit) {
        this.munit=strUnit;
        return this;
    }

    public StringPickerView setUnit2(String strUnit2) {
        this.munit2=strUnit2;
        return this;
    }

    /**
     * Copies the entries into the owned list, replacing earlier ones; a null argument throws from
     * addAll.
     */
    public StringPickerView setDataList(List<String> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        return this;
    }

    public StringPickerView setDataList2(List<String> dataList2) {
        this.dataList2.clear();
        this.dataList2.addAll(dataList2);
        return this;
    }

    public StringPickerView setOnChangeListener(OnChangeListener listener) {
        this.callback = listener;
        return this;
    }

    /**
     * Reads the first wheel's current value directly, independent of any callback.
     */
    public String getCurrDateValue() {
        return loopData.getCurrentItemValue();
    }

    public String getCurrDateValue2() {
        return loopData2.getCurrentItemValue();
    }

    public interface OnChangeListener {
        void onChange(String[] value);
    }

}
