/*
 * Bundles readings of eight kinds in one DataBean, one ArrayList per kind. Each kind has a getter
 * returning its list and an add method that takes a single entry of that kind's bean type.
 */
package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.AllDeviceDataBeanImpl).
 */
public interface AllDeviceDataBean extends DataBean {

    ArrayList<BloodGlucoseBean> getBlood_glcoseList();

    void addBlood_glcose(BloodGlucoseBean blood_glcose);

    ArrayList<BloodPressureBean> getBlood_pressList();

    void addBlood_press(BloodPressureBean blood_press);

    ArrayList<SportBean> getSportList();

    void addSport(SportBean sportBean);

    ArrayList<SleepBean> getSleepList();

    void addSleep(SleepBean sleepBean);

    ArrayList<HeartBean> getHeartList();

    void addHeart(HeartBean heartBean);

    ArrayList<Spo2Bean> getSpo2List();

    void addSpo2(Spo2Bean spo2Bean);

    ArrayList<SlimmingBean> getSlimmingList();

    void addSlimming(SlimmingBean slimmingtBean);

    ArrayList<TemperatureBean> getTemperatureList();

    void addTtemperatureBean(TemperatureBean temperatureBean);
}
