package com.melsavia.blemidautumn.heart.model.zg;

import java.util.ArrayList;
import java.util.List;

/** The days (yyyyMMdd) a ZG band holds stored data for, newest last. */
public class SevenDayStore {
    private final List<Integer> dates = new ArrayList<Integer>();

    public List<Integer> getDates() {
        return dates;
    }
}
