package cn.priravex.sport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** Sport calendar answer: the days of the month that hold sport. */
public class SportHistoryBeanCalender implements Serializable {
    private int status;
    private ArrayList<SportHistoryItem> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<SportHistoryItem> getData() {
        return data;
    }

    public void setData(ArrayList<SportHistoryItem> data) {
        this.data = data;
    }
}
