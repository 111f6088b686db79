/*
 * Stores a single blood glucose reading (value, level, part of day, measure time and source
 * identifiers) behind the BloodGlucoseBean interface, and serialises it to and from a Parcel.
 * writeToParcel and the Parcel constructor share one fixed field order, and CREATOR connects that
 * constructor to Parcel readers.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.BloodGlucoseBean;

public class BloodGlucoseBeanImpl implements BloodGlucoseBean {
    /**
     * 开放画像id
     */
    private int open_profile_id;
    /**
     * 设备序列号
     */
    private String device_sn;
    /**
     * 数据采集设备上的数据更新时间
     */
    private long measure_time;
    /**
     * 血糖值范围
     */
    private int level;
    /**
     * 测量时间 类型
     */
    private int part_of_day;
    /**
     * 血糖值
     */
    private float glucose_value;
    /**
     * 设备编码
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
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getGlucose_value() {
        return glucose_value;
    }

    @Override
    public void setGlucose_value(float glucose_value) {
        this.glucose_value = glucose_value;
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
    public int getPart_of_day() {
        return part_of_day;
    }

    @Override
    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: open_profile_id, device_sn, measure_time, level, part_of_day, glucose_value,
        // device_no, data_source. The constructor must read in exactly this order.
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.level);
        dest.writeInt(this.part_of_day);
        // The float is widened to a double in the Parcel and narrowed back by the constructor.
        // Widening is exact, so the value round-trips unchanged: 5.6f becomes 5.599999904632568
        // and casts back to 5.6f. The reader must use readDouble, because this slot holds eight
        // bytes.
        dest.writeDouble(this.glucose_value);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    /**
     * Fields start at zero or null. Nothing here checks the range of level, part_of_day or
     * glucose_value.
     */
    public BloodGlucoseBeanImpl() {
    }

    protected BloodGlucoseBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.level = in.readInt();
        this.part_of_day = in.readInt();
        this.glucose_value = (float) in.readDouble();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<BloodGlucoseBeanImpl> CREATOR = new Parcelable.Creator<BloodGlucoseBeanImpl>() {
        @Override
        public BloodGlucoseBeanImpl createFromParcel(Parcel source) {
            return new BloodGlucoseBeanImpl(source);
        }

        @Override
        public BloodGlucoseBeanImpl[] newArray(int size) {
            return new BloodGlucoseBeanImpl[size];
        }
    };
}
