/*
 * Holds one wearing period, with start and end times, wear and behavior state text, a remark and a
 * position string, and passes it between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor handle the six fields in one shared order, and CREATOR gives
 * Android its way in to that constructor. toString prints every field by name and puts the string
 * fields in single quotes.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderWearInfo;

public class ElderWearInfoImpl implements ElderWearInfo, Parcelable {
    /**
     * start_time and end_time are longs that default to 0. Nothing here requires end_time to be at
     * or after start_time.
     */
    private long start_time;
    /**
     * wear_state and behavior_state are free strings; this class does not limit them to any set of
     * values.
     */
    private String wear_state;
    private String behavior_state;
    private long end_time;
    private String remark;
    private String position;

    @Override
    public long getStart_time() {
        return start_time;
    }

    @Override
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    @Override
    public String getWear_state() {
        return wear_state;
    }

    @Override
    public void setWear_state(String wear_state) {
        this.wear_state = wear_state;
    }

    @Override
    public String getBehavior_state() {
        return behavior_state;
    }

    @Override
    public void setBehavior_state(String behavior_state) {
        this.behavior_state = behavior_state;
    }

    @Override
    public long getEnd_time() {
        return end_time;
    }

    @Override
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, string, string, long, string, string. The Parcel constructor must
        // mirror it, because reading a long where a string was written shifts every read that
        // follows.
        dest.writeLong(this.start_time);
        dest.writeString(this.wear_state);
        dest.writeString(this.behavior_state);
        dest.writeLong(this.end_time);
        dest.writeString(this.remark);
        dest.writeString(this.position);
    }

    public ElderWearInfoImpl() {
    }

    protected ElderWearInfoImpl(Parcel in) {
        // Reads the six fields back in the write order, so a parceled copy compares field by field
        // with the original.
        this.start_time = in.readLong();
        this.wear_state = in.readString();
        this.behavior_state = in.readString();
        this.end_time = in.readLong();
        this.remark = in.readString();
        this.position = in.readString();
    }

    public static final Parcelable.Creator<ElderWearInfoImpl> CREATOR = new Parcelable.Creator<ElderWearInfoImpl>() {
        @Override
        public ElderWearInfoImpl createFromParcel(Parcel source) {
            return new ElderWearInfoImpl(source);
        }

        @Override
        public ElderWearInfoImpl[] newArray(int size) {
            return new ElderWearInfoImpl[size];
        }
    };

    @Override
    public String toString() {
        // Only the string fields are wrapped in quotes. A null remark prints as remark='null',
        // while an unset end_time prints as end_time=0.
        return "ElderWearInfoImpl{" +
                "start_time=" + start_time +
                ", wear_state='" + wear_state + '\'' +
                ", behavior_state='" + behavior_state + '\'' +
                ", end_time=" + end_time +
                ", remark='" + remark + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
