/*
 * Holds one sleep record, with total, effective, deep and light durations plus start and end
 * strings, and carries it through an Android Parcel. Values enter through setters, and
 * writeToParcel flattens the eleven fields in a fixed sequence. The Parcel constructor behind
 * CREATOR restores them in that same sequence. The interface accessors named start_at and end_at
 * read and write the fields start_time and end_time.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.SleepBean;

public class SleepBeanImpl implements SleepBean {

    private String date_time;
    private String device_sn;
    private long measure_time;
    private int duration;
    private int effect_duration;
    private int deep_time;
    private int light_time;
    private String start_time;
    private String end_time;
    private String device_no;
    private String data_source;

    /**
     * Returns start_time, so a value set through setStart_at is parceled in the start_time slot.
     */
    @Override
    public String getStart_at() {
        return start_time;
    }

    @Override
    public void setStart_at(String start_time) {
        this.start_time = start_time;
    }

    @Override
    public String getEnd_at() {
        return end_time;
    }

    /**
     * Stores into end_time, the field that writeToParcel writes after start_time.
     */
    @Override
    public void setEnd_at(String end_time) {
        this.end_time = end_time;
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
    public long getMeasure_time() {
        return measure_time;
    }

    @Override
    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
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
    public int getEffect_duration() {
        return effect_duration;
    }

    @Override
    public void setEffect_duration(int effect_duration) {
        this.effect_duration = effect_duration;
    }

    @Override
    public int getDeep_time() {
        return deep_time;
    }

    @Override
    public void setDeep_time(int deep_time) {
        this.deep_time = deep_time;
    }

    @Override
    public int getLight_time() {
        return light_time;
    }

    @Override
    public void setLight_time(int light_time) {
        this.light_time = light_time;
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
    public String getData_source() {
        return data_source;
    }

    @Override
    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes date_time and device_sn first, then measure_time as a long, the four durations as
     * ints, and last start_time, end_time, device_no and data_source. The constructor must read
     * the same types in the same slots: reading duration with readLong, for example, would swallow
     * both duration and effect_duration and shift every value after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date_time);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.duration);
        dest.writeInt(this.effect_duration);
        dest.writeInt(this.deep_time);
        dest.writeInt(this.light_time);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    public SleepBeanImpl() {
    }

    /**
     * Restores the fields in writeToParcel's order; ints and the long come back exactly as
     * written, and a String comes back null if null was written.
     */
    protected SleepBeanImpl(Parcel in) {
        this.date_time = in.readString();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.duration = in.readInt();
        this.effect_duration = in.readInt();
        this.deep_time = in.readInt();
        this.light_time = in.readInt();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild a SleepBeanImpl from a Parcel;
     * newArray only allocates a null-filled array.
     */
    public static final Parcelable.Creator<SleepBeanImpl> CREATOR = new Parcelable.Creator<SleepBeanImpl>() {
        @Override
        public SleepBeanImpl createFromParcel(Parcel source) {
            return new SleepBeanImpl(source);
        }

        @Override
        public SleepBeanImpl[] newArray(int size) {
            return new SleepBeanImpl[size];
        }
    };
}
