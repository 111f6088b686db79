/*
 * Holds one sleep-session summary with device identifiers, duration, device type, deep sleep and
 * start and end times. Getters and setters are plain, and toString supports logging. The device
 * ids start as "0", so they are never null unless a caller sets null.
 */
package cn.priravex.sleep.bean.home;

public class BleData {

    /**
     * Starts as "0" rather than null, so an unset device_sn or device_no prints as '0' in
     * toString.
     */
    private String device_sn = "0";
    private String device_no = "0";
    private int duration;
    private int deviceType;
    private int deepSleep;

    /**
     * start_at and end_at are Strings here, unlike the long values in SleepHistoryItem.
     */
    private String start_at;
    private String end_at;

    /**
     * Leaves out start_at and end_at, so two records that differ only in their times print the
     * same.
     */
    @Override
    public String toString() {
        return "BleData{" +
                "deviceType=" + deviceType +
                ", deepSleep=" + deepSleep +
                ", device_sn='" + device_sn + '\'' +
                ", device_no='" + device_no + '\'' +
                ", duration=" + duration +
                '}';
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }
}
