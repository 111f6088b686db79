/*
 * Data holder for one body measurement. It is the element type of the lists that IBandService
 * passes to ICTBandMeasureListener and ICTBandSyncDataListener. Values are kept exactly as set,
 * with no checks or conversions.
 */
package com.cysavia.band.model;

public class BodyInfoBean {
    private int bodyParID;

    public int getBodyParID() {
        return bodyParID;
    }

    public void setBodyParID(int bodyParID) {
        this.bodyParID = bodyParID;
    }

    /**
     * Held as a double, unlike operateTime, which is an int; the setter stores the value
     * unchanged.
     */
    private double gatherTime;

    public double getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(double gatherTime) {
        this.gatherTime = gatherTime;
    }

    /**
     * The measured value, stored as given.
     */
    private double bodyParValues;

    public double getBodyParValues() {
        return bodyParValues;
    }

    public void setBodyParValues(double bodyParValues) {
        this.bodyParValues = bodyParValues;
    }

    private int checkupRoute;

    public int getCheckupRoute() {
        return checkupRoute;
    }

    public void setCheckupRoute(int checkupRoute) {
        this.checkupRoute = checkupRoute;
    }

    private int checkupSource;

    public int getCheckupSource() {
        return checkupSource;
    }

    public void setCheckupSource(int checkupSource) {
        this.checkupSource = checkupSource;
    }

    /**
     * May be null until set, like userName.
     */
    private String deviceSerialNumber;

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    private int gatherType;

    public int getGatherType() {
        return gatherType;
    }

    public void setGatherType(int gatherType) {
        this.gatherType = gatherType;
    }

    /**
     * An int rather than a boolean; the code places no limit on its values.
     */
    private int isSaved;

    public int getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(int isSaved) {
        this.isSaved = isSaved;
    }

    private int operateTime;

    public int getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(int operateTime) {
        this.operateTime = operateTime;
    }

    private int synSource;

    public int getSynSource() {
        return synSource;
    }

    public void setSynSource(int synSource) {
        this.synSource = synSource;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
