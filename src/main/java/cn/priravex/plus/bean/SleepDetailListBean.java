/*
 * Wraps a list of SleepHomeBean records and makes the whole list Parcelable by handing each
 * element to SleepHomeBean's own write and read code.
 */
package cn.priravex.plus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 睡眠记录列表，可序列化后在页面间传值
 */
public class SleepDetailListBean implements Parcelable {

    private List<SleepHomeBean> list;

    public List<SleepHomeBean> getList() {
        return list;
    }

    public void setList(List<SleepHomeBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each record through SleepHomeBean.writeToParcel;
        // a null list is written as a marker that reads back as null.
        dest.writeTypedList(this.list);
    }

    public SleepDetailListBean() {
    }

    protected SleepDetailListBean(Parcel in) {
        // Reads back with SleepHomeBean.CREATOR, matching the typed-list format written by
        // writeToParcel.
        this.list = in.createTypedArrayList(SleepHomeBean.CREATOR);
    }

    public static final Creator<SleepDetailListBean> CREATOR = new Creator<SleepDetailListBean>() {
        @Override
        public SleepDetailListBean createFromParcel(Parcel source) {
            return new SleepDetailListBean(source);
        }

        @Override
        public SleepDetailListBean[] newArray(int size) {
            return new SleepDetailListBean[size];
        }
    };
}
