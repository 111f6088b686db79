/*
 * Carries one report entry, a long id and a time string, and parcels them as a long followed by a
 * string. The accessors use names other than the fields: getRecord_id and setRecord_id work on
 * report_id, while getCreate_time and setCreate_time work on archive_time.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <新版报告列表bean>
 */

public class NewReportListBean implements Parcelable {
    private long report_id;
    private String archive_time;

    public long getRecord_id() {
        return report_id;
    }

    public void setRecord_id(long record_id) {
        this.report_id = record_id;
    }

    public String getCreate_time() {
        return archive_time;
    }

    public void setCreate_time(String create_time) {
        this.archive_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.report_id);
        dest.writeString(this.archive_time);
    }

    public NewReportListBean() {
    }

    /**
     * Reads the long before the string, matching writeToParcel. Swapping the order on either side
     * breaks the round trip.
     */
    protected NewReportListBean(Parcel in) {
        this.report_id = in.readLong();
        this.archive_time = in.readString();
    }

    public static final Parcelable.Creator<NewReportListBean> CREATOR = new Parcelable.Creator<NewReportListBean>() {
        @Override
        public NewReportListBean createFromParcel(Parcel source) {
            return new NewReportListBean(source);
        }

        @Override
        public NewReportListBean[] newArray(int size) {
            return new NewReportListBean[size];
        }
    };
}
