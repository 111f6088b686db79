/*
 * Holds one sleep record as plain fields, each with a getter and setter and no logic. LineChart
 * reads duration, effect_duration, light_sleep and wake_dream as seconds, dividing each by 3600
 * for hours, and date_time as the label and selection key.
 */
package cn.priravex.custom.sleepchart;

public class SleepHistoryItem {

    private String device_sn;
    private String memo;
    private String device_no;
    private String quality;
    /**
     * Total sleep in seconds; becomes the bar's full height after conversion to hours.
     */
    private int duration;
    /**
     * Compared as a string with today's date, and shown without its first five characters.
     */
    private String date_time;
    /**
     * Read by the chart as the deep-sleep segment, in seconds.
     */
    private int effect_duration;
    private int id;
    private long end_at;
    private long start_at;
    private String data_source;
    /**
     * Light-sleep seconds, stacked above the deep segment.
     */
    private int light_sleep;
    /**
     * Wake seconds, stacked on top; when this, light_sleep and effect_duration are all 0 the chart
     * draws a single bar.
     */
    private int wake_dream;
    private int data_type;

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getEffect_duration() {
        return effect_duration;
    }

    public void setEffect_duration(int effect_duration) {
        this.effect_duration = effect_duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public int getLight_sleep() {
        return light_sleep;
    }

    public void setLight_sleep(int light_sleep) {
        this.light_sleep = light_sleep;
    }

    public int getWake_dream() {
        return wake_dream;
    }

    public void setWake_dream(int wake_dream) {
        this.wake_dream = wake_dream;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
}
