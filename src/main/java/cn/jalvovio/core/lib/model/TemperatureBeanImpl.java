/*
 * Holds one temperature reading, with a float temperature, an int level and device, source and
 * profile identifiers, and carries it through an Android Parcel. Setters fill the seven fields.
 * writeToParcel flattens them in a fixed order, and the Parcel constructor behind CREATOR restores
 * them in the same order. The no-argument constructor leaves numbers at zero and Strings null.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.TemperatureBean;

public class TemperatureBeanImpl implements TemperatureBean {

    private int open_profile_id;
    private String device_sn;
    private long measure_time;
    private int level;
    private float temperature;
    private String device_no;
    private String data_source;

    @Override
    public int getOpen_profile_id() {
        return open_profile_id;
    }

    @Override
    public void setOpen_profile_id(int open_profile_id) {
        this.open_profile_id = open_profile_id;
    }

    @Override
    public String getDevice_sn() {
        return device_sn;
    }

    @Override
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    @Override
    public long getMeasure_time() {
        return measure_time;
    }

    @Override
    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getTemperature() {
        return temperature;
    }

    @Override
    public void setTemperature(float temperature) {
        this.temperature = temperature;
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
    public String getData_source() {
        return data_source;
    }

    @Override
    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is int, String, long, int, float, String, String. Moving level, or changing
     * temperature's float calls, without the same change in the constructor shifts every value
     * after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.level);
        dest.writeFloat(this.temperature);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    public TemperatureBeanImpl() {
    }

    /**
     * Reads back in writeToParcel's exact sequence; a null String written there is returned as
     * null.
     */
    protected TemperatureBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.level = in.readInt();
        this.temperature = in.readFloat();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * Android looks up this static field by name to turn a Parcel back into a TemperatureBeanImpl;
     * newArray returns an array of nulls for the Parcel to fill.
     */
    public static final Parcelable.Creator<TemperatureBeanImpl> CREATOR = new Parcelable.Creator<TemperatureBeanImpl>() {
        @Override
        public TemperatureBeanImpl createFromParcel(Parcel source) {
            return new TemperatureBeanImpl(source);
        }

        @Override
        public TemperatureBeanImpl[] newArray(int size) {
            return new TemperatureBeanImpl[size];
        }
    };
}
