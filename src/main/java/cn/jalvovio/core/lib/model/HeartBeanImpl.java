/*
 * Holds one heart measurement record and passes it between Android components as a Parcelable. The
 * record has a profile id, device identifiers, a measure time, heart_rate, breath_times and a data
 * source. writeToParcel puts open_profile_id first, and the protected Parcel constructor, reached
 * through CREATOR, reads the seven fields back in that same order.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.HeartBean;

public class HeartBeanImpl implements HeartBean , Parcelable {


    /**
     * open_profile_id is declared first and parceled first, even though its getter and setter come
     * last in the class.
     */
    private int open_profile_id;
    private String device_sn;
    private long measure_time;
    private int heart_rate;
    private int breath_times;
    private String device_no;
    private String data_source;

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
    public int getHeart_rate() {
        return heart_rate;
    }

    @Override
    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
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
    public int getOpen_profile_id() {
        return open_profile_id;
    }

    @Override
    public void setOpen_profile_id(int open_profile_id) {
        this.open_profile_id = open_profile_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is int, string, long, int, int, string, string. Adding a field means
        // changing this method and the Parcel constructor at the same spot; otherwise every later
        // field is read from the wrong bytes.
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.heart_rate);
        dest.writeInt(this.breath_times);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    public HeartBeanImpl() {
    }

    protected HeartBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.heart_rate = in.readInt();
        // heart_rate and breath_times are adjacent ints, so swapping these two reads would not
        // fail; it would exchange their values.
        this.breath_times = in.readInt();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Android finds this static field to rebuild instances; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<HeartBeanImpl> CREATOR = new Parcelable.Creator<HeartBeanImpl>() {
        @Override
        public HeartBeanImpl createFromParcel(Parcel source) {
            return new HeartBeanImpl(source);
        }

        @Override
        public HeartBeanImpl[] newArray(int size) {
            return new HeartBeanImpl[size];
        }
    };
}
