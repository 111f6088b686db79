/*
 * Wraps the day list. data stays null, not empty, until it is set.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;
import java.util.List;

/** Sport history answer: one item per day. */
public class SportHistoryBean implements Serializable {
    private List<SportHistoryItem> data;

    public List<SportHistoryItem> getData() {
        return data;
    }

    public void setData(List<SportHistoryItem> data) {
        this.data = data;
    }
}
