/*
 * Holds one measurement record and moves it through Android Parcels. The record covers average
 * heart rate, device identifiers, gender, age, height, weight, a begin and end time, an image link
 * and a data source, plus two chart scale settings. Values enter through the setters or the Parcel
 * constructor and leave through the getters and writeToParcel. No method computes or checks
 * anything. Only the two scale fields have non-zero defaults.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ECGBean;

public class ECGBeanImpl implements ECGBean {
    private int avg_hr;
    private String device_sn;
    private String device_no;
    private int gender;
    /**
     * end_time is declared, written and read before begin_time. Nothing checks that begin_time is
     * not after end_time.
     */
    private long end_time;
    private long begin_time;
    private int weight;
    private int age;
    private int height;
    private String ecg_img_url;
    private String data_source;
    /**
     * The default of 10 holds only for instances from the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was sent, including 0.
     */
    private int sensitivity = 10;// 灵敏度 mm/mV
    /**
     * The default of 25 likewise lasts only until a setter or the parcel read replaces it.
     */
    private int paper_speed = 25;// 走纸速度 mm/s

    /**
     * Leaves the two scale defaults in place and all other fields null or 0.
     */
    public ECGBeanImpl() {
    }

    @Override
    public int getAvg_hr() {
        return avg_hr;
    }

    @Override
    public void setAvg_hr(int avg_hr) {
        this.avg_hr = avg_hr;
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
    public int getGender() {
        return gender;
    }

    @Override
    public void setGender(int gender) {
        this.gender = gender;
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
    public long getBegin_time() {
        return begin_time;
    }

    @Override
    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public void setWeight(int weight) {
        this.weight = weight;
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
    public String getEcg_img_url() {
        return ecg_img_url;
    }

    @Override
    public void setEcg_img_url(String ecg_img_url) {
        this.ecg_img_url = ecg_img_url;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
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
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getSensitivity() {
        return sensitivity;
    }

    @Override
    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public int getPaper_speed() {
        return paper_speed;
    }

    @Override
    public void setPaper_speed(int paper_speed) {
        this.paper_speed = paper_speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 13 values in declaration order, and the Parcel constructor reads them in the same
     * order. Because end_time and begin_time are both longs, swapping them on one side alone would
     * go unnoticed at runtime and reverse the time span.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.avg_hr);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeInt(this.gender);
        dest.writeLong(this.end_time);
        dest.writeLong(this.begin_time);
        dest.writeInt(this.weight);
        dest.writeInt(this.age);
        dest.writeInt(this.height);
        dest.writeString(this.ecg_img_url);
        dest.writeString(this.data_source);
        // The two scale settings are the last values, so new fields appended after paper_speed on
        // both sides leave the earlier positions unchanged.
        dest.writeInt(this.sensitivity);
        dest.writeInt(this.paper_speed);
    }

    /**
     * Field initializers run before this body, so the defaults of 10 and 25 are set first and then
     * replaced by the parceled values.
     */
    protected ECGBeanImpl(Parcel in) {
        this.avg_hr = in.readInt();
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.gender = in.readInt();
        this.end_time = in.readLong();
        this.begin_time = in.readLong();
        this.weight = in.readInt();
        this.age = in.readInt();
        this.height = in.readInt();
        this.ecg_img_url = in.readString();
        this.data_source = in.readString();
        this.sensitivity = in.readInt();
        this.paper_speed = in.readInt();
    }

    /**
     * Android's Parcelable machinery looks up CREATOR to rebuild instances; newArray only
     * allocates nulls.
     */
    public static final Parcelable.Creator<ECGBeanImpl> CREATOR = new Parcelable.Creator<ECGBeanImpl>() {
        public ECGBeanImpl createFromParcel(Parcel source) {
            return new ECGBeanImpl(source);
        }

        public ECGBeanImpl[] newArray(int size) {
            return new ECGBeanImpl[size];
        }
    };
}
