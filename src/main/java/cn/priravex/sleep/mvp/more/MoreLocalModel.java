/*
 * Builds the hour and minute lists for the alarm time pickers as two-digit strings, with a default
 * selection for each.
 */
package cn.priravex.sleep.mvp.more;

import cn.priravex.sleep.bean.more.PickerViewBean;

import java.util.ArrayList;
import java.util.List;

// 本地数据获取
public class MoreLocalModel implements IMoreContract.IMoreLocalModel {

    @Override
    public PickerViewBean getPickerData() {
        PickerViewBean pickerBean = new PickerViewBean();
        List hours = new ArrayList();
        // Hours run from "00" to "23", and the minute loop below gives "00" to "59".
        for (int i = 0; i < 24; i++) {
            String hour = add00("" + i);
            hours.add(hour);
        }
        List minute = new ArrayList();
        for (int i = 0; i < 60; i++) {
            String m = add00("" + i);
            minute.add(m);
        }
        pickerBean.setHours(hours);
        pickerBean.setMinutes(minute);
        // Positions are list indexes and index i holds i padded, so 21 and 29 preselect "21" and
        // "29".
        pickerBean.setHourDefaultPosition(21);
        pickerBean.setMinuteDefaultPosition(29);
        return pickerBean;
    }

    /**
     * Left-pads a single character with a zero: "7" becomes "07", while "12" is returned
     * unchanged.
     */
    private String add00(String str) {
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

}
