/*
 * Carries the identity of one connected device (serial, number, name, connect and link type codes)
 * plus a broadcast action string, and makes it Parcelable so it can travel inside a Parcel between
 * Android components. writeToParcel and the Parcel constructor must stay in step: they write and
 * read the same six fields in the same order, and CREATOR is what the platform calls to rebuild an
 * instance from that data.
 */
package cn.priravex.plus.bean.connectdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class DataSourceOpenData implements Parcelable {
    private int connect_type;
    private String device_sn;
    private String device_no;
    private int link_type;
    private String device_name;
    private String receiver_action;//广播Action

    public int getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getReceiver_action() {
        return receiver_action;
    }

    public void setReceiver_action(String receiver_action) {
        this.receiver_action = receiver_action;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connect_type);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeInt(this.link_type);
        dest.writeString(this.device_name);
        dest.writeString(this.receiver_action);
    }

    public DataSourceOpenData() {
    }

    /**
     * Reads back in the order writeToParcel wrote: int, string, string, int, string, string. A
     * string written as null is read back as null.
     */
    protected DataSourceOpenData(Parcel in) {
        this.connect_type = in.readInt();
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.link_type = in.readInt();
        this.device_name = in.readString();
        this.receiver_action = in.readString();
    }

    /**
     * The platform looks up this static field by name when unparceling, so it must stay public
     * static and keep the name CREATOR.
     */
    public static final Creator<DataSourceOpenData> CREATOR = new Creator<DataSourceOpenData>() {
        @Override
        public DataSourceOpenData createFromParcel(Parcel source) {
            return new DataSourceOpenData(source);
        }

        @Override
        public DataSourceOpenData[] newArray(int size) {
            return new DataSourceOpenData[size];
        }
    };
}
