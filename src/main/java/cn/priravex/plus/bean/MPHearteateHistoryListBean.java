/*
 * Holds a list of MPHearteateHistoryBean records; setting and getting pass the same list
 * reference, never a copy.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # Heart-rate history. */
public class MPHearteateHistoryListBean {
    private List<MPHearteateHistoryBean> list;

    public List<MPHearteateHistoryBean> getList() {
        return list;
    }

    public void setList(List<MPHearteateHistoryBean> list) {
        this.list = list;
    }
}
