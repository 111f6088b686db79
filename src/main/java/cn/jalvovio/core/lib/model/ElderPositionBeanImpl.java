/*
 * Holds one location record for a device: city, coordinates, address text, data source and a
 * creation time. It passes the record between Android components as a Parcelable. CREATOR rebuilds
 * instances through the protected Parcel constructor, and ElderPositionsListBeanImpl uses the same
 * CREATOR to rebuild each element of its page of positions.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderPositionBean;

public class ElderPositionBeanImpl implements ElderPositionBean,Parcelable {
    /**
     * The device is identified by two separate strings, device_sn and device_no, which are carried
     * as they are with no check that either is set.
     */
    private String device_sn;
    private String device_no;
    private String city; //	城市
    /**
     * latitude and longitude default to 0.0 when they are never set or read from a parcel.
     */
    private double latitude; //	纬度
    private double longitude; //	经度
    private String position; //	地址
    private String data_source; //	数据来源
    /**
     * create_time is a long sent with writeLong; this class does not fix its unit.
     */
    private long create_time; //	数据创建时间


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
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is three strings, two doubles, two strings, then one long. Any new
        // field must go in at the same position here and in the Parcel constructor.
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.city);
        // Latitude is written before longitude, which is the reverse of the getter order above;
        // the Parcel constructor follows this write order, not the getter order.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.position);
        dest.writeString(this.data_source);
        dest.writeLong(this.create_time);
    }

    public ElderPositionBeanImpl() {
    }

    // Reads fields in the same order writeToParcel writes them
    protected ElderPositionBeanImpl(Parcel in) {
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.city = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.position = in.readString();
        this.data_source = in.readString();
        this.create_time = in.readLong();
    }

    /**
     * ElderPositionsListBeanImpl passes this CREATOR to createTypedArrayList, so it rebuilds each
     * position inside a parceled page.
     */
    public static final Parcelable.Creator<ElderPositionBeanImpl> CREATOR = new Parcelable.Creator<ElderPositionBeanImpl>() {
        @Override
        public ElderPositionBeanImpl createFromParcel(Parcel source) {
            return new ElderPositionBeanImpl(source);
        }

        @Override
        public ElderPositionBeanImpl[] newArray(int size) {
            return new ElderPositionBeanImpl[size];
        }
    };
}
