/*
 * Process-wide access point for the blood pressure endpoints. It creates the Retrofit Api through
 * ServerFactory once and hands each request to ReClient.call together with the caller's
 * ProgressSuscriber. Each method returns the resulting Disposable, which the caller keeps.
 */
package cn.priravex.bloodpressure.model;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.bloodpressure.bean.BpReportBean;
import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class BloodPressureModel implements IBloodPressureModel {
    private Api api;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static BloodPressureModel INSTANCE = null;

    private BloodPressureModel() {
        api = ServerFactory.createService(Api.class);
    }

    /**
     * The null check outside the lock avoids synchronising once the instance exists; the second
     * check inside stops two threads that raced past the first from each creating an instance.
     */
    public static BloodPressureModel getInstance() {
        if (INSTANCE == null) {
            synchronized (BloodPressureModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BloodPressureModel();
                }
            }
        }
        // Re-creates the service if api has been set to null, so every returned instance has a
        // non-null api.
        if (INSTANCE.api == null) {
            INSTANCE.api = ServerFactory.createService(Api.class);
        }
        return INSTANCE;
    }

    @Override
    public Disposable getHomeData(ProgressSuscriber<BpHomeBean> subscriber) {
        return ReClient.call(api.getHomeData(), subscriber);
    }

    @Override
    public Disposable getDataReport(long record_id, ProgressSuscriber<BpReportBean> subscriber) {
        return ReClient.call(api.getDataReport(record_id), subscriber);
    }

    /**
     * The raw Map is passed straight to Retrofit, so its keys and values become the form fields
     * unchanged.
     */
    @Override
    public Disposable bpUpload(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.bpUpload(map), subscriber);
    }

    @Override
    public Disposable getBpOpenDeviceList(Map map, ProgressSuscriber<List<BgBindDeviceBean>> subscriber) {
        return ReClient.call(api.getDeviceList(map), subscriber);
    }

    @Override
    public Disposable editDrugPlan(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.editDrugPlan(map), subscriber);
    }

    @Override
    public Disposable getUserPlan(String module, ProgressSuscriber<BloodSugarPlanBean> subscriber) {
        return ReClient.call(api.getUserPlan(module), subscriber);
    }

    @Override
    public Disposable getRecordListByDate(Long date, ProgressSuscriber<List<BpRecordByDateBean>> subscriber) {
        return ReClient.call(api.getRecordListByDate(date), subscriber);
    }

    @Override
    public Disposable getHistoryList(Map map, ProgressSuscriber<List<BpHistoryBean>> subscriber) {
        return ReClient.call(api.getHistoryList(map), subscriber);
    }
}
