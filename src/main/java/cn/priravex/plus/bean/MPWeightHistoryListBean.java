/*
 * Wraps a list of MPWeightHistoryBean entries; the getter returns the list exactly as stored.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # Weight history. */
public class MPWeightHistoryListBean {
    private List<MPWeightHistoryBean> list;

    public List<MPWeightHistoryBean> getList() {
        return list;
    }

    public void setList(List<MPWeightHistoryBean> list) {
        this.list = list;
    }
}
