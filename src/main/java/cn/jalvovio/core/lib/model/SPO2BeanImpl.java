/*
 * Holds one blood-oxygen reading as plain mutable fields and lets it cross Android component or
 * process boundaries as a Parcelable. Setters fill the fields, and writeToParcel flattens all
 * seven of them in a fixed sequence. The Parcel constructor, reached through CREATOR, reads them
 * back in exactly that sequence, so the two lists must always change together. The no-argument
 * constructor leaves the ints and the long at zero and the Strings null until setters fill them.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.Spo2Bean;

public class SPO2BeanImpl implements Spo2Bean {

    private int open_profile_id;
    private String device_sn;
    private long measure_time;
    private int blood_oxygen;
    private int heart_rate;
    private String device_no;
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
    public int getBlood_oxygen() {
        return blood_oxygen;
    }

    @Override
    public void setBlood_oxygen(int blood_oxygen) {
        this.blood_oxygen = blood_oxygen;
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
     * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * never set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is int, String, long, int, int, String, String. Parcel stores values by position
     * with no field names, so adding, removing or reordering a write without the matching change
     * in the constructor makes every later read land on the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.blood_oxygen);
        dest.writeInt(this.heart_rate);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    public SPO2BeanImpl() {
    }

    /**
     * Mirrors writeToParcel step for step; a null String written there comes back as null here.
     */
    protected SPO2BeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.blood_oxygen = in.readInt();
        this.heart_rate = in.readInt();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Android finds this public static field by name when it rebuilds instances; newArray returns
     * an array of nulls for the Parcel to fill.
     */
    public static final Parcelable.Creator<SPO2BeanImpl> CREATOR = new Parcelable.Creator<SPO2BeanImpl>() {
        @Override
        public SPO2BeanImpl createFromParcel(Parcel source) {
            return new SPO2BeanImpl(source);
        }

        @Override
        public SPO2BeanImpl[] newArray(int size) {
            return new SPO2BeanImpl[size];
        }
    };
}
