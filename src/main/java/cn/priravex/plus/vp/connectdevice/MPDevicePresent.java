/*
 * Presenter that ties a device screen to a Bluetooth device model and a network model, with
 * results going back to the attached view. getPageData stores the page's receiver action in
 * currentBleAction, and the deprecated getDeviceData copies it into each DataSourceOpenData it
 * builds. uploadDeviceData turns one reading into a parameter map, sending it once or, for
 * temperature, every 10 seconds. The six day-history getters poll the server every 15 seconds
 * through the single shared interval field, so starting one poll stops the previous one.
 * attachView must run before any call that reaches mView, and detachView stops polling and nulls
 * the collaborators, which is why most callbacks check mView for null.
 */
package cn.priravex.plus.vp.connectdevice;

import android.content.Context;

import cn.priravex.account.UserManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.plus.bean.MPFatDateHistoryBean;
import cn.priravex.plus.bean.MPFatDateHistoryListBean;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryListBean;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.bean.connectdevice.DataSourceOpenData;
import cn.priravex.plus.bean.connectdevice.PageData;
import cn.priravex.plus.bean.connectdevice.moduleBean.BloodGluceBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.BloodPressBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.SlimmingBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.TemperatureBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MPDevicePresent extends BasePresent implements IDeviceContract.IDevicePresent {
    /**
     * Last device description built by getDeviceData or given through the setter; uploadDeviceData
     * adds its serial and number to every upload only while this is non-null.
     */
    private DataSourceOpenData dataSourceOpenData;
    /**
     * Receiver action taken from the page data in getPageData and copied into each
     * DataSourceOpenData; it stays null until getPageData has run.
     */
    private String currentBleAction;
    private IDeviceContract.IDeviceView mView;
    private MPDeviceModel mDeviceModel;
    private MPModel mNetModel;
    /**
     * Shared by all six history getters: each disposes the previous poll through stopInterval
     * before storing its own, so at most one history poll runs.
     */
    Disposable interval;//轮询监听
    /**
     * Holds the running temperature upload loop so a new temperature upload can dispose the old
     * one before starting.
     */
    private Disposable mTemperatureUpload;
    /**
     * Boundaries in seconds since midnight used by computeStage, e.g. 4 * 60 * 60 = 14400 is
     * 04:00:00.
     */
    private long mStateHour4 = 4 * 60 * 60;
    private long mStateHour8 = 8 * 60 * 60;
    private long mStateHour11 = 11 * 60 * 60;
    private long mStateHour13 = 13 * 60 * 60;
    private long mStateHour16 = 16 * 60 * 60;
    private long mStateHour18 = 18 * 60 * 60;
    private long mStateHour22 = 22 * 60 * 60;
    private long mStateHour24 = 24 * 60 * 60;

    /**
     * The network model is a shared singleton, while each presenter owns its own device model,
     * which detachView later drops.
     */
    public MPDevicePresent(Context context) {
        super(context);
        mNetModel = MPModel.getInstance();
        mDeviceModel = new MPDeviceModel();
    }

    /**
     * Fetches the bound device list for the type's function id and reports each device with status
     * 2 to the view as a DataSourceOpenData.
     */
    @Deprecated
    @Override
    public void getDeviceData(final MPDeviceType deviceType) {
        Disposable disposable = mNetModel.getMyDeviceList(deviceType.getFunctionId(), new ProgressSuscriber<ArrayList<MPMyDeviceListBean>>() {
            @Override
            public void onNext(ArrayList<MPMyDeviceListBean> mpMyDeviceListBeans) {
                super.onNext(mpMyDeviceListBeans);
                // Only the first list entry's device_list is used; an empty or null reply, or a
                // null first entry, ends the call silently without notifying the view.
                if (mpMyDeviceListBeans == null || mpMyDeviceListBeans.isEmpty() || mpMyDeviceListBeans.get(0) == null || mpMyDeviceListBeans.get(0).getDevice_list() == null)
                    return;
                final List<MPMyDeviceListBean.DeviceListBean> mDatas = mpMyDeviceListBeans.get(0).getDevice_list();
                // fromArray with one List argument emits the whole list as a single item, which
                // flatMap then splits into one emission per device.
                Observable.fromArray(mDatas)
                        .flatMap(new Function<List<MPMyDeviceListBean.DeviceListBean>, ObservableSource<MPMyDeviceListBean.DeviceListBean>>() {
                            @Override
                            public ObservableSource<MPMyDeviceListBean.DeviceListBean> apply(List<MPMyDeviceListBean.DeviceListBean> deviceDatas) throws Exception {
                                return Observable.fromIterable(deviceDatas);
                            }
                        })
                        .filter(new Predicate<MPMyDeviceListBean.DeviceListBean>() {
                            @Override
                            public boolean test(MPMyDeviceListBean.DeviceListBean deviceData) throws Exception {
                                return deviceData.getStatus() == 2;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MPMyDeviceListBean.DeviceListBean>() {
                            @Override
                            public void accept(MPMyDeviceListBean.DeviceListBean deviceData) throws Exception {
                                // A new object is built for each matching device and overwrites
                                // the field, so after several matches the field holds the last one
                                // reported.
                                dataSourceOpenData = new DataSourceOpenData();
                                String deviceSn = deviceData.getDevice_sn();
                                String deviceNo = deviceData.getDevice_no();
                                String deviceName = deviceData.getDevice_name();
                                int connectType = deviceData.getConnect_type();
                                int link = deviceData.getLink_type();

                                dataSourceOpenData.setDevice_no(deviceNo);
                                dataSourceOpenData.setDevice_sn(deviceSn);
                                dataSourceOpenData.setDevice_name(deviceName);
                                dataSourceOpenData.setLink_type(link);
                                dataSourceOpenData.setConnect_type(connectType);
                                // Carries the action stored by getPageData, so getPageData should
                                // run first for the view to receive a usable action.
                                dataSourceOpenData.setReceiver_action(currentBleAction);
                                mView.onDeviceDataBack(dataSourceOpenData);
                            }
                        });
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code, msg);
            }
        });
        // Only the outer network disposable goes into the inherited subscriptions; the inner
        // Observable chain is subscribed separately.
        subscriptions.add(disposable);
    }


    /**
     * 连接设备
     */
    @Override
    public void connectDevice(Context context, DataSourceOpenData dataSourceOpenData, IDeviceContract.OnBleDataBack bleListener) {
        // Delegates straight to the device model, which owns the connection and reports through
        // bleListener.
        mDeviceModel.connectDevice(context, dataSourceOpenData, bleListener);
    }

    /**
     * Builds one parameter map per call: optional device identifiers, the call time as
     * measure_time in milliseconds, then fields chosen by deviceType. bean must be the bean class
     * matching that type or the cast throws ClassCastException, and a type with no branch sends
     * nothing.
     */
    @Override
    public void uploadDeviceData(MPDeviceType deviceType, Object bean) {
        final long messureTime = System.currentTimeMillis();
        final HashMap<String, Object> map = new HashMap<>(16);
        ProgressSuscriber<StatusBean> suscriber = new ProgressSuscriber<StatusBean>() {
            @Override
            public void onNext(StatusBean statusBean) {
                super.onNext(statusBean);
                mView.onUploadSuccess(statusBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code, msg);
            }
        };
        Disposable disposable = null;
        // Without known device data the upload still goes out, just without device_sn and
        // device_no.
        if (dataSourceOpenData != null) {
            map.put("device_sn", dataSourceOpenData.getDevice_sn());
            map.put("device_no", dataSourceOpenData.getDevice_no());
        }
        map.put("measure_time", messureTime);
        /**血压数据拼接*/
        if (MPDeviceType.BLOOD_PRESSURE == deviceType) {
            // The blood pressure bean supplies heart rate, high and low pressure; "bp" marks the
            // module for the shared bpUpload endpoint.
            BloodPressBean data = (BloodPressBean) bean;
            map.put("heart_rate", data.getXinlv());
            map.put("high_press", data.getGaoya());
            map.put("low_press", data.getDiya());
            map.put("module", "bp");
            disposable = mNetModel.bpUpload(map, suscriber);
            /**血糖数据拼接*/
        } else if (MPDeviceType.BLOOD_GLUCOSE == deviceType) {
            BloodGluceBean data = (BloodGluceBean) bean;
            map.put("glucose_value", data.getGlucoseValue());
            // Tags the reading with the time-of-day bucket from computeStage, e.g. a reading at
            // 09:30 is sent with 2.
            map.put("part_of_day", computeStage());
            disposable = mNetModel.bgUpload(map, suscriber);
            /**体温*/
        } else if (MPDeviceType.TEMPERATURE == deviceType) {
            TemperatureBean data = (TemperatureBean) bean;
            map.put("temperature", data.getTemperature());
            /**体温每隔10秒上传一次*/
            final DisposableObserver<Long> uploadDisposable = new DisposableObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    mNetModel.tempperatureUpload(map, new ProgressSuscriber<StatusBean>() {
                        @Override
                        public void onNext(StatusBean statusBean) {
                            super.onNext(statusBean);
                            if (mView != null) {
                                mView.onUploadSuccess(statusBean);
                            }

                        }

                        @Override
                        protected void onErro(int code, String msg) {
                            super.onErro(code, msg);
                            if (mView != null) {
                                mView.onError(code, msg);
                            }
                        }
                    });
                }

                // Errors and completion are ignored; the interval source does not complete on its
                // own, so the loop runs until disposed.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            // Disposing the previous loop keeps only one temperature upload running; without it
            // each call would add another 10-second loop posting in parallel.
            if (mTemperatureUpload != null) {
                mTemperatureUpload.dispose();
            }
            mTemperatureUpload = uploadDisposable;
            // The first tick fires at once, then every 10 seconds on RxJava's default computation
            // scheduler for interval.
            Observable.interval(0, 10, TimeUnit.SECONDS).subscribe(uploadDisposable);
            subscriptions.add(uploadDisposable);
            /**体重*/
        } else if (MPDeviceType.SLIMMING == deviceType) {
            SlimmingBean data = (SlimmingBean) bean;
            map.put("weight", data.getWeight());
            // Weight uploads take sex and height from the user's profile rather than from the
            // scale reading.
            map.put("sex", UserManager.getInstance(mContext).getSex());
            map.put("height", UserManager.getInstance(mContext).getHeight());
            disposable = mNetModel.slimmingUpload(map, suscriber);
            /**心率*/
        } else if (MPDeviceType.HEART == deviceType) {
            // Heart readings reuse the blood pressure bean and bpUpload; only the module value
            // "heart" tells the two apart.
            BloodPressBean data = (BloodPressBean) bean;
            map.put("heart_rate", data.getXinlv());
            map.put("high_press", data.getGaoya());
            map.put("low_press", data.getDiya());
            map.put("module", "heart");
            disposable = mNetModel.bpUpload(map, suscriber);
            /**脂肪*/
        } else if (MPDeviceType.BODY_FAT == deviceType) {
            SlimmingBean data = (SlimmingBean) bean;
            map.put("weight", data.getWeight());
            // Unlike the weight branch, body fat takes sex from the device bean, while height
            // still comes from the user's profile.
            map.put("sex", data.getSex());
            map.put("height", UserManager.getInstance(mContext).getHeight());
            map.put("fat_ratio",data.getInFat());
            map.put("muscle", data.getMuscle());
            map.put("bone_mass", data.getBone());
            map.put("metabolism", data.getBmr());
            map.put("moisture", data.getWater());
            disposable = mNetModel.fatUpload(map, suscriber);
        }

        // disposable stays null for temperature, which tracks its own loop above, and for types
        // with no branch.
        if (disposable != null) {
            subscriptions.add(disposable);
        }

    }

    @Override
    public void getBPDayData(final MPDeviceType deviceType, final Long date) {
        // Stops any earlier poll first so only one history poll writes to the view; the first tick
        // is immediate, then one every 15 seconds with the same date.
        stopInterval();
        interval = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mNetModel.getBPDateHistoryData(date, new ProgressSuscriber<ArrayList<MPBPDateHistoryBean>>() {
                            @Override
                            public void onNext(ArrayList<MPBPDateHistoryBean> mpbpDateHistoryBeans) {
                                super.onNext(mpbpDateHistoryBeans);
                                // The mView check matters because a reply can arrive after
                                // detachView has nulled the view.
                                if (mpbpDateHistoryBeans != null && mView != null) {
                                    mView.onBPDayDataBack(deviceType, mpbpDateHistoryBeans);
                                }
                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                super.onErro(code, msg);
                                if (mView != null) {
                                    mView.onError(code, msg);
                                }
                            }
                        });
                    }
                });
    }


    @Override
    public void getBGDayData(final Long date) {
        // Same 15-second polling pattern as getBPDayData, replacing any running poll, for blood
        // glucose history.
        stopInterval();
        interval = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mNetModel.getBGDateHistoryDate(date, new ProgressSuscriber<ArrayList<MPBGDateHistoryBean>>() {
                            @Override
                            public void onNext(ArrayList<MPBGDateHistoryBean> mpbgDateHistoryBeans) {
                                super.onNext(mpbgDateHistoryBeans);
                                if (mpbgDateHistoryBeans != null && mView != null) {
                                    mView.onBGDayDataBack(mpbgDateHistoryBeans);
                                }
                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                super.onErro(code, msg);
                                if (mView != null) {
                                    mView.onError(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void getWeightData(final Long date) {
        // Same polling pattern for weight history; this getter calls the model singleton directly
        // instead of mNetModel.
        stopInterval();
        interval = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MPModel.getInstance().getWeightDateHistoryDate(date, new ProgressSuscriber<ArrayList<MPWeightDateHistoryBean>>() {
                            @Override
                            public void onNext(ArrayList<MPWeightDateHistoryBean> mpWeightDateHistoryBeans) {
                                super.onNext(mpWeightDateHistoryBeans);
                                if (mpWeightDateHistoryBeans != null && mView != null) {
                                    mView.onWeightDataBack(mpWeightDateHistoryBeans);
                                }
                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                super.onErro(code, msg);
                                if (mView != null) {
                                    mView.onError(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void getFatData(final Long date) {
        stopInterval();
        interval = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MPModel.getInstance().getFatDateHistoryDate(date, new ProgressSuscriber<MPFatDateHistoryListBean>() {
                            @Override
                            public void onNext(MPFatDateHistoryListBean mpfatDateHistoryBeans) {
                                super.onNext(mpfatDateHistoryBeans);
                                if (mpfatDateHistoryBeans != null && mView != null) {
                                    // Forwards the inner list as is, so the view may receive null
                                    // when the reply has no list.
                                    ArrayList<MPFatDateHistoryBean> list = mpfatDateHistoryBeans.getList();
                                    mView.onFatDataBack(list);
                                }
                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                super.onErro(code, msg);
                                if (mView != null) {
                                    mView.onError(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void getTemature(final Long date) {
        // Same polling pattern for temperature history; here the view is notified only when the
        // inner list is non-null.
        stopInterval();
        interval = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MPModel.getInstance().getTemperatureDateHistoryDate(date, new ProgressSuscriber<MPTemperatureDateHistoryListBean>() {
                            @Override
                            public void onNext(MPTemperatureDateHistoryListBean mpTemperatureDateHistoryBeans) {
                                super.onNext(mpTemperatureDateHistoryBeans);
                                if (mpTemperatureDateHistoryBeans != null) {
                                    List<MPTemperatureDateHistoryBean> list = mpTemperatureDateHistoryBeans.getList();
                                    if (list != null && mView != null) {
                                        mView.onTematureDataBack(list);
                                    }
                                }
                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                super.onErro(code, msg);
                                if (mView != null) {
                                    mView.onError(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void getHeartRate(final Long date) {
        // Same polling pattern for heart rate history, replacing any running poll.
        stopInterval();
        interval = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MPModel.getInstance().getHeartDateHistoryDate(date, new ProgressSuscriber<ArrayList<MPHeartDateHistoryBean>>() {
                            @Override
                            public void onNext(ArrayList<MPHeartDateHistoryBean> mpHeartDateHistoryBeans) {
                                super.onNext(mpHeartDateHistoryBeans);
                                if (mpHeartDateHistoryBeans != null && mView != null) {
                                    mView.onHeartRateDataBack(mpHeartDateHistoryBeans);
                                }
                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                super.onErro(code, msg);
                                if (mView != null) {
                                    mView.onError(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void stopInterval() {
        if (interval != null) {
            interval.dispose();
        }
    }

    @Override
    public void getPageData(MPDeviceType deviceType) {
        // Stores the receiver action before notifying the view so later device data built by
        // getDeviceData carries it.
        PageData pageData = mDeviceModel.getPageData(deviceType);
        setCurrentBleAction(pageData.getReceiverAction());
        mView.onPageDataBack(pageData);
    }

    @Override
    public void attachView(IDeviceContract.IDeviceView mvpView) {
        super.attachView(mvpView);
        // The view is kept in this field because the uploads, polls and device list report through
        // it.
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // Stops polling, unregisters the receiver and drops both models and the view; nothing
        // shown recreates the models, so the presenter cannot be reused after this call.
        super.detachView();
        stopInterval();
        mDeviceModel.unRegistBleReceiver(mContext);
        mDeviceModel = null;
        mNetModel = null;
        mView = null;
    }


    /**
     * Maps the current local time to a time-of-day bucket: 8 for 00:00–03:59, then 1 to 7 for the
     * ranges starting at 04, 08, 11, 13, 16, 18 and 22 o'clock. E.g. 02:00 gives 7200 seconds,
     * below 14400, so 8; 21:00 gives 75600, in [64800, 79200), so 6.
     */
    private int computeStage() {
        int result = 0;
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Seconds since midnight, at most 23*3600 + 59*60 + 59 = 86399, which fits int arithmetic
        // and always falls in one branch, so the initial 0 is never returned.
        long nowTime = hours * 60 * 60 + min * 60 + second;

        if (nowTime >= 0 && nowTime < mStateHour4) {
            result = 8;
        } else if (nowTime >= mStateHour4 && nowTime < mStateHour8) {
            result = 1;
        } else if (nowTime >= mStateHour8 && nowTime < mStateHour11) {
            result = 2;
        } else if (nowTime >= mStateHour11 && nowTime < mStateHour13) {
            result = 3;
        } else if (nowTime >= mStateHour13 && nowTime < mStateHour16) {
            result = 4;
        } else if (nowTime >= mStateHour16 && nowTime < mStateHour18) {
            result = 5;
        } else if (nowTime >= mStateHour18 && nowTime < mStateHour22) {
            result = 6;
        } else if (nowTime >= mStateHour22 && nowTime < mStateHour24) {
            result = 7;
        }
        return result;
    }

    /**
     * Exposes the action last stored by getPageData or the setter.
     */
    public String getCurrentBleAction() {
        return currentBleAction;
    }

    /**
     * Lets callers set the action directly; getDeviceData copies whatever value is here at the
     * time of its reply.
     */
    public void setCurrentBleAction(String currentBleAction) {
        this.currentBleAction = currentBleAction;
    }

    /**
     * Returns the device description last built by getDeviceData or given to the setter, possibly
     * null.
     */
    public DataSourceOpenData getDataSourceOpenData() {
        return dataSourceOpenData;
    }

    /**
     * Replacing this changes which device_sn and device_no later uploads send.
     */
    public void setDataSourceOpenData(DataSourceOpenData dataSourceOpenData) {
        this.dataSourceOpenData = dataSourceOpenData;
    }

}
