/*
 * Activity that only supplies the activity_select_area_picker layout to MiaoActivity; its view and
 * data hooks do nothing.
 */
package cn.priravex.ui;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;

public class SelectAreaPickerActivity extends MiaoActivity {


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_select_area_picker;
    }
}
