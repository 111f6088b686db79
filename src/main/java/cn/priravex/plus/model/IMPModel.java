/*
 * Declares the asynchronous requests for health measurements (sport, heart rate, weight,
 * temperature, body fat, blood pressure, blood glucose, sleep) and for the user's devices. Each
 * method takes one request's arguments plus a ProgressSuscriber typed to the bean the caller
 * expects, and returns an RxJava Disposable the caller can dispose to drop the pending result.
 * Most names and parameters line up with a request in MPApi, though several parameter types here
 * are looser, such as raw Map where MPApi declares Map<String, String> or Map<String, Object>.
 */
package cn.priravex.plus.model;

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

public interface IMPModel {


    Disposable getDeviceHome(long date, String type, ProgressSuscriber<MPHomeDataBean> progressSuscriber);

    /**
     * The map is raw, while MPApi.judgeDataDuplication declares Map<String, String>; a raw Map
     * satisfies that type with only an unchecked warning, so the compiler does not check that
     * entries are Strings.
     */
    Disposable judgeDataDuplication(Map map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable getSportItemsList(ProgressSuscriber<MPSportItemsBean> progressSuscriber);

    /**
     * Two overloads share this name: this one takes a date range and page number and yields a bare
     * list of MPSportHistoryItem, while the next takes a page size instead of dates and yields a
     * wrapping MPSportHistoryBean; MPApi sends both to /v1/sport/data/history.
     */
    Disposable getSportHistoryData(String type, String startData, String endData, int pageNo, ProgressSuscriber<ArrayList<MPSportHistoryItem>> progressSuscriber);

    Disposable getSportHistoryData(String type, int pageNo, int pageSize, ProgressSuscriber<MPSportHistoryBean> progressSuscriber);

    Disposable getHeartrateHistoryList(Map map, ProgressSuscriber<MPHearteateHistoryListBean> progressSuscriber);

    Disposable getHeartDateHistoryDate(Long date, ProgressSuscriber<ArrayList<MPHeartDateHistoryBean>> progressSuscriber);

    Disposable getWeightReport(long recordId, ProgressSuscriber<GluceReportBean> progressSuscriber);

    Disposable getWeightHistoryList(Map map, ProgressSuscriber<MPWeightHistoryListBean> progressSuscriber);

    Disposable getWeightDateHistoryDate(Long date, ProgressSuscriber<ArrayList<MPWeightDateHistoryBean>> progressSuscriber);

    Disposable getDeviceSearch(String str, int pageNo, int pageSize, ProgressSuscriber<MPDeviceListBean> progressSuscriber);

    Disposable getMyDeviceList(ProgressSuscriber<ArrayList<MPMyDeviceListBean>> progressSuscriber);

    /**
     * Same result type as the no-argument overload, narrowed by functionalId; getDeviceInfo takes
     * the same id with paging and yields List<DeviceInfo>, and MPApi maps all three to
     * /v1/device/my/list.
     */
    Disposable getMyDeviceList(int functionalId, ProgressSuscriber<ArrayList<MPMyDeviceListBean>> deviceBeanProgressSuscriber);

    Disposable getDeviceInfo(int functionalId, int pageNo, int pageSize, ProgressSuscriber<List<DeviceInfo>> progressSuscriber);

    Disposable getDeviceTypeList(ProgressSuscriber<ArrayList<MPDeviceTypeBean>> progressSuscriber);

    Disposable getDeviceList(String typId, int pageNo, int pageSize, ProgressSuscriber<MPDeviceListBean> progressSuscriber);

    Disposable getDeviceHot(ProgressSuscriber<MPDeviceHotBean> progressSuscriber);

    /**
     * Spelled tempperatureUpload here while MPApi's request is temperatureUpload, so
     * implementations must use this spelling to override it.
     */
    Disposable tempperatureUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable getTemperatureDateHistoryDate(Long date, ProgressSuscriber<MPTemperatureDateHistoryListBean> progressSuscriber);

    Disposable getTemperatureHistoryList(Map map, ProgressSuscriber<MPTemperatureHistoryListBean> progressSuscriber);

    Disposable slimmingUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable fatUpload(Map<String, Object> map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable getFatDateHistoryDate(Long date, ProgressSuscriber<MPFatDateHistoryListBean> progressSuscriber);

    Disposable getFatHistoryList(Map map, ProgressSuscriber<MPFatHistoryListBean> progressSuscriber);

    Disposable getFatReport(long recordId, ProgressSuscriber<GluceReportBean> progressSuscriber);

    Disposable sportUpload(Map<String, Object> map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable changeDeviceSource(long usrDeviceId, long bindFunctionalType, int display, String deviceSn, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable bpUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable bgUpload(Map map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable getBPDateHistoryData(Long date, ProgressSuscriber<ArrayList<MPBPDateHistoryBean>> progressSuscriber);

    Disposable getBGDateHistoryDate(Long date, ProgressSuscriber<ArrayList<MPBGDateHistoryBean>> progressSuscriber);

    Disposable getBPHistoryList(Map map, ProgressSuscriber<List<MPBpHistoryBean>> progressSuscriber);

    Disposable getBGHistoryList(Map map, ProgressSuscriber<List<MPBGHistoryBean>> progressSuscriber);

    Disposable getBpDataReport(long recordId, ProgressSuscriber<GluceReportBean> progressSuscriber);

    Disposable getBgDataReport(long recordId, ProgressSuscriber<GluceReportBean> progressSuscriber);

    /**
     * Unlike the other methods, the subscriber here is a raw ProgressSuscriber, so its item type
     * is not checked at compile time; MPApi.getSleepDetailList yields SleepDetailListBean.
     */
    Disposable getSleepDetailList(Map map, ProgressSuscriber progressSuscriber);

    /**
     * The MPApi counterpart is named getSleepCalendarData and takes the same two strings as the
     * start_date and end_date query parameters.
     */
    Disposable getSleepHaveDates(String startDate, String endDate, ProgressSuscriber<MPSleepHaveBean> progressSuscriber);

    Disposable getSleepHistory(Map map, ProgressSuscriber<MPSleepHistoryBean> progressSuscriber);

    Disposable sleepBatchUpload(Map<String, Object> map, ProgressSuscriber<StatusBean> progressSuscriber);

    /**
     * Both weightUpload and slimmingUpload correspond to MPApi methods that POST to
     * /v1/weight/upload.
     */
    Disposable weightUpload(Map<String, Object> map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable updateArchivesPersonal(Map map, ProgressSuscriber<StatusBean> progressSuscriber);

    Disposable checkSportManualValidate(Map map, ProgressSuscriber<StatusBean> progressSuscriber);
}
