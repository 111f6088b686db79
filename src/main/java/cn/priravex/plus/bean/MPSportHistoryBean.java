/*
 * Wraps the list of MPSportHistoryItem entries under the field data, returned as stored.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # A page of daily sport totals. */
public class MPSportHistoryBean {
    private List<MPSportHistoryItem> data;

    public List<MPSportHistoryItem> getData() {
        return data;
    }

    public void setData(List<MPSportHistoryItem> data) {
        this.data = data;
    }
}
