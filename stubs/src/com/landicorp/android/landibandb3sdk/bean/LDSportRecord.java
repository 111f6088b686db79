// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
package com.landicorp.android.landibandb3sdk.bean;

import java.util.List;

public class LDSportRecord {
    private int year;
    private int month;
    private int dayOfMonth;
    private List<Object> sportRecordItems;

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDayOfMonth() { return dayOfMonth; }
    public List<Object> getSportRecordItems() { return sportRecordItems; }
}
