/*
 * Parcelable container that holds one list for each kind of health reading: blood glucose, blood
 * pressure, sport, sleep, heart, SpO2, slimming and temperature. The no-argument constructor
 * leaves every list null, so init must run before any add method. Getters return the live lists,
 * so callers change the stored data directly. writeToParcel writes the eight lists in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR builds instances
 * on the receiving side.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.AllDeviceDataBean;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.Spo2Bean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;

import java.util.ArrayList;

public class AllDeviceDataBeanImpl implements AllDeviceDataBean {

    private ArrayList<BloodGlucoseBean> bloodGlcoseList;
    private ArrayList<BloodPressureBean> bloodPressureList;
    private ArrayList<SportBean> sportList;
    private ArrayList<SleepBean> sleepList;
    private ArrayList<HeartBean> heartList;
    private ArrayList<Spo2Bean> spo2List;
    private ArrayList<SlimmingBean> slimmingtList;
    private ArrayList<TemperatureBean> temperaureList;

    /**
     * Replaces all eight lists with empty ones and discards anything already added, so it belongs
     * before the first add.
     */
    public void init() {
        bloodGlcoseList = new ArrayList<>();
        bloodPressureList = new ArrayList<>();
        sportList = new ArrayList<>();

        sleepList = new ArrayList<>();
        heartList = new ArrayList<>();

        spo2List = new ArrayList<>();
        slimmingtList = new ArrayList<>();

        temperaureList = new ArrayList<>();

    }

    @Override
    public ArrayList<BloodGlucoseBean> getBlood_glcoseList() {
        // Returns the stored list itself, which is null before init.
        return bloodGlcoseList;
    }

    @Override
    public  void addBlood_glcose(BloodGlucoseBean blood_glcose) {
        // Throws NullPointerException while the list is null, as it is before init.
        this.bloodGlcoseList.add(blood_glcose);
    }

    @Override
    public ArrayList<BloodPressureBean> getBlood_pressList() {
        return bloodPressureList;
    }

    @Override
    public  void addBlood_press(BloodPressureBean blood_press) {
        this.bloodPressureList.add(blood_press);
    }

    @Override
    public ArrayList<SportBean> getSportList() {
        return sportList;
    }

    @Override
    public  void addSport(SportBean sportBean){
        this.sportList.add(sportBean);
    }

    @Override
    public ArrayList<SleepBean> getSleepList() {
        return sleepList;
    }

    @Override
    public  void addSleep(SleepBean sleepBean){
        this.sleepList.add(sleepBean);
    }

    @Override
    public ArrayList<HeartBean> getHeartList() {
        return heartList;
    }

    @Override
    public  void addHeart(HeartBean heartBean){
        this.heartList.add(heartBean);
    }

    @Override
    public ArrayList<Spo2Bean> getSpo2List() {
        return spo2List;
    }

    @Override
    public  void addSpo2(Spo2Bean spo2Bean){
        this.spo2List.add(spo2Bean);
    }

    @Override
    public ArrayList<SlimmingBean> getSlimmingList() {
        return slimmingtList;
    }

    @Override
    public  void addSlimming(SlimmingBean slimmingtBean){
        this.slimmingtList.add(slimmingtBean);
    }

    @Override
    public ArrayList<TemperatureBean> getTemperatureList() {
        return temperaureList;
    }

    @Override
    public  void addTtemperatureBean(TemperatureBean temperatureBean){
        this.temperaureList.add(temperatureBean);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. The Parcel constructor must read the lists in exactly
        // this sequence, and reordering either side mixes up the kinds of reading.
        dest.writeList(this.bloodGlcoseList);
        dest.writeList(this.bloodPressureList);
        dest.writeList(this.sportList);
        dest.writeList(this.sleepList);
        dest.writeList(this.heartList);
        dest.writeList(this.spo2List);
        dest.writeList(this.slimmingtList);
        dest.writeList(this.temperaureList);

    }

    /**
     * Leaves all lists null; call init after it before adding.
     */
    public AllDeviceDataBeanImpl() {
    }

    protected AllDeviceDataBeanImpl(Parcel in) {
        // Uses this class's loader to rebuild the list elements. A list that was written as null
        // comes back as null.
        this.bloodGlcoseList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.bloodPressureList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.sportList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.sleepList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.heartList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.spo2List = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.slimmingtList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());
        this.temperaureList = in.readArrayList(AllDeviceDataBeanImpl.class.getClassLoader());

    }

    /**
     * Required by Parcelable to recreate instances from a Parcel on the receiving side.
     */
    public static final Parcelable.Creator<AllDeviceDataBeanImpl> CREATOR = new Parcelable.Creator<AllDeviceDataBeanImpl>() {
        @Override
        public AllDeviceDataBeanImpl createFromParcel(Parcel source) {
            return new AllDeviceDataBeanImpl(source);
        }

        @Override
        public AllDeviceDataBeanImpl[] newArray(int size) {
            // Returns an array of nulls sized for reading a Parcelable array.
            return new AllDeviceDataBeanImpl[size];
        }
    };
}
