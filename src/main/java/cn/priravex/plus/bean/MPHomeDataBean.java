/*
 * Carries one home reading, made up of a value string, a level, a bind count and a measure time,
 * and implements Parcelable so it can be written to and rebuilt from an Android Parcel. getValue
 * puts a placeholder in place of missing values.
 */
package cn.priravex.plus.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MPHomeDataBean implements Parcelable {
    private String value;
    private int level;
    private int bind_count;

    private long measure_time;

    public String getValue() {
        // The isEmpty test runs first, so toLowerCase is never called on null; null, "" and "null"
        // in any letter case, such as "NULL", all return "--".
        if (TextUtils.isEmpty(value) ||
                value.toLowerCase().equals("null")) {
            return "--";
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBindCount() {
        return bind_count;
    }

    public void setBindCound(int bind_count) {
        this.bind_count = bind_count;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public MPHomeDataBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw field, not getValue, so "--" is never put into the Parcel; this order
        // must match the Parcel constructor.
        dest.writeString(this.value);
        dest.writeInt(this.level);
        dest.writeInt(this.bind_count);
        dest.writeLong(this.measure_time);
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads assigns values to the
     * wrong fields.
     */
    protected MPHomeDataBean(Parcel in) {
        this.value = in.readString();
        this.level = in.readInt();
        this.bind_count = in.readInt();
        this.measure_time = in.readLong();
    }

    public static final Parcelable.Creator<MPHomeDataBean> CREATOR = new Parcelable.Creator<MPHomeDataBean>() {
        @Override
        public MPHomeDataBean createFromParcel(Parcel source) {
            return new MPHomeDataBean(source);
        }

        @Override
        public MPHomeDataBean[] newArray(int size) {
            return new MPHomeDataBean[size];
        }
    };
}
