/*
 * Carries a report's record id, archive type and creation time and implements Android's
 * Parcelable, so the three values can be flattened into a Parcel and rebuilt.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportListBean implements Parcelable {
    private long record_id;
    private int archive_type;
    private long create_time;

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public int getArchive_type() {
        return archive_type;
    }

    public void setArchive_type(int archive_type) {
        this.archive_type = archive_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes long, int, long; the Parcel constructor reads in this same order, and any
        // mismatch would shift every later read.
        dest.writeLong(this.record_id);
        dest.writeInt(this.archive_type);
        dest.writeLong(this.create_time);
    }

    public ReportListBean() {
    }

    protected ReportListBean(Parcel in) {
        this.record_id = in.readLong();
        this.archive_type = in.readInt();
        this.create_time = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ReportListBean> CREATOR = new Parcelable.Creator<ReportListBean>() {
        @Override
        public ReportListBean createFromParcel(Parcel source) {
            return new ReportListBean(source);
        }

        @Override
        public ReportListBean[] newArray(int size) {
            return new ReportListBean[size];
        }
    };
}
