/*
 * Wraps a list of strings; the getter returns the same list the setter stored.
 */
package cn.priravex.plus.bean;

import java.util.List;

/** # Days that have sleep data. */
public class MPSleepHaveBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
