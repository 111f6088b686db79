/*
 * Holds the sleep reminder returned by the server: an int on/off switch, where the set request
 * uses 1 for on and 0 for off, and a time string.
 */
package cn.priravex.sleep.bean.more;

public class SleepAlarmBean {


    /**
     *  "alarm_time":"08:30:00",
     * "switch_status":1
     */

    private int switch_status;
    private String alarm_time;

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public String getAlarm_time() {
        return alarm_time;
    }

    public void setAlarm_time(String alarm_time) {
        this.alarm_time = alarm_time;
    }
}
