/*
 * Holds a single blood pressure reading (systolic and diastolic values, pulse rate, level, average
 * pressure, measure time and source identifiers) and carries it through a Parcel. Seven numeric
 * fields are written first, with measure_time the only long among them, followed by three strings.
 * The Parcel constructor reads the same sequence, so the two methods must be edited together. No
 * value is computed or checked here: avg_press_value and bloodpress_level are stored as set, not
 * derived from the pressures.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.BloodPressureBean;

public class BloodPressureBeanImpl implements BloodPressureBean {
    /**
     * 开放画像id
     */
    private int open_profile_id;
    /**
     * 收缩压
     */
    private int high_press;
    /**
     * 血压程度
     */
    private int bloodpress_level;
    /**
     * 数据采集设备上血压最后更新时间
     */
    private long measure_time;
    /**
     * 脉率
     */
    private int heart_rate;
    /**
     * 舒张压
     */
    private int low_press;
    /**
     * 平均压
     */
    private int avg_press_value;
    /**
     * 设备序列号
     */
    private String device_sn;
    /**
     * 设备编号
     */
    private String device_no;
    /**
     * 数据来源
     */
    private String data_source;

    @Override
    public int getOpen_profile_id() {
        return open_profile_id;
    }

    @Override
    public void setOpen_profile_id(int open_profile_id) {
        this.open_profile_id = open_profile_id;
    }

    @Override
    public int getHigh_press() {
        return high_press;
    }

    @Override
    public void setHigh_press(int high_press) {
        this.high_press = high_press;
    }

    public int getBloodpress_level() {
        return bloodpress_level;
    }

    public void setBloodpress_level(int bloodpress_level) {
        this.bloodpress_level = bloodpress_level;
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
    public int getHeart_rate() {
        return heart_rate;
    }

    @Override
    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    @Override
    public int getLow_press() {
        return low_press;
    }

    @Override
    public void setLow_press(int low_press) {
        this.low_press = low_press;
    }

    public int getAvg_press_value() {
        return avg_press_value;
    }

    public void setAvg_press_value(int avg_press_value) {
        this.avg_press_value = avg_press_value;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: open_profile_id, high_press, bloodpress_level, measure_time, heart_rate,
        // low_press, avg_press_value, device_sn, device_no, data_source. high_press and low_press
        // are not adjacent. The exact sequence matters because a Parcel has no field tags.
        dest.writeInt(this.open_profile_id);
        dest.writeInt(this.high_press);
        dest.writeInt(this.bloodpress_level);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.heart_rate);
        dest.writeInt(this.low_press);
        dest.writeInt(this.avg_press_value);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    /**
     * Fields start at zero or null until set.
     */
    public BloodPressureBeanImpl() {
    }

    /**
     * Mirrors writeToParcel read for read. Reading measure_time with readInt instead of readLong
     * would misalign heart_rate and every field after it.
     */
    protected BloodPressureBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.high_press = in.readInt();
        this.bloodpress_level = in.readInt();
        this.measure_time = in.readLong();
        this.heart_rate = in.readInt();
        this.low_press = in.readInt();
        this.avg_press_value = in.readInt();
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<BloodPressureBeanImpl> CREATOR = new Parcelable.Creator<BloodPressureBeanImpl>() {
        @Override
        public BloodPressureBeanImpl createFromParcel(Parcel source) {
            return new BloodPressureBeanImpl(source);
        }

        @Override
        public BloodPressureBeanImpl[] newArray(int size) {
            return new BloodPressureBeanImpl[size];
        }
    };


}
