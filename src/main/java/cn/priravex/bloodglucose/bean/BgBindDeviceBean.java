/*
 * Holds one bound device's record, with getters and setters: ids, names, logo, two connection-type
 * codes, an expiry date, and timestamps. The class is Parcelable, so it can travel between Android
 * components in an Intent or Bundle. writeToParcel and the Parcel constructor must handle exactly
 * the same fields in the same order with matching types. CREATOR rebuilds the object through that
 * constructor.
 */
package cn.priravex.bloodglucose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BgBindDeviceBean implements Parcelable {
    /**
     * 设备id
     */
    private long id;
    /**
     * 设备唯一标识
     */
    private String device_sn;
    /**
     * 设备型号名称
     */
    private String device_name;
    /**
     * 设备唯一串号
     */
    private String device_no;
    /**
     * 设备Logo
     */
    private String logo;
    /**
     * 连接类型：0:二维码扫描；1:蓝牙扫描
     */
    private int connect_type;
    /**
     * 到期时间
     */
    private String validity_date_sim;
    /**
     * 当前时间
     */
    private long current_time;
    /**
     * 商品编号
     */
    private String commodity_sn;
    /**
     * 连接类型：0：二维码连接；1：蓝牙连接 2:手机
     */
    private int link_type;
    /**
     * 更新日期
     */
    private long update_time;

    /**
     * Plain accessors with no validation; connect_type and link_type accept any int, not only the
     * codes listed in their field comments.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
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

    /**
     * The expiry date is stored as a String, while current_time and update_time are longs, so
     * comparing the expiry with those timestamps needs parsing first.
     */
    public String getValidity_date_sim() {
        return validity_date_sim;
    }

    public void setValidity_date_sim(String validity_date_sim) {
        this.validity_date_sim = validity_date_sim;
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

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /**
     * Lists every field; a null string field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "BgBindDeviceBean{" +
                "id=" + id +
                ", device_sn='" + device_sn + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_no='" + device_no + '\'' +
                ", logo='" + logo + '\'' +
                ", connect_type=" + connect_type +
                ", validity_date_sim='" + validity_date_sim + '\'' +
                ", current_time=" + current_time +
                ", commodity_sn='" + commodity_sn + '\'' +
                ", link_type=" + link_type +
                ", update_time=" + update_time +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: id, device_sn, device_name, device_no, logo, connect_type,
     * validity_date_sim, current_time, commodity_sn, link_type, update_time. A Parcel stores no
     * field names, so a new field must go at the same position in the Parcel constructor, or every
     * later read takes the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(this.device_sn);
        dest.writeString(this.device_name);
        dest.writeString(this.device_no);
        dest.writeString(this.logo);
        dest.writeInt(this.connect_type);
        dest.writeString(this.validity_date_sim);
        dest.writeLong(this.current_time);
        dest.writeString(this.commodity_sn);
        dest.writeInt(this.link_type);
        dest.writeLong(this.update_time);
    }

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public BgBindDeviceBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. It is protected, so outside code rebuilds
     * the object through CREATOR.
     */
    protected BgBindDeviceBean(Parcel in) {
        this.id = in.readLong();
        this.device_sn = in.readString();
        this.device_name = in.readString();
        this.device_no = in.readString();
        this.logo = in.readString();
        this.connect_type = in.readInt();
        this.validity_date_sim = in.readString();
        this.current_time = in.readLong();
        this.commodity_sn = in.readString();
        this.link_type = in.readInt();
        this.update_time = in.readLong();
    }

    /**
     * The Android framework looks up this static field by name when unparcelling. newArray returns
     * an array of the requested size filled with nulls.
     */
    public static final Creator<BgBindDeviceBean> CREATOR = new Creator<BgBindDeviceBean>() {
        @Override
        public BgBindDeviceBean createFromParcel(Parcel source) {
            return new BgBindDeviceBean(source);
        }

        @Override
        public BgBindDeviceBean[] newArray(int size) {
            return new BgBindDeviceBean[size];
        }
    };
}
