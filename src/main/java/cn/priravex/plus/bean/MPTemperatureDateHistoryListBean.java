/*
 * Wraps a list of MPTemperatureDateHistoryBean entries; the list stays null until setList is
 * called.
 */
package cn.priravex.plus.bean;

import java.util.List;

public class MPTemperatureDateHistoryListBean {

    private List<MPTemperatureDateHistoryBean> list;

    public List<MPTemperatureDateHistoryBean> getList() {
        return list;
    }

    public void setList(List<MPTemperatureDateHistoryBean> list) {
        this.list = list;
    }
}
