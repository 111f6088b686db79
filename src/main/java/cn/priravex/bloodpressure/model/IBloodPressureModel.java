/*
 * Contract for the blood pressure data calls that BloodPressureModel fulfils. Each method takes a
 * ProgressSuscriber that receives the parsed result and returns a Disposable for the caller to
 * dispose.
 */
package cn.priravex.bloodpressure.model;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.bloodpressure.bean.BpReportBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * Map parameters are untyped raw maps; their entries go to the server as request fields or query
 * parameters.
 */
public interface IBloodPressureModel {
    Disposable getHomeData(ProgressSuscriber<BpHomeBean> subscriber);

    Disposable getDataReport(long record_id, ProgressSuscriber<BpReportBean> subscriber);

    Disposable bpUpload(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable getBpOpenDeviceList(Map map, ProgressSuscriber<List<BgBindDeviceBean>> subscriber);

    Disposable editDrugPlan(Map map, ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable getUserPlan(String module, ProgressSuscriber<BloodSugarPlanBean> subscriber);

    /**
     * date is a boxed Long, so null is accepted and the date parameter is left out of the request.
     */
    Disposable getRecordListByDate(Long date, ProgressSuscriber<List<BpRecordByDateBean>> subscriber);

    Disposable getHistoryList(Map map, ProgressSuscriber<List<BpHistoryBean>> subscriber);
}
