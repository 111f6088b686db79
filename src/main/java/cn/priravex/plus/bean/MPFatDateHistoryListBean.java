/*
 * Wraps one ArrayList of fat records. The getter returns the stored list itself, not a copy.
 */
package cn.priravex.plus.bean;

import java.util.ArrayList;

public class MPFatDateHistoryListBean {

    private ArrayList<MPFatDateHistoryBean> list;

    public ArrayList<MPFatDateHistoryBean> getList() {
        return list;
    }

    public void setList(ArrayList<MPFatDateHistoryBean> list) {
        this.list = list;
    }
}
