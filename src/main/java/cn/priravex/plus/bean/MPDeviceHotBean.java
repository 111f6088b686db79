/*
 * Carries a keyword and a list of MPDeviceBean between screens as a Parcelable: writeToParcel
 * writes the keyword and then the typed list, and the Parcel constructor reads them back in that
 * same order.
 */
package cn.priravex.plus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Search suggestions: the default keyword and the hot devices; handed to the search screen. */
public class MPDeviceHotBean implements Parcelable {
    private String keyword;
    private List<MPDeviceBean> data;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<MPDeviceBean> getData() {
        return data;
    }

    public void setData(List<MPDeviceBean> data) {
        this.data = data;
    }

    public MPDeviceHotBean() {
    }

    protected MPDeviceHotBean(Parcel in) {
        this.keyword = in.readString();
        // Must stay in step with writeToParcel, because reading out of order would mix up the
        // fields. A null list comes back as null.
        this.data = in.createTypedArrayList(MPDeviceBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeTypedList(this.data);
    }

    /**
     * Android uses CREATOR to rebuild the bean, and arrays of it, from a parcel.
     */
    public static final Creator<MPDeviceHotBean> CREATOR = new Creator<MPDeviceHotBean>() {
        @Override
        public MPDeviceHotBean createFromParcel(Parcel source) {
            return new MPDeviceHotBean(source);
        }

        @Override
        public MPDeviceHotBean[] newArray(int size) {
            return new MPDeviceHotBean[size];
        }
    };
}
