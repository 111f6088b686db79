/*
 * Carries the fuller record for one device: the same scalar fields as DeviceBeanImpl plus four
 * lists, holding functions, bind guide, measure guide and processing details. The setters and the
 * no-argument constructor fill it locally. writeToParcel flattens it, and CREATOR rebuilds it
 * through the protected Parcel constructor, which must read in the write order. getDevcieId
 * derives a string from a fixed prefix and connect_type only, passed through DeviceHex.encodeHex.
 * Unlike DeviceBeanImpl, it has no bind_status field.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.core.lib.utils.DeviceHex;
import cn.jalvovio.lib.model.DeviceDetailBean;

import java.util.ArrayList;

/**
 * The four lists are declared in a different order from the parcel order, which is function_info,
 * measure_guide, proc_details, bind_guide.
 */
public class DeviceDetailBeanImpl implements DeviceDetailBean {
    private String device_sn;
    private String device_name;
    private String device_des;
    private String des_url;
    private String device_name_en;
    private String device_des_en;
    private String buy_url;
    private int bindnum;
    private int isbind;
    private int ishot;
    private int connect_type;
    private String connect_name;
    private String logo;
    private int sort_no;
    /**
     * Each list holds elements of a different bean type and is read back with that type's class
     * loader. The raw-typed setters do not enforce the element type.
     */
    private ArrayList<FunctionInfoBeanImpl> function_info;
    /**
     * The accessors for this list and the next two use *_info names that differ from the field
     * names.
     */
    private ArrayList<BindGuideBeanImpl> bind_guide;
    private ArrayList<MeasureGuideBeanImpl> measure_guide;
    private ArrayList<ProcDetailBeanImpl> proc_details;
    private int link_type;
    private int type_id;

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
        // Only connect_type varies the id, so details with different device_sn but the same
        // connect_type produce identical ids. For connect_type 5, the text before encoding is the
        // prefix plus "_5".
        StringBuilder builder = new StringBuilder("MiaoHealth");
        builder.append("_").append(connect_type);
        String signStr = builder.toString();
        try {
            // The by-name charset lookup declares a checked exception. The broad catch also
            // swallows anything encodeHex throws and drops to the unencoded return.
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
     * Hands back the stored list itself, so edits made by the caller reach the next writeToParcel;
     * the three guide and detail getters below behave the same way.
     */
    @Override
    public ArrayList getFunction_info() {
        return function_info;
    }

    @Override
    public void setFunction_info(ArrayList function_info) {
        this.function_info = function_info;
    }

    @Override
    public ArrayList getBindGuide_info() {
        return bind_guide;
    }

    /**
     * Replaces bind_guide wholesale with the caller's list. Null is stored as is, whereas the
     * Parcel constructor always leaves a non-null list.
     */
    @Override
    public void setBindGuide_info(ArrayList bindGuide_info) {
        this.bind_guide = bindGuide_info;
    }

    @Override
    public ArrayList getMeasureGuide_info() {
        return measure_guide;
    }

    @Override
    public void setMeasureGuide_info(ArrayList measureGuide_info) {
        this.measure_guide = measureGuide_info;
    }

    @Override
    public ArrayList getProcDetail_info() {
        return proc_details;
    }

    @Override
    public void setProcDetail_info(ArrayList procDetail_info) {
        this.proc_details = procDetail_info;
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
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 20 values. The list order here (function, measure, proc, bind) is not the declaration
     * order, and the Parcel constructor repeats it exactly. Any edit must be made on both sides,
     * or later values are read into the wrong field.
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
        dest.writeList(this.function_info);
        // measure_guide precedes proc_details and bind_guide. Swapping two of these writes without
        // swapping the reads would fill each list with the other list's elements.
        dest.writeList(this.measure_guide);
        dest.writeList(this.proc_details);
        dest.writeList(this.bind_guide);
        dest.writeInt(this.link_type);
        dest.writeInt(this.type_id);
    }

    /**
     * Lists start null here, so their getters return null until set; only the Parcel path
     * pre-allocates them.
     */
    public DeviceDetailBeanImpl() {
    }

    /**
     * Mirrors writeToParcel value for value, with no bind_status to read, unlike DeviceBeanImpl.
     */
    protected DeviceDetailBeanImpl(Parcel in) {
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
        // Each list is allocated before readList fills it, so all four lists are non-null after a
        // round trip.
        this.function_info = new ArrayList();
        in.readList(this.function_info, FunctionInfoBeanImpl.class.getClassLoader());
        this.measure_guide = new ArrayList();
        // Each readList gets the class loader of its own element type, so the loader paired with
        // each list must follow the list it reads.
        in.readList(this.measure_guide, MeasureGuideBeanImpl.class.getClassLoader());
        this.proc_details = new ArrayList();
        in.readList(this.proc_details, ProcDetailBeanImpl.class.getClassLoader());
        this.bind_guide = new ArrayList();
        in.readList(this.bind_guide, BindGuideBeanImpl.class.getClassLoader());
        this.link_type = in.readInt();
        // type_id closes the layout; nothing is read after it.
        this.type_id = in.readInt();
    }

    /**
     * Android's Parcelable machinery looks up this public static field to rebuild instances;
     * newArray only allocates nulls.
     */
    public static final Parcelable.Creator<DeviceDetailBeanImpl> CREATOR = new Parcelable.Creator<DeviceDetailBeanImpl>() {
        public DeviceDetailBeanImpl createFromParcel(Parcel source) {
            return new DeviceDetailBeanImpl(source);
        }

        public DeviceDetailBeanImpl[] newArray(int size) {
            return new DeviceDetailBeanImpl[size];
        }
    };
}
