/*
 * Acts as the one data source behind the blood glucose screens. Each method builds a single
 * request on the api service and passes it, with the caller's ProgressSuscriber, to ReClient.call,
 * then returns the Disposable that call produces. One shared instance comes from getInstance,
 * which creates the api service and recreates it whenever it is null. No method changes its
 * arguments or results, so maps, ids and module strings reach the api exactly as callers pass
 * them, and callers decide what each request contains.
 */
package cn.priravex.bloodglucose.model;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.DataReportBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.bloodglucose.bean.HomeBean;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.RemindBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class BloodGlucoseModel implements IBloodGlucoseModel {

    /**
     * Service built by ServerFactory from the Api interface; every request method dereferences it,
     * so getInstance checks it is non-null before returning the instance.
     */
    private Api api;

    /**
     * volatile lets other threads see this reference only after construction has finished, which
     * the unlocked first null check in getInstance relies on.
     */
    private static volatile BloodGlucoseModel INSTANCE;

    /**
     * Private, so instances come only from getInstance; the api service is created here the first
     * time.
     */
    private BloodGlucoseModel() {
        api = ServerFactory.createService(Api.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static BloodGlucoseModel getInstance() {
        if (INSTANCE == null) {
            synchronized (BloodGlucoseModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BloodGlucoseModel();
                }
            }
        }
        // Runs on every call and outside the lock; if createService left api null, it is created
        // again before the instance is returned.
        if (INSTANCE.api == null) {
            INSTANCE.api = ServerFactory.createService(Api.class);
        }

        return INSTANCE;
    }

    /**
     * Needs nothing but the subscriber, which receives the result as a HomeBean.
     */
    @Override
    public Disposable getHomeData(ProgressSuscriber<HomeBean> subscriber) {
        return ReClient.call(api.getHomeData(), subscriber);
    }

    @Override
    public Disposable getDataReport(long record_id, ProgressSuscriber<DataReportBean> subscriber) {
        return ReClient.call(api.getDataReport(record_id), subscriber);
    }

    @Override
    public Disposable getMedicationlist(String module, ProgressSuscriber<List<MedicalRecordsBean>> subscriber) {
        return ReClient.call(api.getMedicationlist(module), subscriber);
    }

    /**
     * The raw Map goes to the api unchanged by this class, so its keys must match what the api
     * method expects; the same holds for every Map-taking method below.
     */
    @Override
    public Disposable editMedication(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.editMedication(map), subscriber);
    }

    @Override
    public Disposable addMedication(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.addMedication(map), subscriber);

    }

    /**
     * Forwards the three selectors in the same order: module, type_sn, type.
     */
    @Override
    public Disposable getDrugClassificationData(String module, String type_sn, int type, ProgressSuscriber<List<DrugTypeBean>> subscriber) {
        return ReClient.call(api.getDrugClassificationData(module, type_sn, type), subscriber);
    }

    @Override
    public Disposable getSearchDrug(Map map, ProgressSuscriber<SearchDrugBean> subscriber) {
        return ReClient.call(api.searchDrug(map), subscriber);
    }

    @Override
    public Disposable bgUpload(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.bgUpload(map), subscriber);
    }

    /**
     * The interface calls this getBgOpenDeviceList, but it uses api.getDeviceList, and results are
     * typed as a list of BgBindDeviceBean.
     */
    @Override
    public Disposable getBgOpenDeviceList(Map map, ProgressSuscriber<List<BgBindDeviceBean>> subscriber) {
        return ReClient.call(api.getDeviceList(map), subscriber);
    }

    @Override
    public Disposable getSpecificationKindData(Map map, ProgressSuscriber<List<SearchDrugBean.DataBean>> subscriber) {
        return ReClient.call(api.getSpecificationKindData(map), subscriber);
    }

    /**
     * The interface name differs from the api call it makes, getNeedlelist; it takes no parameters
     * besides the subscriber.
     */
    @Override
    public Disposable getNeedleListBean(ProgressSuscriber<List<NeedleListBean>> subscriber) {
        return ReClient.call(api.getNeedlelist(), subscriber);
    }

    @Override
    public Disposable getBloodGlucoseDeviceList(Map map, ProgressSuscriber<BloodGlucoseDeviceListBean> subscriber) {
        return ReClient.call(api.getBloodGlucoseDeviceList(map), subscriber);
    }

    @Override
    public Disposable changeDataSource(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.changeDataSource(map), subscriber);
    }

    @Override
    public Disposable getRemindState(String module, ProgressSuscriber<RemindBean> subscriber) {
        return ReClient.call(api.getRemindState(module), subscriber);
    }

    @Override
    public Disposable getDrugRemindList(String module, ProgressSuscriber<List<DrugRemindBean>> subscriber) {
        return ReClient.call(api.getDrugRemindList(module), subscriber);
    }

    /**
     * plan_id picks the reminder plan, and flag is passed through as given; the reply is the
     * shared status bean used by every write call here.
     */
    @Override
    public Disposable changeDrugRemindStatus(long plan_id, int flag, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.changeDrugRemindStatus(plan_id, flag), subscriber);
    }

    @Override
    public Disposable deleteDrugRemind(long plan_id, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.deleteDrugRemind(plan_id), subscriber);
    }

    @Override
    public Disposable addDrugremind(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.addDrugremind(map), subscriber);
    }

    @Override
    public Disposable editDrugremind(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.editDrugremind(map), subscriber);
    }

    @Override
    public Disposable deleteDrugRecord(long record_id, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.deleteDrugRecord(record_id), subscriber);
    }

    @Override
    public Disposable editDrugPlan(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber) {
        return ReClient.call(api.editDrugPlan(map), subscriber);
    }

    @Override
    public Disposable getUserPlan(String module, ProgressSuscriber<BloodSugarPlanBean> subscriber) {
        return ReClient.call(api.getUserPlan(module), subscriber);
    }

    /**
     * date is a boxed Long that goes straight to the api, so this class does not reject null.
     */
    @Override
    public Disposable getrecordListByDate(Long date, ProgressSuscriber<List<BloodGluceseRecordByDateBean>> subscriber) {
        return ReClient.call(api.getrecordListByDate(date), subscriber);
    }

    /**
     * All filters for the history query come from the map.
     */
    @Override
    public Disposable getHistoryList(Map map, ProgressSuscriber<List<HistoryBean>> subscriber) {
        return ReClient.call(api.getHistoryList(map), subscriber);
    }
}
