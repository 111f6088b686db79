/*
 * Fetches and uploads health-device data: the device catalog and search, the home summary, history
 * lists per metric, history for one date, uploads, reports, sport items and personal archive
 * updates, all through one MPApi service. Each method builds a single request from its arguments
 * through that service. It hands the request, with the caller's ProgressSuscriber, to
 * ReClient.call and returns the Disposable, which the caller can dispose to cancel. The only state
 * is the api proxy created once in the private constructor, and instances come only from
 * getInstance. No method needs another to have run first.
 */
package cn.priravex.plus.model;

import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.plus.bean.MPBGHistoryBean;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.plus.bean.MPBpHistoryBean;
import cn.priravex.plus.bean.MPDeviceHotBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.bean.MPDeviceTypeBean;
import cn.priravex.plus.bean.MPFatDateHistoryListBean;
import cn.priravex.plus.bean.MPFatHistoryListBean;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.plus.bean.MPHearteateHistoryListBean;
import cn.priravex.plus.bean.MPHomeDataBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.MPSleepHaveBean;
import cn.priravex.plus.bean.MPSleepHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryItem;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryListBean;
import cn.priravex.plus.bean.MPTemperatureHistoryListBean;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.bean.MPWeightHistoryListBean;
import cn.priravex.plus.bean.connectdevice.DeviceInfo;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.bean.report.GluceReportBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IMPModel by forwarding each interface method to one MPApi method, with the same
 * arguments in the same order; it adds no caching, validation or transformation of its own.
 */
public class MPModel implements IMPModel {
    /**
     * Volatile so that a thread reading a non-null INSTANCE outside the synchronized block in
     * getInstance sees a fully constructed MPModel, which double-checked locking relies on.
     */
    private static volatile MPModel INSTANCE;
    /**
     * Service proxy produced by ServerFactory for the MPApi interface; it is assigned only in the
     * constructor, and every request in this class is built from it.
     */
    private        MPApi   api;

    /**
     * Private, so the only way to get an instance is getInstance, and one api proxy is shared by
     * all callers.
     */
    private MPModel() {
        this.api = ServerFactory.createService(MPApi.class);
    }

    /**
     * Creates the singleton lazily with double-checked locking. The unlocked first check keeps
     * later calls free of the lock. The second check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static MPModel getInstance() {
        if (INSTANCE == null) {
            synchronized (MPModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MPModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * date and device_tid_code are forwarded unchanged; this class does not interpret them.
     */
    @Override
    public Disposable getDeviceHome(long date, String device_tid_code, ProgressSuscriber<MPHomeDataBean> progressSuscriber) {
        return ReClient.call(api.getDeviceHome(date, device_tid_code), progressSuscriber);
    }

    /**
     * Paging values are forwarded unchecked, so zero or negative page_no or page_size reach the
     * API as they are.
     */
    @Override
    public Disposable getDeviceList(String type_code, int page_no, int page_size, ProgressSuscriber<MPDeviceListBean> progressSuscriber) {
        return ReClient.call(api.getDeviceList(type_code, page_no, page_size), progressSuscriber);
    }

    @Override
    public Disposable getDeviceTypeList(ProgressSuscriber<ArrayList<MPDeviceTypeBean>> progressSuscriber) {
        return ReClient.call(api.getDeviceTypeList(), progressSuscriber);
    }

    @Override
    public Disposable getDeviceHot(ProgressSuscriber<MPDeviceHotBean> progressSuscriber) {
        return ReClient.call(api.getDeviceHot(), progressSuscriber);
    }

    /**
     * Shares MPDeviceListBean with getDeviceList, so search results and type-filtered results
     * arrive in the same structure.
     */
    @Override
    public Disposable getDeviceSearch(String keyword, int page_no, int page_size, ProgressSuscriber<MPDeviceListBean> progressSuscriber) {
        return ReClient.call(api.getDeviceSearch(keyword, page_no, page_size), progressSuscriber);
    }

    /**
     * Two overloads: this one pages by page_no and page_size and yields one MPSportHistoryBean,
     * while the next filters by startDate and endDate and yields a bare list of
     * MPSportHistoryItem.
     */
    @Override
    public Disposable getSportHistoryData(String type, int page_no, int page_size, ProgressSuscriber<MPSportHistoryBean> progressSuscriber) {
        return ReClient.call(api.getSportHistoryData(type, page_no, page_size), progressSuscriber);
    }

    @Override
    public Disposable getSportHistoryData(String type, String startDate, String endDate, int page_no, ProgressSuscriber<ArrayList<MPSportHistoryItem>> progressSuscriber) {
        return ReClient.call(api.getSportHistoryData(type, startDate, endDate, page_no), progressSuscriber);
    }

    /**
     * Delegates to api.getSleepCalendarData rather than a method named after this one; start_time
     * and end_time are forwarded as strings with no format check.
     */
    @Override
    public Disposable getSleepHaveDates(String start_time, String end_time, ProgressSuscriber<MPSleepHaveBean> progressSuscriber) {
        return ReClient.call(api.getSleepCalendarData(start_time, end_time), progressSuscriber);


    }

    /**
     * This class neither copies nor checks the raw Map, so the caller must fill every key the
     * endpoint needs; the same holds for the other Map-taking methods below.
     */
    @Override
    public Disposable getSleepHistory(Map params, ProgressSuscriber<MPSleepHistoryBean> suscriber) {
        return ReClient.call(api.getSleepHistory(params), suscriber);
    }

    @Override
    public Disposable getBPHistoryList(Map map, ProgressSuscriber<List<MPBpHistoryBean>> progressSuscriber) {
        return ReClient.call(api.getBPHistoryList(map), progressSuscriber);
    }

    @Override
    public Disposable getBGHistoryList(Map map, ProgressSuscriber<List<MPBGHistoryBean>> progressSuscriber) {
        return ReClient.call(api.getBGHistoryList(map), progressSuscriber);
    }

    @Override
    public Disposable getHeartrateHistoryList(Map map, ProgressSuscriber<MPHearteateHistoryListBean> progressSuscriber) {
        return ReClient.call(api.getHeartrateHistoryList(map), progressSuscriber);
    }

    @Override
    public Disposable getWeightHistoryList(Map map, ProgressSuscriber<MPWeightHistoryListBean> progressSuscriber) {
        return ReClient.call(api.getWeightHistoryList(map), progressSuscriber);
    }

    @Override
    public Disposable getFatHistoryList(Map map, ProgressSuscriber<MPFatHistoryListBean> progressSuscriber) {
        return ReClient.call(api.getFatHistoryList(map), progressSuscriber);
    }

    @Override
    public Disposable getTemperatureHistoryList(Map map, ProgressSuscriber<MPTemperatureHistoryListBean> progressSuscriber) {
        return ReClient.call(api.getTemperatureHistoryList(map), progressSuscriber);
    }

    /**
     * The three int flags are forwarded unchanged; this class gives them no meaning.
     */
    @Override
    public Disposable getDeviceInfo(int functional_id, int is_old, int is_sale, ProgressSuscriber<List<DeviceInfo>> progressSuscriber) {
        return ReClient.call(api.getDeviceInfo(functional_id, is_old, is_sale), progressSuscriber);
    }

    /**
     * The lookups for one date take a boxed Long, and a null date is handed to MPApi as it is,
     * with no default applied here.
     */
    @Override
    public Disposable getBPDateHistoryData(Long date, ProgressSuscriber<ArrayList<MPBPDateHistoryBean>> progressSuscriber) {
        return ReClient.call(api.getBPDateHistoryData(date), progressSuscriber);
    }

    @Override
    public Disposable getBGDateHistoryDate(Long date, ProgressSuscriber<ArrayList<MPBGDateHistoryBean>> progressSuscriber) {
        return ReClient.call(api.getBGDateHistoryDate(date), progressSuscriber);

    }

    @Override
    public Disposable getWeightDateHistoryDate(Long date, ProgressSuscriber<ArrayList<MPWeightDateHistoryBean>> progressSuscriber) {
        return ReClient.call(api.getWeightDateHistoryDate(date), progressSuscriber);
    }

    @Override
    public Disposable getFatDateHistoryDate(Long date, ProgressSuscriber<MPFatDateHistoryListBean> progressSuscriber) {
        return ReClient.call(api.getFatDateHistoryDate(date), progressSuscriber);
    }

    @Override
    public Disposable getHeartDateHistoryDate(Long date, ProgressSuscriber<ArrayList<MPHeartDateHistoryBean>> progressSuscriber) {
        return ReClient.call(api.getHeartDateHistoryDate(date), progressSuscriber);

    }

    @Override
    public Disposable getTemperatureDateHistoryDate(Long date, ProgressSuscriber<MPTemperatureDateHistoryListBean> progressSuscriber) {
        return ReClient.call(api.getTemperatureDateHistoryDate(date), progressSuscriber);

    }

    /**
     * Every upload method in this class reports its outcome through a StatusBean subscriber.
     */
    @Override
    public Disposable bpUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.bpUpload(map), progressSuscriber);
    }

    @Override
    public Disposable bgUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.bgUpload(map), progressSuscriber);
    }
    /**
     * Forwards to api.temperatureUpload, whose name differs from this overriding method, so a
     * search for either name finds only one side of the call.
     */
    @Override
    public Disposable tempperatureUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.temperatureUpload(map), progressSuscriber);
    }

    @Override
    public Disposable slimmingUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.slimmingUpload(map), progressSuscriber);
    }

    /**
     * All four report methods (getWeightReport, getFatReport, getBgDataReport, getBpDataReport)
     * are keyed by record_id and deliver a GluceReportBean.
     */
    @Override
    public Disposable getWeightReport(long record_id, ProgressSuscriber<GluceReportBean> progressSuscriber) {
        return ReClient.call(api.getWeightReport(record_id), progressSuscriber);

    }

    @Override
    public Disposable getFatReport(long record_id, ProgressSuscriber<GluceReportBean> progressSuscriber) {
        return ReClient.call(api.getFatReport(record_id), progressSuscriber);

    }

    /**
     * Unlike the earlier uploads, these take a typed Map<String, Object>, so the compiler checks
     * that keys are strings.
     */
    @Override
    public Disposable fatUpload(Map<String, Object> params, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.fatUpload(params), progressSuscriber);
    }

    @Override
    public Disposable weightUpload(Map<String, Object> params, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.weightUpload(params), progressSuscriber);
    }

    @Override
    public Disposable sportUpload(Map<String, Object> params, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.sportUpload(params), progressSuscriber);
    }

    @Override
    public Disposable sleepBatchUpload(Map<String, Object> params, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.sleepBatchUpload(params), progressSuscriber);
    }

    /**
     * This overload sends no filter; the next one adds functional_id to the request.
     */
    @Override
    public Disposable getMyDeviceList(ProgressSuscriber<ArrayList<MPMyDeviceListBean>> progressSuscriber) {
        return ReClient.call(api.getMyDeviceList(), progressSuscriber);
    }

    @Override
    public Disposable getMyDeviceList(int functional_id, ProgressSuscriber<ArrayList<MPMyDeviceListBean>> progressSuscriber) {
        return ReClient.call(api.getMyDeviceList(functional_id), progressSuscriber);
    }

    /**
     * Passes the device id, bound functional type, display flag and serial number straight
     * through, and a StatusBean carries the result.
     */
    @Override
    public Disposable changeDeviceSource(long usr_device_id, long bind_functional_type, int display, String device_sn, ProgressSuscriber<StatusBean> progressSuscriber) {
        return ReClient.call(api.changeDeviceSource(usr_device_id, bind_functional_type, display, device_sn), progressSuscriber);
    }

    @Override
    public Disposable getSleepDetailList(Map params, ProgressSuscriber suscriber) {
        return ReClient.call(api.getSleepDetailList(params), suscriber);
    }

    @Override
    public Disposable getBgDataReport(long record_id, ProgressSuscriber<GluceReportBean> progressSuscriber) {
        return ReClient.call(api.getBgDataReport(record_id), progressSuscriber);
    }

    @Override
    public Disposable getBpDataReport(long record_id, ProgressSuscriber<GluceReportBean> progressSuscriber) {
        return ReClient.call(api.getBpDataReport(record_id), progressSuscriber);
    }

    @Override
    public Disposable getSportItemsList(ProgressSuscriber<MPSportItemsBean> progressSuscriber) {
        return ReClient.call(api.getSportItemsList(), progressSuscriber);
    }

    /**
     * This and the next method return only a StatusBean and upload nothing themselves, so any
     * upload that follows is left to the caller.
     */
    @Override
    public Disposable judgeDataDuplication(Map params, ProgressSuscriber<StatusBean> suscriber) {
        return ReClient.call(api.judgeDataDuplication(params), suscriber);
    }

    @Override
    public Disposable checkSportManualValidate(Map params, ProgressSuscriber<StatusBean> suscriber) {
        return ReClient.call(api.checkSportManualValidate(params), suscriber);
    }

    /**
     * Sends the archive fields found in params; as with the other Map methods, keys and values are
     * not checked here.
     */
    @Override
    public Disposable updateArchivesPersonal(Map params, ProgressSuscriber<StatusBean> suscriber) {
        return ReClient.call(api.updateArchivesPersonal(params), suscriber);
    }


}
