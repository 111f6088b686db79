/*
 * Builds the home screen's fixed list of eight measurement cards (sport, sleep, blood pressure,
 * blood glucose, heart rate, weight, body fat, temperature), each starting with "--" readings and
 * its own row of entry buttons, and later fills those cards from per-module server replies. The
 * list lives in homeBeans, which both getHomeData overloads share. The no-argument overload must
 * run first, because replies to getHomeData(date, module) write into that list and hand the same
 * object back to the view. getSportWayData fetches the sport item list separately, and each
 * request's Disposable is kept so detachView can cancel work still in flight.
 */
package cn.priravex.plus.vp.home;

import cn.priravex.R;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.bean.MPHomeDataBean;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPHomePresenter extends MPHomeContract.IMPHomePresenter {

    /**
     * Card list the view shows. Each call to getHomeData() replaces it with a fresh list, dropping
     * any readings filled in before, and each getHomeData(date, module) reply changes it in place.
     */
    private ArrayList<MPHomeBean> homeBeans;
    /**
     * Holds only the latest device-home request; each new call overwrites it, so earlier requests
     * are reachable only through deviceHomeDisposables.
     */
    private Disposable deviceHomeDis;
    /**
     * Holds every device-home request so detachView can cancel all of them, not just the latest.
     */
    private final CompositeDisposable deviceHomeDisposables = new CompositeDisposable();
    /**
     * Subscription of the sport item request started by getSportWayData.
     */
    private Disposable input;

    @Override
    public void detachView() {
        super.detachView();
        // clear() disposes the held requests but leaves the container usable, unlike dispose(), so
        // requests added after a later attach are not disposed the moment they are added.
        deviceHomeDisposables.clear();
        if (deviceHomeDis != null && !deviceHomeDis.isDisposed()) {
            deviceHomeDis.dispose();
            // Nulling the reference lets a second detach skip this block.
            deviceHomeDis = null;
        }
        if (input != null && !input.isDisposed()) {
            input.dispose();
            input = null;
        }
    }

    /**
     * Returns a new list and stores it in homeBeans. The type strings set on the cards ("sport",
     * "sleep", "bp", "bg", "heart", "weight", "fat", "temperature") are what getHomeData(date,
     * module) compares module against, so they must match the module values callers pass.
     */
    public ArrayList<MPHomeBean> getHomeData() {
        homeBeans = new ArrayList<>();

        // Button type codes here are device 1, voice 2, manual 3, GPS 4. deviceBean is the
        // template each card clones for its device button, and each clone then gets its own icon.
        MPHomeBean.MPHomeButtonBean deviceBean = new MPHomeBean.MPHomeButtonBean();//device
        deviceBean.setIcon(R.drawable.mp_home_button_device_sport);
        deviceBean.setName("设备");
        deviceBean.setType(1);

        MPHomeBean.MPHomeButtonBean gpsBean = new MPHomeBean.MPHomeButtonBean();//gps
        gpsBean.setIcon(R.drawable.mp_home_button_gps);
        gpsBean.setName("GPS");
        gpsBean.setType(4);

        MPHomeBean.MPHomeButtonBean voiceBean = new MPHomeBean.MPHomeButtonBean();//voice
        voiceBean.setIcon(R.drawable.mp_home_button_voice);
        voiceBean.setName("语音");
        voiceBean.setType(2);

        MPHomeBean.MPHomeButtonBean manualBean = new MPHomeBean.MPHomeButtonBean();//manual
        manualBean.setIcon(R.drawable.mp_home_button_manual);
        manualBean.setName("手动");
        manualBean.setType(3);

        // Voice and manual entry, after each card's own buttons (not sleep's). Each card gets its
        // own clone of it, so adding buttons to one card never adds them to another.
        ArrayList<MPHomeBean.MPHomeButtonBean> arrayList = new ArrayList<>();
        // ArrayList.clone() is shallow, so every card that clones this list shares these same
        // voiceBean and manualBean objects; changing one of them changes it on all those cards.
        arrayList.add(voiceBean);
        arrayList.add(manualBean);

        //运动
        MPHomeBean mpHomeBean = new MPHomeBean();
        mpHomeBean.setName("运动");
        mpHomeBean.setType("sport");
        mpHomeBean.setIcon(R.drawable.mp_sport_icon);
        mpHomeBean.setData1("--");
        mpHomeBean.setData1Company("千卡");

        // Inserting at 0 and then at 1 puts the device and GPS buttons in front, giving device,
        // GPS, voice, manual. gpsBean itself goes in here, not a clone, so the sleep card edits
        // only its own clone and this button keeps its GPS name and icon.
        ArrayList<MPHomeBean.MPHomeButtonBean> buttonArray = (ArrayList) arrayList.clone();
        MPHomeBean.MPHomeButtonBean deviceBeanClone = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone.setIcon(R.drawable.mp_home_button_device_sport);
        buttonArray.add(0, deviceBeanClone);
        buttonArray.add(1, gpsBean);
        mpHomeBean.setArrayButton(buttonArray);

        homeBeans.add(mpHomeBean);


        //睡眠
        mpHomeBean = new MPHomeBean();
        mpHomeBean.setName("睡眠");
        mpHomeBean.setType("sleep");
        mpHomeBean.setIcon(R.drawable.mp_sleep_icon);
        mpHomeBean.setData1("--");
        mpHomeBean.setData1Company("小时");
        mpHomeBean.setData2("--");
        mpHomeBean.setData2Company("分钟");
        // Sleep has its own three buttons (device, this phone, the SuRen device), no voice or
        // manual entry.
        buttonArray = new ArrayList<>();
        deviceBeanClone = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone.setIcon(R.drawable.mp_home_button_device_sport);
        buttonArray.add(0, deviceBeanClone);
        MPHomeBean.MPHomeButtonBean gpsBeanClone = (MPHomeBean.MPHomeButtonBean) gpsBean.clone();
        gpsBeanClone.setIcon(R.drawable.mp_home_phone_sleep);
        gpsBeanClone.setName("本机");
        buttonArray.add(1, gpsBeanClone);
        // Unlike the four template buttons, this one gets no type.
        MPHomeBean.MPHomeButtonBean surenBean = new MPHomeBean.MPHomeButtonBean();
        surenBean.setIcon(R.drawable.sleep_suren_icon);
        surenBean.setName("苏仁智能睡眠");
        buttonArray.add(2, surenBean);
        mpHomeBean.setArrayButton(buttonArray);

        homeBeans.add(mpHomeBean);

        //血压
        MPHomeBean mpHomeBean1 = new MPHomeBean();
        mpHomeBean1.setName("血压");
        mpHomeBean1.setType("bp");

        mpHomeBean1.setIcon(R.drawable.mp_blood_pressure_icon);
        mpHomeBean1.setData1("--");
        mpHomeBean1.setData1Company("毫米汞柱");

        // From here on each card gets device, voice, manual: only a device clone is inserted at 0,
        // with its icon chosen per card (heart rate reuses the sport icon, body fat the weight
        // icon).
        ArrayList<MPHomeBean.MPHomeButtonBean> buttonArray1 = (ArrayList) arrayList.clone();
        MPHomeBean.MPHomeButtonBean deviceBeanClone1 = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone1.setIcon(R.drawable.mp_home_button_device_blood_pressure);
        buttonArray1.add(0, deviceBeanClone1);
        mpHomeBean1.setArrayButton(buttonArray1);

        homeBeans.add(mpHomeBean1);


        //血糖
        mpHomeBean1 = new MPHomeBean();
        mpHomeBean1.setName("血糖");
        mpHomeBean1.setType("bg");
        mpHomeBean1.setIcon(R.drawable.mp_blood_glucose_icon);
        mpHomeBean1.setData1("--");
        mpHomeBean1.setData1Company("毫摩尔/升");

        buttonArray1 = (ArrayList) arrayList.clone();
        deviceBeanClone1 = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone1.setIcon(R.drawable.mp_home_button_device_blood_sugar);
        buttonArray1.add(0, deviceBeanClone1);
        mpHomeBean1.setArrayButton(buttonArray1);

        homeBeans.add(mpHomeBean1);


        //心率
        mpHomeBean1 = new MPHomeBean();
        mpHomeBean1.setName("心率");
        mpHomeBean1.setType("heart");
        mpHomeBean1.setIcon(R.drawable.mp_heart_rate_icon);
        mpHomeBean1.setData1("--");
        mpHomeBean1.setData1Company("次/分");

        buttonArray1 = (ArrayList) arrayList.clone();
        deviceBeanClone1 = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone1.setIcon(R.drawable.mp_home_button_device_sport);
        buttonArray1.add(0, deviceBeanClone1);
        mpHomeBean1.setArrayButton(buttonArray1);

        homeBeans.add(mpHomeBean1);


        //体重
        MPHomeBean mpHomeBean2 = new MPHomeBean();
        mpHomeBean2.setName("体重");
        mpHomeBean2.setType("weight");

        mpHomeBean2.setIcon(R.drawable.mp_weight_icon);
        mpHomeBean2.setData1("--");
        mpHomeBean2.setData1Company("公斤");

        ArrayList<MPHomeBean.MPHomeButtonBean> buttonArray2 = (ArrayList) arrayList.clone();
        MPHomeBean.MPHomeButtonBean deviceBeanClone2 = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone2.setIcon(R.drawable.mp_home_button_device_weight);
        buttonArray2.add(0, deviceBeanClone2);
        mpHomeBean2.setArrayButton(buttonArray2);

        homeBeans.add(mpHomeBean2);


        //体脂
        mpHomeBean2 = new MPHomeBean();
        mpHomeBean2.setName("体脂");
        mpHomeBean2.setType("fat");

        mpHomeBean2.setIcon(R.drawable.mp_body_fat_icon);
        mpHomeBean2.setData1("--");
        mpHomeBean2.setData1Company("%");

        buttonArray2 = (ArrayList) arrayList.clone();
        deviceBeanClone2 = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone2.setIcon(R.drawable.mp_home_button_device_weight);
        buttonArray2.add(0, deviceBeanClone2);
        mpHomeBean2.setArrayButton(buttonArray2);

        homeBeans.add(mpHomeBean2);


        //体温
        mpHomeBean2 = new MPHomeBean();
        mpHomeBean2.setName("体温");
        mpHomeBean2.setType("temperature");

        mpHomeBean2.setIcon(R.drawable.mp_temperature_icon);
        mpHomeBean2.setData1("--");
        mpHomeBean2.setData1Company("摄氏度");

        buttonArray2 = (ArrayList) arrayList.clone();
        deviceBeanClone2 = (MPHomeBean.MPHomeButtonBean) deviceBean.clone();
        deviceBeanClone2.setIcon(R.drawable.mp_home_button_device_temperature);
        buttonArray2.add(0, deviceBeanClone2);
        mpHomeBean2.setArrayButton(buttonArray2);

        homeBeans.add(mpHomeBean2);


        // The caller receives the same object held in homeBeans, so later replies change the list
        // it was given.
        return homeBeans;
    }


    /**
     * Fetches one module's latest data for date and patches the matching card; on error the view
     * gets null instead of a list. homeBeans is read without a check, so getHomeData() must
     * already have built it.
     */
    @Override
    protected void getHomeData(long date, String module) {
        deviceHomeDis = MPModel.getInstance().getDeviceHome(date, module, new ProgressSuscriber<MPHomeDataBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onHomeDataCallback(null);
                }
            }

            @Override
            public void onNext(MPHomeDataBean mpHomeDataBean) {
                super.onNext(mpHomeDataBean);
                // Each reply fills its own card of the list the view shows; the other cards keep
                // what earlier replies put in them.
                ArrayList<MPHomeBean> arrayList = homeBeans;
                // Card types are all distinct, so at most one card matches; with a module matching
                // no card, no card changes but the view still gets the list.
                for (int j = 0; j < arrayList.size(); j++) {
                    MPHomeBean mpHomeBean = arrayList.get(j);
                    if (mpHomeBean.getType().equals(module)) {
                        if (module.equals("sleep")) {
                            if (!("--").equals(mpHomeDataBean.getValue())) {
                                // Integer division splits the value: 27000 gives 27000 / 3600 = 7
                                // hours and (27000 % 3600) / 60 = 1800 / 60 = 30 minutes, dropping
                                // any remainder under 60. A value other than "--" that is not a
                                // decimal integer, null included, makes Integer.valueOf throw.
                                int value = Integer.valueOf(mpHomeDataBean.getValue());
                                int hour = value / 3600;
                                int minute = (value % 3600) / 60;
                                mpHomeBean.setData1("" + hour);
                                mpHomeBean.setData2("" + minute);
                            } else {
                                mpHomeBean.setData1("--");
                                mpHomeBean.setData2("--");
                            }

                        } else {
                            // Other modules show the server value as it comes, so a null value is
                            // stored unchanged in data1.
                            mpHomeBean.setData1(mpHomeDataBean.getValue());

                        }
                        mpHomeBean.setMeasure_time(mpHomeDataBean.getMeasure_time());
                        mpHomeBean.setBind_count(mpHomeDataBean.getBindCount());
                    }
                }
                // The whole list goes back to the view, not only the card that changed.
                if (mvpView != null) {
                    mvpView.onHomeDataCallback(arrayList);
                }
            }

        });
        // Also kept in the container, so overlapping calls can all be cancelled on detach.
        if (deviceHomeDis != null) {
            deviceHomeDisposables.add(deviceHomeDis);
        }
    }

    /**
     * Passes bean.getItems() to the view; a null reply or an error leads to no view call.
     */
    @Override
    void getSportWayData() {
        input = MPModel.getInstance().getSportItemsList(new ProgressSuscriber<MPSportItemsBean>() {
            @Override
            public void onNext(MPSportItemsBean bean) {
                super.onNext(bean);
                if (bean != null)
                    mvpView.onSportWayDataBack(bean.getItems());
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);

            }
        });
    }

}
