package cn.priravex.diet.bean.analysis;

import java.io.Serializable;

/** A clock-in record with its day; first marks the first record of its day in a list. */
public class TimeEntity implements Serializable {
    private String recordDate;
    private boolean first;

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
