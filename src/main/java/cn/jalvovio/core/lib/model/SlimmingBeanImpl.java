/*
 * Holds one body-composition measurement and carries it through an Android Parcel. The measurement
 * has BMI, weight, fat ratio, muscle, bone mass, metabolism and moisture, plus an int fat_scale,
 * an int operationType and device and source identifiers. Setters fill the fourteen fields.
 * writeToParcel flattens them in a fixed sequence that mixes int, String, long, float and double,
 * and the Parcel constructor behind CREATOR reads them back with the same types in the same order.
 * The no-argument constructor leaves every number at zero and every String null.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.SlimmingBean;

public class SlimmingBeanImpl implements SlimmingBean {

    private int open_profile_id;
    private String device_sn;
    private long measure_time;
    private String device_no;
    private String data_source;
    /**
     * bmi and the other body measures are floats, but weight is a double, so weight's Parcel calls
     * must stay writeDouble and readDouble.
     */
    private float bmi;
    private double weight;
    private float fat_ratio;
    private float muscle;
    private float bone_mass;
    private float metabolism;
    private float moisture;
    private int fat_scale;
    private int operationType;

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

    @Override
    public float getBmi() {
        return bmi;
    }

    @Override
    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public float getFat_ratio() {
        return fat_ratio;
    }

    @Override
    public void setFat_ratio(float fat_ratio) {
        this.fat_ratio = fat_ratio;
    }

    @Override
    public float getMuscle() {
        return muscle;
    }

    @Override
    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    @Override
    public float getBone_mass() {
        return bone_mass;
    }

    @Override
    public void setBone_mass(float bone_mass) {
        this.bone_mass = bone_mass;
    }

    @Override
    public float getMetabolism() {
        return metabolism;
    }

    @Override
    public void setMetabolism(float metabolism) {
        this.metabolism = metabolism;
    }

    @Override
    public float getMoisture() {
        return moisture;
    }

    @Override
    public void setMoisture(float moisture) {
        this.moisture = moisture;
    }

    @Override
    public int getFat_scale() {
        return fat_scale;
    }

    @Override
    public void setFat_scale(int fat_scale) {
        this.fat_scale = fat_scale;
    }

    @Override
    public int getOperationType() {
        return operationType;
    }

    @Override
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is open_profile_id, device_sn, measure_time, device_no, data_source, then bmi,
     * weight and the five remaining floats, then fat_scale and operationType as ints. Each write
     * must keep its type, because Parcel records no names or types to realign a mismatched read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.open_profile_id);
        dest.writeString(this.device_sn);
        dest.writeLong(this.measure_time);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
        dest.writeFloat(this.bmi);
        // weight takes a double-width slot. Writing it with writeFloat while the constructor still
        // calls readDouble would pull fat_ratio's bytes into weight and shift every value after
        // it.
        dest.writeDouble(this.weight);
        dest.writeFloat(this.fat_ratio);
        dest.writeFloat(this.muscle);
        dest.writeFloat(this.bone_mass);
        dest.writeFloat(this.metabolism);
        dest.writeFloat(this.moisture);
        dest.writeInt(this.fat_scale);
        dest.writeInt(this.operationType);
    }

    public SlimmingBeanImpl() {
    }

    /**
     * Mirrors writeToParcel one call for one call; changing a field's type here without changing
     * its write leaves every later field misread.
     */
    protected SlimmingBeanImpl(Parcel in) {
        this.open_profile_id = in.readInt();
        this.device_sn = in.readString();
        this.measure_time = in.readLong();
        this.device_no = in.readString();
        this.data_source = in.readString();
        this.bmi = in.readFloat();
        // Must stay readDouble to match the writeDouble for weight.
        this.weight = in.readDouble();
        this.fat_ratio = in.readFloat();
        this.muscle = in.readFloat();
        this.bone_mass = in.readFloat();
        this.metabolism = in.readFloat();
        this.moisture = in.readFloat();
        this.fat_scale = in.readInt();
        this.operationType = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild a SlimmingBeanImpl; newArray returns
     * an array of nulls.
     */
    public static final Parcelable.Creator<SlimmingBeanImpl> CREATOR = new Parcelable.Creator<SlimmingBeanImpl>() {
        @Override
        public SlimmingBeanImpl createFromParcel(Parcel source) {
            return new SlimmingBeanImpl(source);
        }

        @Override
        public SlimmingBeanImpl[] newArray(int size) {
            return new SlimmingBeanImpl[size];
        }
    };
}
