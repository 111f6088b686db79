package cn.priravex.sleep.bean.history;

import java.util.List;

/** Sleep history answer: the nights of the requested period. */
public class SleepHistoryBean {
    private List<SleepHistoryItem> list;

    public List<SleepHistoryItem> getList() {
        return list;
    }

    public void setList(List<SleepHistoryItem> list) {
        this.list = list;
    }
}
