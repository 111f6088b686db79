/*
 * Bundles one optional reading of each measurement kind (blood glucose, blood pressure, sport,
 * sleep, temperature and weight) into a single bean carried across a Parcel. Each member is
 * written with writeParcelable and read back with readParcelable in the same six-slot order. Any
 * member may therefore be null, and the reader learns each concrete class from the Parcel itself.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.DataBean;

public class BleDeviceDataBean implements DataBean  {
    /**
     * 血糖
     */
    private BloodGlucoseBean blood_glcose;
    /**
     * 血压
     */
    private BloodPressureBeanImpl blood_press;
    /**
     * 运动
     */
    private SportBeanImpl sport;
    /**
     * 睡眠
     */
    private SleepBeanImpl sleep;
    /**
     * 体温
     */
    private TemperatureBeanImpl temperature;
    /**
     * 体重
     */
    private SlimmingBeanImpl weight;


    public BloodGlucoseBean getBlood_glcose() {
        return blood_glcose;
    }

    public void setBlood_glcose(BloodGlucoseBean blood_glcose) {
        this.blood_glcose = blood_glcose;
    }

    public BloodPressureBeanImpl getBlood_press() {
        return blood_press;
    }

    public void setBlood_press(BloodPressureBeanImpl blood_press) {
        this.blood_press = blood_press;
    }

    public SportBeanImpl getSport() {
        return sport;
    }

    public void setSport(SportBeanImpl sport) {
        this.sport = sport;
    }

    public SleepBeanImpl getSleep() {
        return sleep;
    }

    public void setSleep(SleepBeanImpl sleep) {
        this.sleep = sleep;
    }

    public TemperatureBeanImpl getTemperature() {
        return temperature;
    }

    public void setTemperature(TemperatureBeanImpl temperature) {
        this.temperature = temperature;
    }

    public SlimmingBeanImpl getWeight() {
        return weight;
    }

    public void setWeight(SlimmingBeanImpl weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its data, or a null marker
        // instead, so an unset member comes back as null.
        dest.writeParcelable(this.blood_glcose, flags);
        dest.writeParcelable(this.blood_press, flags);
        dest.writeParcelable(this.sport, flags);
        dest.writeParcelable(this.sleep, flags);
        dest.writeParcelable(this.temperature, flags);
        dest.writeParcelable(this.weight, flags);
    }

    /**
     * Empty holder: every member is null until its setter is called.
     */
    public BleDeviceDataBean() {
    }

    protected BleDeviceDataBean(Parcel in) {
        // blood_glcose is declared as the BloodGlucoseBean interface, so its concrete class comes
        // from the name stored in the Parcel and is loaded with the interface's class loader.
        // These six reads must follow the order of writeToParcel.
        this.blood_glcose = in.readParcelable(BloodGlucoseBean.class.getClassLoader());
        this.blood_press = in.readParcelable(BloodPressureBeanImpl.class.getClassLoader());
        this.sport = in.readParcelable(SportBeanImpl.class.getClassLoader());
        this.sleep = in.readParcelable(SleepBeanImpl.class.getClassLoader());
        this.temperature = in.readParcelable(TemperatureBeanImpl.class.getClassLoader());
        this.weight = in.readParcelable(SlimmingBeanImpl.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the protected constructor; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<BleDeviceDataBean> CREATOR = new Parcelable.Creator<BleDeviceDataBean>() {
        @Override
        public BleDeviceDataBean createFromParcel(Parcel source) {
            return new BleDeviceDataBean(source);
        }

        @Override
        public BleDeviceDataBean[] newArray(int size) {
            return new BleDeviceDataBean[size];
        }
    };
}
