/*
 * Bundles the data for an hour-and-minute picker: the two option lists, the index each wheel
 * starts at, and the currently chosen hour and minute strings.
 */
package cn.priravex.sleep.bean.more;

import java.util.List;

public class PickerViewBean {

    /**
     * These are raw List types, so element types are not checked at compile time.
     */
    private List hours;
    private List minutes;
    /**
     * Default positions are indices into hours and minutes; with a 24-entry hours list, a valid
     * value lies from 0 to 23. Nothing here checks the range.
     */
    private int hourDefaultPosition;
    private int minuteDefaultPosition;
    private String currentHour;
    private String currentMinute;

    public List getHours() {
        return hours;
    }

    public void setHours(List hours) {
        this.hours = hours;
    }

    public List getMinutes() {
        return minutes;
    }

    public void setMinutes(List minutes) {
        this.minutes = minutes;
    }

    public int getHourDefaultPosition() {
        return hourDefaultPosition;
    }

    public void setHourDefaultPosition(int hourDefaultPosition) {
        this.hourDefaultPosition = hourDefaultPosition;
    }

    public int getMinuteDefaultPosition() {
        return minuteDefaultPosition;
    }

    public void setMinuteDefaultPosition(int minuteDefaultPosition) {
        this.minuteDefaultPosition = minuteDefaultPosition;
    }

    public String getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public String getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(String currentMinute) {
        this.currentMinute = currentMinute;
    }
}
