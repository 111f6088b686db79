package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** A night of sleep to upload: its start and end. */
public class SleepInputInfo implements Serializable {
    private String start_at;
    private String end_at;

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }
}
