/*
 * Wraps a list of MPTemperatureHistoryBean records, handed in and out as the same list reference.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # Temperature history. */
public class MPTemperatureHistoryListBean {
    private List<MPTemperatureHistoryBean> list;

    public List<MPTemperatureHistoryBean> getList() {
        return list;
    }

    public void setList(List<MPTemperatureHistoryBean> list) {
        this.list = list;
    }
}
