package cn.priravex.sleep.bean.history;

import java.util.List;

/** Days (yyyy-MM-dd) of the asked range that hold sleep data, marked on the history calendar. */
public class SleepCalendarListBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
