/*
 * Lists the calls that BloodGlucoseModel implements for the blood glucose screens. Each method is
 * asynchronous: it takes a ProgressSuscriber typed to the expected response, starts the request,
 * and returns an RxJava Disposable that can be disposed to stop further delivery to that
 * subscriber. Adds, edits, deletes and uploads all report back through BloodGlucoseStatusBean,
 * while reads use their own bean or a list of beans.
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
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public interface IBloodGlucoseModel {

    Disposable getHomeData(ProgressSuscriber<HomeBean> subscriber);

    /**
     * record_id picks the record whose report is returned as a single DataReportBean.
     */
    Disposable getDataReport(long record_id, ProgressSuscriber<DataReportBean> subscriber);

    Disposable getMedicationlist(String module, ProgressSuscriber<List<MedicalRecordsBean>> subscriber);

    /**
     * Map parameters are raw types, so the compiler checks neither keys nor value types; callers
     * must supply the entries the implementation forwards.
     */
    Disposable editMedication(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable addMedication(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable getDrugClassificationData(String module, String type_sn, int type,ProgressSuscriber<List<DrugTypeBean>> subscriber);

    Disposable getSearchDrug(Map map, ProgressSuscriber<SearchDrugBean> subscriber);

    Disposable bgUpload(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable getBgOpenDeviceList(Map map,ProgressSuscriber<List<BgBindDeviceBean>> subscriber);

    /**
     * Yields the nested DataBean of SearchDrugBean, the same element type that SearchDrugAdapter
     * shows.
     */
    Disposable getSpecificationKindData(Map map,ProgressSuscriber<List<SearchDrugBean.DataBean>> subscriber);

    Disposable getNeedleListBean(ProgressSuscriber<List<NeedleListBean>> subscriber);

    Disposable getBloodGlucoseDeviceList(Map map,ProgressSuscriber<BloodGlucoseDeviceListBean> subscriber);

    Disposable changeDataSource(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable getRemindState(String module,ProgressSuscriber<RemindBean> subscriber);

    Disposable getDrugRemindList(String module,ProgressSuscriber<List<DrugRemindBean>> subscriber);

    /**
     * These four reminder calls work on plans named by plan_id: add and edit take the whole plan
     * as a map, while the status change and delete need only the id.
     */
    Disposable changeDrugRemindStatus(long plan_id, int flag,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);
    Disposable deleteDrugRemind(long plan_id,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);
    Disposable addDrugremind(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);
    Disposable editDrugremind(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable deleteDrugRecord(long record_id,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable editDrugPlan(Map map,ProgressSuscriber<BloodGlucoseStatusBean> subscriber);

    Disposable getUserPlan(String module,ProgressSuscriber<BloodSugarPlanBean> subscriber);

    /**
     * Unlike the long ids elsewhere, date is boxed, so the type allows a null to be passed.
     */
    Disposable getrecordListByDate(Long date,ProgressSuscriber<List<BloodGluceseRecordByDateBean>> subscriber);


    /**
     * History filters are given as map entries rather than typed parameters.
     */
    Disposable getHistoryList(Map map,ProgressSuscriber<List<HistoryBean>> subscriber);

}
