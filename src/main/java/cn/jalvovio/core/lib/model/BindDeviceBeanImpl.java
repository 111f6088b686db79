/*
 * Holds one bound device's record (identifiers, names, timestamps, connection fields, supported
 * functions and expiry) as a mutable bean exposed through BindDeviceBean, and moves it between
 * components as an Android Parcel. writeToParcel and the Parcel constructor must visit the fields
 * in the same sequence and with the same primitive widths, because a Parcel carries no field
 * names. CREATOR is how readers rebuild instances through that constructor. getDevcieId is the
 * only member that computes a value, and it derives an identifier from connect_type alone.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.core.lib.utils.DeviceHex;
import cn.jalvovio.lib.model.BindDeviceBean;

import java.util.ArrayList;

public class BindDeviceBeanImpl implements BindDeviceBean {
    /**
     * 设备序列号
     */
    private String device_sn;
    /**
     * 设备绑定时间
     */
    private long create_time;
    /**
     * 设备类型id
     */
    private int type_id;
    /**
     * 厂商设备编号
     */
    private String device_no;
    /**
     * 连接设备类型
     */
    private int link_type;
    /**
     * 绑定设备名称
     */
    private String device_name;
    /**
     * 连接设备名称
     */
    private String connect_name;
    /**
     * 设备最后更新时间
     */
    private long update_time;
    /**
     * 设备logo
     */
    private String logo;
    /**
     * 设备连接类型
     */
    private int connect_type;
    /**
     * 主键id
     */
    private int id;
    /**
     * 当前系统时间
     */
    private long current_time;
    /**
     * 蓝牙设备支持的功能
     */
    private ArrayList<FunctionInfoBeanImpl> function_info;
    /**
     * Written and read as an int after validity_date_sim, so its place in the Parcel differs from
     * its place among the fields.
     */
    private int plat;
    /**
     * 该设备对SIM卡的使用有效期
     */
    private long validity_date_sim;
    /**
     * 绑定设备tip提示
     */
    private String tips;
    /**
     * 设备英文名称
     */
    private String device_name_en;
    /**
     * 设备描述
     */
    private String device_des_en;
    /**
     * 设备购买链接
     */
    private String buy_url;
    /**
     * 绑定设备失效时间
     */
    private long expire_time;

    /**
     * Rebuilds a bean from a Parcel made by writeToParcel. Each read must match the write at the
     * same position. A new field has to be added at the same spot in both methods, and a mismatch
     * shifts every later value.
     */
    protected BindDeviceBeanImpl(Parcel in) {
        device_sn = in.readString();
        create_time = in.readLong();
        type_id = in.readInt();
        device_no = in.readString();
        link_type = in.readInt();
        device_name = in.readString();
        connect_name = in.readString();
        update_time = in.readLong();
        logo = in.readString();
        connect_type = in.readInt();
        id = in.readInt();
        current_time = in.readLong();
        // The list elements are rebuilt through FunctionInfoBeanImpl.CREATOR. A null list written
        // by writeTypedList comes back as null, not as an empty list.
        function_info = in.createTypedArrayList(FunctionInfoBeanImpl.CREATOR);
        // tips, validity_date_sim and plat are read in Parcel order, which is not their
        // declaration order.
        tips = in.readString();
        validity_date_sim = in.readLong();
        plat = in.readInt();
        device_name_en = in.readString();
        device_des_en = in.readString();
        buy_url = in.readString();
        expire_time = in.readLong();

    }

    /**
     * Lets Parcel readers rebuild instances through the protected constructor. newArray allocates
     * an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<BindDeviceBeanImpl> CREATOR = new Parcelable.Creator<BindDeviceBeanImpl>() {
        @Override
        public BindDeviceBeanImpl createFromParcel(Parcel in) {
            return new BindDeviceBeanImpl(in);
        }

        @Override
        public BindDeviceBeanImpl[] newArray(int size) {
            return new BindDeviceBeanImpl[size];
        }
    };

    @Override
    public String getDevice_sn() {
        return device_sn;
    }

    @Override
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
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
    public int getType_id() {
        return type_id;
    }

    @Override
    public void setType_id(int type_id) {
        this.type_id = type_id;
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
    public int getLink_type() {
        return link_type;
    }

    @Override
    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    @Override
    public String getDevice_name() {
        return device_name;
    }

    @Override
    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    @Override
    public String getDevice_name_en() {
        return device_name_en;
    }

    @Override
    public void setDevice_name_en(String device_name_en) {
        this.device_name_en = device_name_en;
    }

    @Override
    public String getDevice_des_en() {
        return device_des_en;
    }

    @Override
    public void setDevice_des_en(String device_des_en) {
        this.device_des_en = device_des_en;
    }

    @Override
    public String getBuy_url() {
        return buy_url;
    }

    @Override
    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    @Override
    public String getConnect_name() {
        return connect_name;
    }

    @Override
    public void setConnect_name(String connect_name) {
        this.connect_name = connect_name;
    }

    @Override
    public long getUpdate_time() {
        return update_time;
    }

    @Override
    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int getConnect_type() {
        return connect_type;
    }

    @Override
    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public long getCurrent_time() {
        return current_time;
    }

    @Override
    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    /**
     * Returned as a raw ArrayList. After a trip through a Parcel, its elements are
     * FunctionInfoBeanImpl instances created by that class's CREATOR.
     */
    @Override
    public ArrayList getFunction_info() {
        return function_info;
    }

    @Override
    public void setFunction_info(ArrayList function_info) {
        this.function_info = function_info;
    }

    /**
     * Builds text from a fixed prefix, an underscore and connect_type, then replaces it with the
     * String built from DeviceHex.encodeHex applied to the UTF-8 bytes of that text. Only
     * connect_type varies, so two beans with the same connect_type yield the same value. For
     * connect_type 3, the text before encoding ends in "_3".
     */
    @Override
    public String getDevcieId() {
        StringBuilder sb = new StringBuilder();
        sb.append("MiaoHealth").append("_").append(connect_type);
        String devcieId = sb.toString();
        // getBytes with a charset name declares a checked exception, so the call needs a try. If
        // anything throws, devcieId still holds the plain text and that text is returned.
        try {
            byte[] signStr = sb.toString().getBytes("utf-8");
            devcieId = new String(DeviceHex.encodeHex(signStr));
        } catch (Exception e) {
            //ignore
        }
        return devcieId;
    }

    @Override
    public void setExpireTime(long expire_time) {
        this.expire_time = expire_time;
    }

    @Override
    public long getExpireTime() {
        return expire_time;
    }

    /**
     * No-arg constructor for building beans in code. Every field starts at zero or null, including
     * function_info, until a setter is called.
     */
    public BindDeviceBeanImpl() {
    }

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public long getValidity_date_sim() {
        return validity_date_sim;
    }

    @Override
    public void setValidity_date_sim(long validity_date_sim) {
        this.validity_date_sim = validity_date_sim;
    }

    @Override
    public int getPlat() {
        return plat;
    }

    @Override
    public void setPlat(int plat) {
        this.plat = plat;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors for this object.
        return 0;
    }

    /**
     * Writes strings, ints and longs interleaved in the exact order the Parcel constructor reads
     * them. function_info goes as a typed list in the middle and expire_time comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device_sn);
        dest.writeLong(create_time);
        dest.writeInt(type_id);
        dest.writeString(device_no);
        dest.writeInt(link_type);
        dest.writeString(device_name);
        dest.writeString(connect_name);
        dest.writeLong(update_time);
        dest.writeString(logo);
        dest.writeInt((connect_type));
        dest.writeInt((id));
        dest.writeLong(current_time);
        dest.writeTypedList(function_info);
        dest.writeString(tips);
        dest.writeLong(validity_date_sim);
        dest.writeInt(plat);
        dest.writeString(device_name_en);
        dest.writeString(device_des_en);
        dest.writeString(buy_url);
        dest.writeLong(expire_time);
    }
}
