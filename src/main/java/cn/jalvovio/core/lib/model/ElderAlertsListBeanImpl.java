/*
 * Holds one page of alert records together with paging counters (total, total pages, page number,
 * page size) and passes it through Android Parcels. The alert list is written with writeTypedList
 * and rebuilt with ElderAlertBeanImpl.CREATOR, followed by the four counters as ints.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderAlertsListBean;

import java.util.ArrayList;

public class ElderAlertsListBeanImpl implements ElderAlertsListBean {
    private ArrayList<ElderAlertBeanImpl> elderAlertBeanArrayList;
    private int total;
    private int total_page;
    private int page_no;
    private int page_size;

    public ElderAlertsListBeanImpl() {

    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getTotal_page() {
        return total_page;
    }

    @Override
    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    @Override
    public int getPage_no() {
        return page_no;
    }

    @Override
    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    @Override
    public int getPage_size() {
        return page_size;
    }

    @Override
    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    /**
     * On the first call with no list set, creates and stores an empty list, so callers of this
     * getter never see null. It returns the stored list itself, so adding to it changes what gets
     * parceled.
     */
    @Override
    public ArrayList getElderAlertBeanArrayList() {
        if (elderAlertBeanArrayList == null) {
            elderAlertBeanArrayList = new ArrayList<>();
        }
        return elderAlertBeanArrayList;
    }

    @Override
    public void setElderAlertBeanArrayList(ArrayList elderAlertBeanArrayList) {
        // Stores the list as given, null included; the next getter call would then replace a null
        // with an empty list.
        this.elderAlertBeanArrayList = elderAlertBeanArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads the field directly rather than through the getter, so a list that was never set or
        // fetched reaches writeTypedList as null. Each element is written by its own writeToParcel
        // and rebuilt by ElderAlertBeanImpl.CREATOR, so every element must be an
        // ElderAlertBeanImpl.
        dest.writeTypedList(elderAlertBeanArrayList);
        dest.writeInt(total);
        dest.writeInt(this.total_page);
        dest.writeInt(this.page_no);
        dest.writeInt(this.page_size);
    }

    protected ElderAlertsListBeanImpl(Parcel in) {
        // createTypedArrayList allocates the list itself; the four counters are then read in the
        // same order they were written.
        this.elderAlertBeanArrayList = in.createTypedArrayList(ElderAlertBeanImpl.CREATOR);
        this.total = in.readInt();
        this.total_page = in.readInt();
        this.page_no = in.readInt();
        this.page_size = in.readInt();
    }

    /**
     * Android's Parcelable machinery looks up CREATOR to rebuild instances; newArray only
     * allocates nulls.
     */
    public static final Parcelable.Creator<ElderAlertsListBeanImpl> CREATOR = new Parcelable.Creator<ElderAlertsListBeanImpl>() {
        public ElderAlertsListBeanImpl createFromParcel(Parcel source) {
            return new ElderAlertsListBeanImpl(source);
        }

        public ElderAlertsListBeanImpl[] newArray(int size) {
            return new ElderAlertsListBeanImpl[size];
        }
    };
}
