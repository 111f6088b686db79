package cn.priravex.diet.bean.analysis;

import java.io.Serializable;
import java.util.List;

/** A page of sport clock-ins grouped by day; count is the total number of records. */
public class SportDataEntity implements Serializable {
    private int count;
    private List<SportEntity> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SportEntity> getList() {
        return list;
    }

    public void setList(List<SportEntity> list) {
        this.list = list;
    }
}
