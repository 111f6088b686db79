package com.cynenix.micms.greendao;

import java.util.Date;

/**
 * One saved abnormal ECG piece: the device and user it belongs to, the arrhythmia code, its
 * samples (as comma-separated text) and when it was recorded.
 */
public class AbNormalECGPiece {

    private Long id;
    private String deviceAddress;
    private String userFlag;
    private int abnormalCode;
    private String mDataSrc;
    private Date time;

    public AbNormalECGPiece() {
    }

    public AbNormalECGPiece(Long id, String deviceAddress, String userFlag, int abnormalCode, String dataSrc, Date time) {
        this.id = id;
        this.deviceAddress = deviceAddress;
        this.userFlag = userFlag;
        this.abnormalCode = abnormalCode;
        this.mDataSrc = dataSrc;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public int getAbnormalCode() {
        return abnormalCode;
    }

    public String getMDataSrc() {
        return mDataSrc;
    }

    public void setMDataSrc(String dataSrc) {
        this.mDataSrc = dataSrc;
    }

    public Date getTime() {
        return time;
    }
}
