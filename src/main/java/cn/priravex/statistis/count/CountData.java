package cn.priravex.statistis.count;

/**
 * One counted click event: the day (midnight, seconds), the event id and the clicks that day.
 */
public class CountData {
    private long date;
    private String event_id;
    private int event_value;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public int getEvent_value() {
        return event_value;
    }

    public void setEvent_value(int event_value) {
        this.event_value = event_value;
    }
}
