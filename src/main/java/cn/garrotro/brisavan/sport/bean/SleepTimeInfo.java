package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** One sleep period of the day (start and end timestamps). */
public class SleepTimeInfo implements Serializable {
    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
