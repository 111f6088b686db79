package com.wellarix.entity;

/**
 * The start frame of a history transfer: start time (ms), sampling interval (s), number of
 * samples and number of packages they come in.
 */
public class TStartFrame {

    private long startTime;
    private int adoptInterval;
    private int dataNumber;
    private int pkgNumber;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getAdoptInterval() {
        return adoptInterval;
    }

    public void setAdoptInterval(int adoptInterval) {
        this.adoptInterval = adoptInterval;
    }

    public int getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(int dataNumber) {
        this.dataNumber = dataNumber;
    }

    public int getPkgNumber() {
        return pkgNumber;
    }

    public void setPkgNumber(int pkgNumber) {
        this.pkgNumber = pkgNumber;
    }
}
