/*
 * Holds one heart-rate reading with device identifiers, a measure time and a data source, and
 * passes it between Android components as a Parcelable. It implements FetalHeartBean. Its fields
 * and their parcel order match HeartBeanImpl's with open_profile_id and breath_times left out.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.FetalHeartBean;

public class FetalBeanImpl implements FetalHeartBean,Parcelable {

    private String device_sn;
    /**
     * measure_time is a long; this class neither sets nor converts its unit.
     */
    private long measure_time;
    private int heart_rate;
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
        // Writes string, long, int, string, string, and the Parcel constructor reads the same
        // sequence. This layout differs from HeartBeanImpl's, so a parcel written by one class
        // cannot be read through the other's CREATOR.
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.heart_rate);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    public FetalBeanImpl() {
    }

    protected FetalBeanImpl(Parcel in) {
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.heart_rate = in.readInt();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Android reaches instances through this static field; createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<FetalBeanImpl> CREATOR = new Parcelable.Creator<FetalBeanImpl>() {
        @Override
        public FetalBeanImpl createFromParcel(Parcel source) {
            return new FetalBeanImpl(source);
        }

        @Override
        public FetalBeanImpl[] newArray(int size) {
            return new FetalBeanImpl[size];
        }
    };
}
