/*
 * Mutable wrapper around a list of ElderFamilyImpl records whose getter never returns null.
 */
package cn.jalvovio.core.lib.model;

import java.util.ArrayList;

/**
 * List of ElderFamilyImpl records handed to MiaoElderDataLinstener.
 */
public class ElderFamilyListImpl {
    private ArrayList<ElderFamilyImpl> data;

    public ArrayList<ElderFamilyImpl> getData() {
        // A null passed to setData is also replaced by a new empty list here.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList<ElderFamilyImpl> data) {
        this.data = data;
    }
}
