/*
 * Describes one device record (identifiers, display name, logo, tips, type codes, two timestamps,
 * an id, a commodity serial and a list of FunctionInfo entries) and makes it Parcelable.
 * writeToParcel and the protected Parcel constructor share one fixed field order with the
 * FunctionInfo list written and read last, and CREATOR feeds a parcel back into that constructor.
 * toString prints every field, rendering the list through its own toString, which helps when
 * logging a record.
 */
package cn.priravex.plus.bean.connectdevice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceData implements Parcelable {

    private String device_sn;
    private String device_no;
    private String tips;
    private int link_type;
    private String device_name;
    /**
     * Stored as a long and written with writeLong, so the full 64-bit value survives parceling;
     * switching either side to an int call would truncate it and misalign later fields.
     */
    private long update_time;
    private String logo;
    private int connect_type;
    private int id;
    private long current_time;
    private String commodity_sn;
    /**
     * May be null if never set; after unparceling it is always a fresh ArrayList, possibly empty.
     */
    private List<FunctionInfo> function_info;

    @Override
    public String toString() {
        // Every field is included, so a field added to the class should also be added here to keep
        // log output complete.
        return "DeviceData{" +
                "device_sn='" + device_sn + '\'' +
                ", device_no='" + device_no + '\'' +
                ", tips='" + tips + '\'' +
                ", link_type=" + link_type +
                ", device_name='" + device_name + '\'' +
                ", update_time=" + update_time +
                ", logo='" + logo + '\'' +
                ", connect_type=" + connect_type +
                ", id=" + id +
                ", current_time=" + current_time +
                ", commodity_sn='" + commodity_sn + '\'' +
                ", function_info=" + function_info +
                '}';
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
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

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public String getCommodity_sn() {
        return commodity_sn;
    }

    public void setCommodity_sn(String commodity_sn) {
        this.commodity_sn = commodity_sn;
    }

    public List<FunctionInfo> getFunction_info() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this object and in any later parcel.
        return function_info;
    }

    public void setFunction_info(List<FunctionInfo> function_info) {
        this.function_info = function_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the parcel layout and must match the Parcel constructor field for field; the
        // list stays last because it is read last.
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.tips);
        dest.writeInt(this.link_type);
        dest.writeString(this.device_name);
        dest.writeLong(this.update_time);
        dest.writeString(this.logo);
        dest.writeInt(this.connect_type);
        dest.writeInt(this.id);
        dest.writeLong(this.current_time);
        dest.writeString(this.commodity_sn);
        // writeList writes each element through Parcel's generic value writer, so every
        // FunctionInfo element must be a type Parcel can write, or this call throws at runtime.
        dest.writeList(this.function_info);
    }

    public DeviceData() {
    }

    /**
     * Reads strings, ints and longs in exactly the sequence writeToParcel produced; a single
     * mismatch here corrupts every field after it.
     */
    protected DeviceData(Parcel in) {
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.tips = in.readString();
        this.link_type = in.readInt();
        this.device_name = in.readString();
        this.update_time = in.readLong();
        this.logo = in.readString();
        this.connect_type = in.readInt();
        this.id = in.readInt();
        this.current_time = in.readLong();
        this.commodity_sn = in.readString();
        // A new list is made first because readList fills the list it is given; passing
        // FunctionInfo's class loader lets Parcel find that class when it rebuilds the elements.
        this.function_info = new ArrayList<FunctionInfo>();
        in.readList(this.function_info, FunctionInfo.class.getClassLoader());
    }

    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel source) {
            return new DeviceData(source);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}
