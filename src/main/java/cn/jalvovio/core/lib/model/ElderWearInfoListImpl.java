/*
 * Holds the ElderWearInfoImpl records; setData stores the given list itself, and getData creates
 * an empty one on first use when none is set.
 */
package cn.jalvovio.core.lib.model;

import java.util.ArrayList;

/**
 * List of ElderWearInfoImpl records handed to MiaoElderDataLinstener.
 */
public class ElderWearInfoListImpl {
    private ArrayList<ElderWearInfoImpl> data;

    public ArrayList<ElderWearInfoImpl> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList<ElderWearInfoImpl> data) {
        this.data = data;
    }
}
