/*
 * Wraps a list of SleepHistoryItem entries from the sleep chart package, kept and returned without
 * copying.
 */
package cn.priravex.plus.bean;

import cn.priravex.custom.sleepchart.SleepHistoryItem;
import java.util.List;

/** # Sleep history. */
public class MPSleepHistoryBean {
    private List<SleepHistoryItem> list;

    public List<SleepHistoryItem> getList() {
        return list;
    }

    public void setList(List<SleepHistoryItem> list) {
        this.list = list;
    }
}
