/*
 * Builds the fixed list of selectable pre-sleep conditions, each a text label paired with its
 * icon, for the input presenter.
 */
package cn.priravex.sleep.mvp.input;

import cn.priravex.R;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;

import java.util.ArrayList;

public class InputLocalModel implements IInputContract.IInputLocalModel {

    /**
     * Labels and icons are paired by index, so both arrays must keep the same order. The loop runs
     * to names.length, so a shorter homeIds would throw.
     */
    private String[] names = {"饮酒", "压力大", "吃夜宵", "陌生床", "做过运动", "喝茶/咖啡"};
    private int[] homeIds = {R.drawable.sleep_sleepstate_drink, //饮酒
            R.drawable.sleep_sleepstate_press, //"压力大
            R.drawable.sleep_sleepstate_dinner, //"吃夜宵"
            R.drawable.sleep_sleepstate_bed, // "陌生床"
            R.drawable.sleep_sleepstate_play, // "做过运动"
            R.drawable.sleep_sleepstate_tea, // "喝茶/咖啡"
    };

    @Override
    public ArrayList<BedTimeBean> getInputBedTime() {
        // A new list is built on each call, so callers may change it freely.
        ArrayList<BedTimeBean> arrayList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            BedTimeBean bean = new BedTimeBean();
            bean.setTvName(names[i]);
            bean.setIvIcon(homeIds[i]);
            arrayList.add(bean);
        }
        return arrayList;
    }
}
