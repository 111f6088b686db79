/*
 * Holds one activity record, with steps, calories and distance, a date string, a measure time and
 * device, source and profile identifiers, and carries it through an Android Parcel. Setters fill
 * the nine fields. writeToParcel flattens them in its own fixed order, and the Parcel constructor
 * reached through CREATOR reads them back in that same order. The no-argument constructor leaves
 * numbers at zero and Strings null.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.SportBean;

public class SportBeanImpl implements SportBean {

    /**
     * The declaration order here differs from the Parcel layout, which starts with open_profile_id
     * and ends with measure_time. The sequences in writeToParcel and the Parcel constructor define
     * the layout, not this list.
     */
    private String device_sn;
    private String device_no;
    private String date_time;
    private int steps;
    private double calories;
    private double distance;
    private String data_source;
    private long measure_time;
    private int open_profile_id;

    @Override
    public String getDevice_sn() {
        return device_sn;
    }

    @Override
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    @Override
    public String getDevice_no() {
        return device_no;
    }

    @Override
    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    @Override
    public String getDate_time() {
        return date_time;
    }

    @Override
    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public double getCalories() {
        return calories;
    }

    @Override
    public void setCalories(double calories) {
        this.calories = calories;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String getData_source() {
        return data_source;
    }

    @Override
    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    @Override
    public long getMeasure_time() {
        return measure_time;
    }

    @Override
    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    @Override
    public int getOpen_profile_id() {
        return open_profile_id;
    }

    @Override
    public void setOpen_profile_id(int open_profile_id) {
        this.open_profile_id = open_profile_id;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, three Strings, int, two doubles, String, long. Calories and distance are
     * doubles, so they must be read back with readDouble, or every later value, data_source and
     * measure_time included, is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.date_time);
        dest.writeInt(this.steps);
        dest.writeDouble(this.calories);
        dest.writeDouble(this.distance);
        dest.writeString(this.data_source);
        dest.writeLong(this.measure_time);
    }

    public SportBeanImpl() {
    }

    /**
     * Matches writeToParcel call for call, starting with open_profile_id rather than the first
     * declared field.
     */
    protected SportBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.date_time = in.readString();
        this.steps = in.readInt();
        this.calories = in.readDouble();
        this.distance = in.readDouble();
        this.data_source = in.readString();
        this.measure_time = in.readLong();
    }

    /**
     * Android finds this static field by name to rebuild a SportBeanImpl; newArray only allocates
     * a null-filled array.
     */
    public static final Parcelable.Creator<SportBeanImpl> CREATOR = new Parcelable.Creator<SportBeanImpl>() {
        @Override
        public SportBeanImpl createFromParcel(Parcel source) {
            return new SportBeanImpl(source);
        }

        @Override
        public SportBeanImpl[] newArray(int size) {
            return new SportBeanImpl[size];
        }
    };
}
