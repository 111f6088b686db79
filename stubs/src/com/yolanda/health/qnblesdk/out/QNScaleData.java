// Stand-in for the Yolanda QN scale SDK (not served by any registry): a discovery finds the scales the host
// presents whose name starts with "QN" (standin.StandInDevices); a connected scale reports its readings: a
// Double as an unsteady weight, a QNScaleData as the weighing's result.
package com.yolanda.health.qnblesdk.out;

import java.util.ArrayList;
import java.util.List;

/** Items of one weighing by type (1 weight, 2 BMI, 3 body fat, 6 water, 7 muscle, 8 bone, 9 BMR). */
public class QNScaleData {
    private final List<QNScaleItemData> items = new ArrayList<>();

    public QNScaleData(QNScaleItemData... items) {
        this.items.addAll(java.util.Arrays.asList(items));
    }

    public QNScaleItemData getItem(int type) {
        for (QNScaleItemData item : items) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public List<QNScaleItemData> getAllItem() {
        return items;
    }
}
