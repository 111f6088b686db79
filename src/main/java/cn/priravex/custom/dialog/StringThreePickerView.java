/*
 * Wraps up to three LoopView wheel columns, loaded from string_picker_view, into one picker. Its
 * setters only store lists, default positions and unit labels, and init() must be called
 * afterwards to push them into the wheels. init() shows the second column only when its list is
 * non-empty. It also registers one shared LoopListener on all three wheels, which reports the
 * current selections through OnChangeListener. Lists are copied into the view's own final lists,
 * so later edits to the caller's list do not reach the picker.
 */
package cn.priravex.custom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.dialog.selectdialog.LoopListener;
import cn.priravex.custom.dialog.selectdialog.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义多列字符串选择器
 *
 */

public class StringThreePickerView extends RelativeLayout {

    private LoopView loopData;
    private LoopView loopData2;
    private LoopView loopData3;

    private LoopListener loopListener;


    private FrameLayout fl_ayout2;
    private FrameLayout fl_ayout3;

    private TextView tv_separator;
    private TextView tv_unit;

    /**
     * The picker owns these lists; each setDataList method clears one and then calls addAll, so an
     * empty list empties the column and a null argument throws NullPointerException.
     */
    private final List<String> dataList = new ArrayList<>();
    private final List<String> dataList2 = new ArrayList<>();
    private final List<String> dataList3 = new ArrayList<>();

    private OnChangeListener callback;

    /**
     * Indexes into the matching list; init() applies the first to loopData and the second to
     * loopData2.
     */
    private int default_postion;
    private int default_postion2;
    private int default_postion3;

    /**
     * An empty string keeps the label's layout text; init() puts munit on tv_separator and munit2
     * on tv_unit.
     */
    private String munit="";
    private String munit2="";
    private String munit3="";


    public StringThreePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Inflating with this as root attaches the layout's children to this RelativeLayout, which is
     * why findViewById on this finds them right away.
     */
    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.string_picker_view, this);
        loopData = (LoopView) findViewById(R.id.loop_data);
        loopData2 = (LoopView) findViewById(R.id.loop_data2);
        loopData3 = (LoopView) findViewById(R.id.loop_data3);
        fl_ayout2 = (FrameLayout) findViewById(R.id.fl_ayout2);
        fl_ayout3 = (FrameLayout) findViewById(R.id.fl_ayout3);
        tv_separator = (TextView) findViewById(R.id.tv_separator);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

    }

    /**
     * Reads the stored lists, positions and units at call time, so setters called later reach the
     * wheels only when init() runs again.
     */
    public void init() {

        loopData.setArrayList(dataList);
        loopData.setNotLoop();
        loopData.setRect();

        // The second column appears only when it has data; with an empty list its frame is GONE,
        // and default_postion2 and munit2 are not applied.
        if (dataList2.size() > 0){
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
        // The first wheel's default position is applied only when its list has items.
        if (dataList.size() > 0) {
            loopData.setCurrentItemNotNotify(default_postion);
        }
        if(!TextUtils.isEmpty(munit)){
            tv_separator.setText(munit);
        }



        loopListener = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Without a callback, selection changes are dropped. The array has two values when
                // the second list holds data at the moment of the change and one otherwise, with
                // the first column at index 0.
                if (callback!= null){
                    if (dataList2.size() > 0){
                        callback.onChange(new String[]{loopData.getCurrentItemValue(),loopData2.getCurrentItemValue()});
                    }else {
                        callback.onChange(new String[]{loopData.getCurrentItemValue()});
                    }

                }
            }

        };
        // Each init() call builds a new listener and sets it on all three wheels, replacing any
        // earlier one.
        loopData.setListener(loopListener);
        loopData2.setListener(loopListener);
        loopData3.setListener(loopListener);
    }

    public StringThreePickerView setDefault_postion(int default_postion) {
        this.default_postion = default_postion;
        return this;
    }

    public StringThreePickerView setDefault_postion2(int default_postion2) {
        this.default_postion2 = default_postion2;
        return this;
    }

    public StringThreePickerView setUnit(String separator) {
        this.munit = separator;
        return this;
    }
    public StringThreePickerView setUnit2(String separator2) {
        this.munit2 = separator2;
        return this;
    }


    // ==============================================================
    //                           list
    // ==============================================================


    /**
     * 第一列的数据
     * @param dataList
     */
    public StringThreePickerView setDataList(List<String> dataList){
        this.dataList.clear();
        this.dataList.addAll(dataList);
        return this;
    }
    /**
     * 第二列的数据
     * @param dataList2
     */
    public StringThreePickerView setDataList2(List<String> dataList2){
        this.dataList2.clear();
        this.dataList2.addAll(dataList2);
        return this;
    }

    /**
     * 第三列的数据
     * @param dataList3
     */
    public StringThreePickerView setDataList3(List<String> dataList3){
        this.dataList3.clear();
        this.dataList3.addAll(dataList3);
        return this;
    }




    public StringThreePickerView setOnChangeListener(OnChangeListener OnChangeListener) {
        this.callback = OnChangeListener;
        return this;
    }

    /**
     * 获取当前选中值 （第一组数据）
     */
    public String getCurrDateValue() {
        return loopData.getCurrentItemValue();
    }
    /**
     * 获取当前选中值 （第二组数据）
     */
    public String getCurrDateValue2() {
        // Reads the second wheel even when its frame is hidden because the second list is empty.
        return loopData2.getCurrentItemValue();
    }

    /**
     * The array has one entry, or two when the second list held data; index 0 is always the first
     * column.
     */
    public interface OnChangeListener {
        public void onChange(String[] date);
    }
}
