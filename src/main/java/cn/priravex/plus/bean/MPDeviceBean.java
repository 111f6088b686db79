/*
 * Carries one device entry (descriptive strings, int flags and codes, and a list of nested
 * function entries) and lets it travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor work as a pair: they must handle fields in exactly the same order and
 * with the same types, because a Parcel stores no field names. The nested FunctionInfoBean follows
 * the same pattern for its three fields. toString prints every field, showing the nested list
 * through each entry's own toString.
 */
package cn.priravex.plus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:设备类
 */
public class MPDeviceBean implements Parcelable {

    private String device_sn;
    private String device_name;
    private String device_des;
    private int bindnum;
    private int isbind;
    private int ishot;
    private int connect_type;
    private String logo;
    private int sort_no;
    private String commodity_sn;
    private int is_relation;
    private int link_type;
    /**
     * Holds FunctionInfoBean entries. It is written with writeList and read back with readList.
     */
    private List<FunctionInfoBean> function_info;

    /**
     * Kept apart from device_name and set only through setName. It is written and read last, after
     * the list.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDevice_des() {
        return device_des;
    }

    public void setDevice_des(String device_des) {
        this.device_des = device_des;
    }

    public int getBindnum() {
        return bindnum;
    }

    public void setBindnum(int bindnum) {
        this.bindnum = bindnum;
    }

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public int getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSort_no() {
        return sort_no;
    }

    public void setSort_no(int sort_no) {
        this.sort_no = sort_no;
    }

    public String getCommodity_sn() {
        return commodity_sn;
    }

    public void setCommodity_sn(String commodity_sn) {
        this.commodity_sn = commodity_sn;
    }

    public int getIs_relation() {
        return is_relation;
    }

    public void setIs_relation(int is_relation) {
        this.is_relation = is_relation;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<FunctionInfoBean> getFunction_info() {
        return function_info;
    }

    public void setFunction_info(List<FunctionInfoBean> function_info) {
        this.function_info = function_info;
    }

    /**
     * One function entry made of a name, a URL string and an int id, parceled in that order.
     */
    public static class FunctionInfoBean implements Parcelable {
        private String functional_name;
        private String functional_url;
        private int functional_id;

        public void setFunctional_id(int functional_id) {
            this.functional_id = functional_id;
        }

        public int getFunctional_id() {
            return functional_id;
        }

        public String getFunctional_name() {
            return functional_name;
        }

        public void setFunctional_name(String functional_name) {
            this.functional_name = functional_name;
        }

        public String getFunctional_url() {
            return functional_url;
        }

        public void setFunctional_url(String functional_url) {
            this.functional_url = functional_url;
        }


        /**
         * 0 means the parcel holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is name, url, id. Swapping the two string writes without changing the
            // reader would mix the values up silently instead of failing.
            dest.writeString(this.functional_name);
            dest.writeString(this.functional_url);
            dest.writeInt(this.functional_id);
        }

        /**
         * Explicit no-arg constructor. It is needed because declaring the Parcel constructor
         * removes the default one.
         */
        public FunctionInfoBean() {
        }

        protected FunctionInfoBean(Parcel in) {
            this.functional_name = in.readString();
            this.functional_url = in.readString();
            this.functional_id = in.readInt();
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild entries, including the
         * ones inside the outer list.
         */
        public static final Parcelable.Creator<FunctionInfoBean> CREATOR = new Creator<FunctionInfoBean>() {


            @Override
            public FunctionInfoBean createFromParcel(Parcel in) {
                return new FunctionInfoBean(in);
            }

            @Override
            public FunctionInfoBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new FunctionInfoBean[size];
            }
        };

        @Override
        public String toString() {
            return "FunctionInfoBean{" +
                    "functional_name='" + functional_name + '\'' +
                    ", functional_url='" + functional_url + '\'' +
                    ", functional_id=" + functional_id +
                    '}';
        }
    }

    /**
     * The list part uses List.toString, so each entry shows through FunctionInfoBean.toString. A
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "MPDeviceBean{" +
                "device_sn='" + device_sn + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_des='" + device_des + '\'' +
                ", bindnum=" + bindnum +
                ", isbind=" + isbind +
                ", ishot=" + ishot +
                ", connect_type=" + connect_type +
                ", logo='" + logo + '\'' +
                ", sort_no=" + sort_no +
                ", commodity_sn='" + commodity_sn + '\'' +
                ", is_relation=" + is_relation +
                ", link_type=" + link_type +
                ", function_info=" + function_info +
                ", name='" + name + '\'' +
                '}';
    }


    /**
     * Lets code outside the parcel path create an empty bean, with ints at 0 and references at
     * null.
     */
    public MPDeviceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added at the same position here and in the Parcel constructor, or
        // every later field reads the wrong bytes.
        dest.writeString(this.device_sn);
        dest.writeString(this.device_name);
        dest.writeString(this.device_des);
        dest.writeInt(this.bindnum);
        dest.writeInt(this.isbind);
        dest.writeInt(this.ishot);
        dest.writeInt(this.connect_type);
        dest.writeString(this.logo);
        dest.writeInt(this.sort_no);
        dest.writeString(this.commodity_sn);
        dest.writeInt(this.is_relation);
        dest.writeInt(this.link_type);
        dest.writeList(this.function_info);
        dest.writeString(this.name);
    }

    protected MPDeviceBean(Parcel in) {
        this.device_sn = in.readString();
        this.device_name = in.readString();
        this.device_des = in.readString();
        this.bindnum = in.readInt();
        this.isbind = in.readInt();
        this.ishot = in.readInt();
        this.connect_type = in.readInt();
        this.logo = in.readString();
        this.sort_no = in.readInt();
        this.commodity_sn = in.readString();
        this.is_relation = in.readInt();
        this.link_type = in.readInt();
        // A fresh list is created before readList fills it, so function_info is a non-null list
        // after unparceling.
        this.function_info = new ArrayList<FunctionInfoBean>();
        // The class loader lets each entry be rebuilt as a FunctionInfoBean.
        in.readList(this.function_info, FunctionInfoBean.class.getClassLoader());
        this.name = in.readString();
    }

    /**
     * Rebuilds a bean through the protected Parcel constructor whenever one is read from a Parcel,
     * for example from Intent extras or a Bundle.
     */
    public static final Parcelable.Creator<MPDeviceBean> CREATOR = new Parcelable.Creator<MPDeviceBean>() {
        @Override
        public MPDeviceBean createFromParcel(Parcel source) {
            return new MPDeviceBean(source);
        }

        @Override
        public MPDeviceBean[] newArray(int size) {
            return new MPDeviceBean[size];
        }
    };
}
