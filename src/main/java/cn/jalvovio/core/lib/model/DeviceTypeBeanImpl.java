/*
 * Holds one device type entry (id, name, logo, description, sort number) and moves it through
 * Android Parcels. writeToParcel emits an int, three strings and an int, and the protected Parcel
 * constructor, reached via CREATOR, reads them back in that same order.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.DeviceTypeBean;

public class DeviceTypeBeanImpl implements DeviceTypeBean {

    private int id;
    private String type_name;
    private String logo;
    private String type_desc;
    private int sort_no;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getType_name() {
        return type_name;
    }

    @Override
    public void setType_name(String type_name) {
        this.type_name = type_name;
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
    public String getType_desc() {
        return type_desc;
    }

    @Override
    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    @Override
    public int getSort_no() {
        return sort_no;
    }

    @Override
    public void setSort_no(int sort_no) {
        this.sort_no = sort_no;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence id, type_name, logo, type_desc, sort_no is the whole parcel layout and must
     * match the read order exactly; a mismatch moves a string into an int slot or an int into a
     * string slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type_name);
        dest.writeString(this.logo);
        dest.writeString(this.type_desc);
        dest.writeInt(this.sort_no);
    }

    /**
     * Strings start null and ints start at 0 until the setters run.
     */
    public DeviceTypeBeanImpl() {
    }

    /**
     * Field-by-field mirror of writeToParcel; reordering either method alone breaks the round
     * trip.
     */
    protected DeviceTypeBeanImpl(Parcel in) {
        this.id = in.readInt();
        this.type_name = in.readString();
        this.logo = in.readString();
        this.type_desc = in.readString();
        this.sort_no = in.readInt();
    }

    /**
     * Android's Parcelable machinery looks up CREATOR to rebuild instances; newArray only
     * allocates nulls.
     */
    public static final Parcelable.Creator<DeviceTypeBeanImpl> CREATOR = new Parcelable.Creator<DeviceTypeBeanImpl>() {
        public DeviceTypeBeanImpl createFromParcel(Parcel source) {
            return new DeviceTypeBeanImpl(source);
        }

        public DeviceTypeBeanImpl[] newArray(int size) {
            return new DeviceTypeBeanImpl[size];
        }
    };
}
