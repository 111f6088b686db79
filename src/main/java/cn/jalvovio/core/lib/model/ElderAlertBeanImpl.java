/*
 * Holds one alert event and moves it through Android Parcels: device identifiers, a creation time,
 * a text position, longitude, latitude and a data source. ElderAlertsListBeanImpl carries lists of
 * these and rebuilds them through this class's CREATOR, so the write and read order here also
 * governs those list transfers.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderAlertBean;

public class ElderAlertBeanImpl implements ElderAlertBean {
    private String device_sn;
    private String device_no;
    private long create_time;
    private String position;
    private double longitude;
    private double latitude;
    private String data_source;

    public ElderAlertBeanImpl() {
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
    public long getCreate_time() {
        return create_time;
    }

    @Override
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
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

    /**
     * The parcel order is not the declaration order: create_time, latitude, four strings, then
     * longitude. The constructor repeats that order. Since latitude and longitude are both
     * doubles, moving one of them on only one side would silently swap or shift the coordinates
     * rather than fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.create_time);
        dest.writeDouble(this.latitude);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.position);
        dest.writeString(this.data_source);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads in writeToParcel's order, not field order; an edit to either method needs the same
     * edit in the other.
     */
    protected ElderAlertBeanImpl(Parcel in) {
        this.create_time = in.readLong();
        this.latitude = in.readDouble();
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.position = in.readString();
        this.data_source = in.readString();
        this.longitude = in.readDouble();
    }

    /**
     * Besides the framework, ElderAlertsListBeanImpl uses this directly through
     * createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<ElderAlertBeanImpl> CREATOR = new Parcelable.Creator<ElderAlertBeanImpl>() {
        public ElderAlertBeanImpl createFromParcel(Parcel source) {
            return new ElderAlertBeanImpl(source);
        }

        public ElderAlertBeanImpl[] newArray(int size) {
            return new ElderAlertBeanImpl[size];
        }
    };
}
