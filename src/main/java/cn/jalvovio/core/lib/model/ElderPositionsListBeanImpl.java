/*
 * Holds one page of location records together with its paging figures: total records, total pages,
 * current page number and page size. It passes the whole page between Android components as a
 * Parcelable. The list is written first with writeTypedList and rebuilt with
 * ElderPositionBeanImpl.CREATOR, followed by the four ints in a fixed order. The getter supplies
 * an empty list when none is set.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderPositionsListBean;

import java.util.ArrayList;

public class ElderPositionsListBeanImpl implements ElderPositionsListBean,Parcelable {
    /**
     * The accessors take and return a raw ArrayList, so the compiler does not check what goes in.
     * Reading from a parcel always produces ElderPositionBeanImpl elements, because it uses that
     * class's CREATOR.
     */
    private ArrayList<ElderPositionBeanImpl> elderPositionBeanArrayList;
    private int total; //	总记录数
    private int total_page; //	总页数
    private int page_no; //	当前页数
    private int page_size; //	页面大小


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
     * Creates and keeps an empty list whenever the field is null. That includes after
     * setElderPositionBeanArrayList(null) and after reading a parcel whose list was written as
     * null.
     */
    @Override
    public ArrayList getElderPositionBeanArrayList() {
        if(elderPositionBeanArrayList==null){
            elderPositionBeanArrayList = new ArrayList<>();
        }
        return elderPositionBeanArrayList;
    }

    @Override
    public void setElderPositionBeanArrayList(ArrayList elderPositionBeanArrayList) {
        // Keeps the caller's list object itself, so later changes made through either reference
        // show in both.
        this.elderPositionBeanArrayList = elderPositionBeanArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then total, total_page, page_no and page_size, and the Parcel
        // constructor reads in this same order. A null list is written as a null marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.elderPositionBeanArrayList);
        dest.writeInt(this.total);
        dest.writeInt(this.total_page);
        dest.writeInt(this.page_no);
        dest.writeInt(this.page_size);
    }

    public ElderPositionsListBeanImpl() {
    }

    protected ElderPositionsListBeanImpl(Parcel in) {
        this.elderPositionBeanArrayList = in.createTypedArrayList(ElderPositionBeanImpl.CREATOR);
        this.total = in.readInt();
        this.total_page = in.readInt();
        this.page_no = in.readInt();
        this.page_size = in.readInt();
    }

    public static final Parcelable.Creator<ElderPositionsListBeanImpl> CREATOR = new Parcelable.Creator<ElderPositionsListBeanImpl>() {
        @Override
        public ElderPositionsListBeanImpl createFromParcel(Parcel source) {
            return new ElderPositionsListBeanImpl(source);
        }

        @Override
        public ElderPositionsListBeanImpl[] newArray(int size) {
            return new ElderPositionsListBeanImpl[size];
        }
    };
}
