/*
 * Holds one page of bound devices with its paging counters, hands the records out through the
 * interface type, and travels between Android components as a Parcelable whose read and write
 * orders mirror each other.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.BindDeviceBean;

import java.util.ArrayList;

/**
 * Page of BindDeviceBeanImpl records, filled by Gson from the answer's "data" object.
 */
public class BindDeviceListBeanImpl implements BindDeviceListBean {
    private int total;
    private int total_page;
    private int page_no;
    private int page_size;
    private ArrayList<BindDeviceBeanImpl> data;

    public BindDeviceListBeanImpl() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected BindDeviceListBeanImpl(Parcel in) {
        this.total = in.readInt();
        this.total_page = in.readInt();
        this.page_no = in.readInt();
        this.page_size = in.readInt();
        this.data = in.createTypedArrayList(BindDeviceBeanImpl.CREATOR);
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public int getTotal_page() {
        return total_page;
    }

    @Override
    public int getPage_no() {
        return page_no;
    }

    @Override
    public int getPage_size() {
        return page_size;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<BindDeviceBean> getData() {
        // Never returns null: a missing list, also one that arrived as null in a parcel, becomes
        // an empty list kept in the field.
        if (data == null) {
            data = new ArrayList<>();
        }
        // The raw cast hands out the same list object, so items added through it land in data and
        // are rebuilt with BindDeviceBeanImpl.CREATOR when read from a parcel.
        return (ArrayList) data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.total_page);
        dest.writeInt(this.page_no);
        dest.writeInt(this.page_size);
        dest.writeTypedList(this.data);
    }

    public static final Parcelable.Creator<BindDeviceListBeanImpl> CREATOR = new Parcelable.Creator<BindDeviceListBeanImpl>() {
        @Override
        public BindDeviceListBeanImpl createFromParcel(Parcel source) {
            return new BindDeviceListBeanImpl(source);
        }

        @Override
        public BindDeviceListBeanImpl[] newArray(int size) {
            return new BindDeviceListBeanImpl[size];
        }
    };
}
