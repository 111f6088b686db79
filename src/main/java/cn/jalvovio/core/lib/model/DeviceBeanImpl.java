/*
 * Holds one device entry as plain mutable fields and moves it between Android components through
 * Parcelable. Callers fill it with the no-argument constructor and the setters. writeToParcel
 * flattens every field in a fixed order, and CREATOR rebuilds an instance through the protected
 * Parcel constructor, which reads that same order back. getDevcieId is the only derived value: it
 * builds a string from a fixed prefix and connect_type and passes its UTF-8 bytes through
 * DeviceHex.encodeHex. No accessor validates its input.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.core.lib.utils.DeviceHex;
import cn.jalvovio.lib.model.DeviceBean;

import java.util.ArrayList;

/**
 * Declaration order is not parcel order: logo, sort_no, function_info, link_type and type_id are
 * declared near the bottom, and bind_status, declared here, is written last.
 */
public class DeviceBeanImpl implements DeviceBean {
    private String device_sn;
    private String device_name;
    private String device_des;
    private String des_url;
    private String device_name_en;
    private String device_des_en;
    private String buy_url;
    /**
     * bindnum, isbind and ishot are stored and parceled as raw ints; no accessor range-checks
     * them, so any int round-trips unchanged.
     */
    private int bindnum;
    private int isbind;
    private int ishot;
    /**
     * connect_type also feeds getDevcieId, so changing it changes the derived id.
     */
    private int connect_type;
    private String connect_name;
    /**
     * Sits at the very end of the parcel layout, after type_id, so both the writer and the reader
     * handle it last.
     */
    private int bind_status;

    @Override
    public int getBind_status() {
        return bind_status;
    }

    @Override
    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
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
    public String getDevice_des() {
        return device_des;
    }

    @Override
    public void setDevice_des(String device_des) {
        this.device_des = device_des;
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
    public String getDes_url() {
        return des_url;
    }

    @Override
    public void setDes_url(String des_url) {
        this.des_url = des_url;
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
    public int getBindnum() {
        return bindnum;
    }

    @Override
    public void setBindnum(int bindnum) {
        this.bindnum = bindnum;
    }

    @Override
    public int getIsbind() {
        return isbind;
    }

    @Override
    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    @Override
    public int getIshot() {
        return ishot;
    }

    @Override
    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    @Override
    public int getConnect_type() {
        return connect_type;
    }

    @Override
    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    // Hex-encoded id built from the connect type; falls back to the plain text on failure.
    @Override
    public String getDevcieId() {
        // The text before encoding is the prefix, an underscore, then connect_type in decimal; for
        // example, connect_type 2 gives the prefix followed by "_2", and a negative type keeps its
        // minus sign. The id depends on connect_type alone, so two beans with different device_sn
        // but the same connect_type get the same id.
        StringBuilder builder = new StringBuilder("MiaoHealth");
        builder.append("_").append(connect_type);
        String signStr = builder.toString();
        try {
            // Naming the charset as a string declares a checked UnsupportedEncodingException,
            // which is why the try exists. The catch takes any Exception, including one from
            // encodeHex, and falls through to return the unencoded text.
            byte[] sourceBytes = signStr.getBytes("utf-8");
            signStr = new String(DeviceHex.encodeHex(sourceBytes));
            return signStr;
        } catch (Exception e) {

        }
        return signStr;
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
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int getSort_no() {
        return sort_no;
    }

    @Override
    public void setSort_no(int sort_no) {
        this.sort_no = sort_no;
    }

    /**
     * Returns the stored list itself as a raw ArrayList, so edits made through it change what the
     * next writeToParcel sends.
     */
    @Override
    public ArrayList getFunction_info() {
        return function_info;
    }

    /**
     * Keeps the caller's list by reference with no element check. The Parcel constructor reads
     * elements back with FunctionInfoBeanImpl's class loader, so elements need a type that
     * Parcel.writeList can write and that loader can resolve.
     */
    @Override
    public void setFunction_info(ArrayList function_info) {
        this.function_info = function_info;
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
    public int getType_id() {
        return type_id;
    }

    @Override
    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    /**
     * These fields sit below the accessors but belong to the parcel layout like the rest: logo and
     * sort_no follow connect_name, function_info follows sort_no, then link_type and type_id come
     * before bind_status.
     */
    private String logo;
    private int sort_no;
    private ArrayList<FunctionInfoBeanImpl> function_info;
    private int link_type;
    private int type_id;

    /**
     * Returns 0, reporting no special contents such as file descriptors in the flattened form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 18 values in a fixed sequence that the Parcel constructor mirrors read for read.
     * Adding, removing or reordering a write without the matching read shifts every later value
     * and corrupts the rebuilt object. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_sn);
        dest.writeString(this.device_name);
        dest.writeString(this.device_des);
        dest.writeString(this.des_url);
        dest.writeString(this.device_name_en);
        dest.writeString(this.device_des_en);
        dest.writeString(this.buy_url);
        dest.writeInt(this.bindnum);
        dest.writeInt(this.isbind);
        dest.writeInt(this.ishot);
        dest.writeInt(this.connect_type);
        dest.writeString(this.connect_name);
        dest.writeString(this.logo);
        dest.writeInt(this.sort_no);
        // The list sits between sort_no and link_type, and readList on the receiving side must
        // consume exactly this entry before link_type is read.
        dest.writeList(this.function_info);
        dest.writeInt(this.link_type);
        dest.writeInt(this.type_id);
        dest.writeInt(this.bind_status);
    }

    /**
     * Leaves every String and the list null and every int 0 until the setters run; getDevcieId
     * still works on a fresh instance, using connect_type 0.
     */
    public DeviceBeanImpl() {
    }

    /**
     * Reached through CREATOR; it consumes values in exactly the order writeToParcel produced
     * them.
     */
    protected DeviceBeanImpl(Parcel in) {
        this.device_sn = in.readString();
        this.device_name = in.readString();
        this.device_des = in.readString();
        this.des_url = in.readString();
        this.device_name_en = in.readString();
        this.device_des_en = in.readString();
        this.buy_url = in.readString();
        this.bindnum = in.readInt();
        this.isbind = in.readInt();
        this.ishot = in.readInt();
        this.connect_type = in.readInt();
        this.connect_name = in.readString();
        this.logo = in.readString();
        this.sort_no = in.readInt();
        // A fresh list is allocated before readList fills it, so after a round trip function_info
        // is non-null even when the sent list was empty.
        this.function_info = new ArrayList<>();
        // FunctionInfoBeanImpl's class loader is handed to readList so that parcelable elements of
        // that type can be instantiated on the receiving side.
        in.readList(this.function_info, FunctionInfoBeanImpl.class.getClassLoader());
        this.link_type = in.readInt();
        this.type_id = in.readInt();
        // Read last, matching its final write.
        this.bind_status = in.readInt();
    }

    /**
     * The public static CREATOR field is what Android's Parcelable machinery looks up to rebuild
     * instances; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<DeviceBeanImpl> CREATOR = new Parcelable.Creator<DeviceBeanImpl>() {
        public DeviceBeanImpl createFromParcel(Parcel source) {
            return new DeviceBeanImpl(source);
        }

        public DeviceBeanImpl[] newArray(int size) {
            return new DeviceBeanImpl[size];
        }
    };
}
