/*
 * Holds one detailed sleep record and carries it through an Android Parcel. It has twenty-two
 * fields: sleep-stage durations and percentages, breathing, apnea, movement and heart-rate
 * figures, start and end strings, and device and source identifiers. Callers fill it through
 * setters. writeToParcel then flattens every field in declaration order, and the Parcel
 * constructor reached through CREATOR reads them back in that same order. Nothing is derived or
 * checked here, so any consistency between a duration and its percentage depends on whoever calls
 * the setters.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.SleepProBean;

public class SleepBeanProImpl implements SleepProBean {

    /**
     * The fields are declared in the same order that writeToParcel writes them and the constructor
     * reads them, so comparing the three lists side by side is the quickest check after adding a
     * field.
     */
    private int awake_percent;
    private String date_time;
    private String device_sn;
    private int moderate_duration;
    private int breath_times;
    private String end_at;
    private String device_no;
    private int light_percent;
    private String start_at;
    private int deep_duration;
    private int effect_duration;
    private String data_source;
    private int duration;
    private int avg_heart_rate;
    private int apnea_duration;
    private int movement_times;
    private int deep_percent;
    private int awake_duration;
    private int avg_breath;
    private int apnea_times;
    private int moderate_percent;
    private int light_duration;

    @Override
    public int getAwake_percent() {
        return awake_percent;
    }

    @Override
    public void setAwake_percent(int awake_percent) {
        this.awake_percent = awake_percent;
    }

    @Override
    public String getDate_time() {
        return date_time;
    }

    @Override
    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    @Override
    public String getDevice_sn() {
        return device_sn;
    }

    @Override
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    @Override
    public int getModerate_duration() {
        return moderate_duration;
    }

    @Override
    public void setModerate_duration(int moderate_duration) {
        this.moderate_duration = moderate_duration;
    }

    @Override
    public int getBreath_times() {
        return breath_times;
    }

    @Override
    public void setBreath_times(int breath_times) {
        this.breath_times = breath_times;
    }

    @Override
    public String getEnd_at() {
        return end_at;
    }

    @Override
    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    @Override
    public String getDevice_no() {
        return device_no;
    }

    @Override
    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    @Override
    public int getLight_percent() {
        return light_percent;
    }

    @Override
    public void setLight_percent(int light_percent) {
        this.light_percent = light_percent;
    }

    @Override
    public String getStart_at() {
        return start_at;
    }

    @Override
    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    @Override
    public int getEffect_duration() {
        return effect_duration;
    }

    @Override
    public void setEffect_duration(int effect_duration) {
        this.effect_duration = effect_duration;
    }

    @Override
    public int getDeep_duration() {
        return deep_duration;
    }

    @Override
    public void setDeep_duration(int deep_duration) {
        this.deep_duration = deep_duration;
    }

    @Override
    public String getData_source() {
        return data_source;
    }

    @Override
    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getAvg_heart_rate() {
        return avg_heart_rate;
    }

    @Override
    public void setAvg_heart_rate(int avg_heart_rate) {
        this.avg_heart_rate = avg_heart_rate;
    }

    @Override
    public int getApnea_duration() {
        return apnea_duration;
    }

    @Override
    public void setApnea_duration(int apnea_duration) {
        this.apnea_duration = apnea_duration;
    }

    @Override
    public int getMovement_times() {
        return movement_times;
    }

    @Override
    public void setMovement_times(int movement_times) {
        this.movement_times = movement_times;
    }

    @Override
    public int getDeep_percent() {
        return deep_percent;
    }

    @Override
    public void setDeep_percent(int deep_percent) {
        this.deep_percent = deep_percent;
    }

    @Override
    public int getAwake_duration() {
        return awake_duration;
    }

    @Override
    public void setAwake_duration(int awake_duration) {
        this.awake_duration = awake_duration;
    }

    @Override
    public int getAvg_breath() {
        return avg_breath;
    }

    @Override
    public void setAvg_breath(int avg_breath) {
        this.avg_breath = avg_breath;
    }

    @Override
    public int getApnea_times() {
        return apnea_times;
    }

    @Override
    public void setApnea_times(int apnea_times) {
        this.apnea_times = apnea_times;
    }

    @Override
    public int getModerate_percent() {
        return moderate_percent;
    }

    @Override
    public void setModerate_percent(int moderate_percent) {
        this.moderate_percent = moderate_percent;
    }

    @Override
    public int getLight_duration() {
        return light_duration;
    }

    @Override
    public void setLight_duration(int light_duration) {
        this.light_duration = light_duration;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * never set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints alternate through the first twelve writes: awake_percent, date_time,
     * device_sn, moderate_duration, breath_times, end_at, device_no, light_percent, start_at,
     * deep_duration, effect_duration and data_source. A type mismatch between a write here and its
     * read in the constructor breaks every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.awake_percent);
        dest.writeString(this.date_time);
        dest.writeString(this.device_sn);
        dest.writeInt(this.moderate_duration);
        dest.writeInt(this.breath_times);
        dest.writeString(this.end_at);
        dest.writeString(this.device_no);
        dest.writeInt(this.light_percent);
        dest.writeString(this.start_at);
        dest.writeInt(this.deep_duration);
        dest.writeInt(this.effect_duration);
        dest.writeString(this.data_source);
        // From here on all ten values are ints. A swap among them fails nowhere on read; it
        // silently moves one value into another field, for example duration receiving
        // avg_heart_rate if these two writes traded places.
        dest.writeInt(this.duration);
        dest.writeInt(this.avg_heart_rate);
        dest.writeInt(this.apnea_duration);
        dest.writeInt(this.movement_times);
        dest.writeInt(this.deep_percent);
        dest.writeInt(this.awake_duration);
        dest.writeInt(this.avg_breath);
        dest.writeInt(this.apnea_times);
        dest.writeInt(this.moderate_percent);
        dest.writeInt(this.light_duration);

    }

    public SleepBeanProImpl() {
    }

    /**
     * Reads the twenty-two values in the exact order and types of writeToParcel. A String written
     * as null comes back as null.
     */
    protected SleepBeanProImpl(Parcel in) {
        this.awake_percent = in.readInt();
        this.date_time = in.readString();
        this.device_sn = in.readString();
        this.moderate_duration = in.readInt();
        this.breath_times = in.readInt();
        this.end_at = in.readString();
        this.device_no = in.readString();
        this.light_percent = in.readInt();
        this.start_at = in.readString();
        this.deep_duration = in.readInt();
        this.effect_duration = in.readInt();
        // data_source is the last String in the layout; every read after it is readInt, matching
        // the run of ten int writes.
        this.data_source = in.readString();
        this.duration = in.readInt();
        this.avg_heart_rate = in.readInt();
        this.apnea_duration = in.readInt();
        this.movement_times = in.readInt();
        this.deep_percent = in.readInt();
        this.awake_duration = in.readInt();
        this.avg_breath = in.readInt();
        this.apnea_times = in.readInt();
        this.moderate_percent = in.readInt();
        this.light_duration = in.readInt();
    }

    /**
     * Android finds this static field by name to turn a Parcel back into a SleepBeanProImpl;
     * newArray returns an array of nulls for the Parcel to fill.
     */
    public static final Parcelable.Creator<SleepBeanProImpl> CREATOR = new Parcelable.Creator<SleepBeanProImpl>() {
        @Override
        public SleepBeanProImpl createFromParcel(Parcel source) {
            return new SleepBeanProImpl(source);
        }

        @Override
        public SleepBeanProImpl[] newArray(int size) {
            return new SleepBeanProImpl[size];
        }
    };
}
