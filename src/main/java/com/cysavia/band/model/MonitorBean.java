/*
 * Settings passed to IBandService.sendMonitorToICTBand. All fields are plain ints that default to
 * 0 when unset. Values are stored as given, with no range or consistency checks.
 */
package com.cysavia.band.model;

public class MonitorBean {
    private int deviceRemoteType;

    public int getDeviceRemoteType() {
        return deviceRemoteType;
    }

    public void setDeviceRemoteType(int deviceRemoteType) {
        this.deviceRemoteType = deviceRemoteType;
    }

    private int emergencyParamID;

    public int getEmergencyParamID() {
        return emergencyParamID;
    }

    public void setEmergencyParamID(int emergencyParamID) {
        this.emergencyParamID = emergencyParamID;
    }

    /**
     * No check ties endTime to startTime; callers must keep the pair consistent themselves.
     */
    private int endTime;

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    private int isPause;

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    private int monitorID;

    public int getMonitorID() {
        return monitorID;
    }

    public void setMonitorID(int monitorID) {
        this.monitorID = monitorID;
    }

    private int paramType;

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    private int startTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Stored unchanged; the code shown gives no unit for it.
     */
    private int timeinterval;

    public int getTimeinterval() {
        return timeinterval;
    }

    public void setTimeinterval(int timeinterval) {
        this.timeinterval = timeinterval;
    }

}
