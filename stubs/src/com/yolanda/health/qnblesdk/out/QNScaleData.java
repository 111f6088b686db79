// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.out;

import java.util.ArrayList;
import java.util.List;

/** Items of one weighing by type (1 weight, 2 BMI, 3 body fat, 6 water, 7 muscle, 8 bone, 9 BMR). */
public class QNScaleData {
    private final List<QNScaleItemData> items = new ArrayList<>();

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
