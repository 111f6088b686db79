/*
 * Result of readAllWatchfaceId: a list of watch face ids and the current one. The getter and
 * setter pass the list by reference, so changes made through the getter show in this object.
 */
package com.alvalin.protocal.model.watchid;

import java.util.List;

public class WatchFaceIdList {
    private List<Integer> allWatchfaceId;

    public List<Integer> getAllWatchfaceId() {
        return allWatchfaceId;
    }

    public void setAllWatchfaceId(List<Integer> allWatchfaceId) {
        this.allWatchfaceId = allWatchfaceId;
    }

    private int currentWatchfaceId;

    public int getCurrentWatchfaceId() {
        return currentWatchfaceId;
    }

    public void setCurrentWatchfaceId(int currentWatchfaceId) {
        this.currentWatchfaceId = currentWatchfaceId;
    }

}
