/*
 * Wraps a list of SleepHomeBean records; the list is null until setList is called.
 */
package cn.priravex.sleep.bean.history;

import cn.priravex.sleep.bean.home.SleepHomeBean;

import java.util.List;

public class SleepDetailListBean {

    private List<SleepHomeBean> list;

    public List<SleepHomeBean> getList() {
        return list;
    }

    public void setList(List<SleepHomeBean> list) {
        this.list = list;
    }

}
