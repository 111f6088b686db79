/*
 * Wraps a list of MPFatHistoryBean entries; the getter returns the very list the setter stored.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # Body-fat history. */
public class MPFatHistoryListBean {
    private List<MPFatHistoryBean> list;

    public List<MPFatHistoryBean> getList() {
        return list;
    }

    public void setList(List<MPFatHistoryBean> list) {
        this.list = list;
    }
}
