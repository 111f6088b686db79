/*
 * Serves as the single shared gateway for the sleep module's network requests. The private
 * constructor builds one SleepApi proxy through ServerFactory, and getInstance hands the same
 * object to every caller. Each method builds the matching request from SleepApi and passes it,
 * with the caller's ProgressSuscriber, to ReClient.call. It returns the resulting Disposable,
 * which the caller keeps to stop the request.
 */
package cn.priravex.sleep.mvp._model;

import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.device.DeviceInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class SleepNetModel implements ISleepNetModel {


    /**
     * volatile makes the write in getInstance visible to other threads only after construction
     * finishes, so the unlocked first check never sees a half-built instance.
     */
    private static volatile SleepNetModel INSTANCE = null;
    private SleepApi api;

    private SleepNetModel() {
        // The API proxy is created once here and reused by every request, since the constructor
        // runs only once.
        api = ServerFactory.createService(SleepApi.class);
    }

    // 在访问INSTANCE时，创建单例
    public static SleepNetModel getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (SleepNetModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SleepNetModel();
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public Disposable getDeviceInfo(int functional_id, int page_no, int page_size, ProgressSuscriber<List<DeviceInfo>> progressSuscriber) {
        return ReClient.call(api.getDeviceInfo(functional_id, page_no, page_size), progressSuscriber);
    }

    @Override
    public Disposable getLullabyList(String type, String pageNo, String pageSize, ProgressSuscriber suscriber) {
        return ReClient.call(api.getLullayList(), suscriber);
    }

    @Override
    public Disposable judgeDataDuplication(Map params, ProgressSuscriber suscriber) {
        // The raw Map goes to a method declared with Map<String, String>, so callers should put
        // only String keys and values in it; the same holds for every Map parameter below.
        return ReClient.call(api.judgeDataDuplication(params), suscriber);
    }

    @Override
    public Disposable getSleepState(ProgressSuscriber suscriber) {
        return ReClient.call(api.getSleepState(), suscriber);
    }

    @Override
    public Disposable uploadSleepData(Map params, ProgressSuscriber suscriber) {
        return ReClient.call(api.uploadSleepData(params), suscriber);
    }

    @Override
    public Disposable uploadSleepBleData(Map params, ProgressSuscriber suscriber) {
        return ReClient.call(api.uploadSleepBleData(params), suscriber);
    }

    @Override
    public Disposable getHomeSleepData(ProgressSuscriber suscriber) {
        return ReClient.call(api.getHomeSleepData(), suscriber);
    }

    @Override
    public Disposable setSleepAlarm(Map params, ProgressSuscriber suscriber) {
        return ReClient.call(api.setSleepAlarm(params), suscriber);
    }

    @Override
    public Disposable getSleepAlarm(ProgressSuscriber suscriber) {
        return ReClient.call(api.getSleepAlarm(), suscriber);
    }

    @Override
    public Disposable getSleepHistory(Map pamars, ProgressSuscriber suscriber) {
        return ReClient.call(api.getSleepHistory(pamars), suscriber);
    }

    @Override
    public Disposable getSleepDetailList(Map params, ProgressSuscriber suscriber) {
        return ReClient.call(api.getSleepDetailList(params), suscriber);
    }

    @Override
    public Disposable getSleepDetailById(String id, ProgressSuscriber suscriber) {
        return ReClient.call(api.getSleepDetailById(id), suscriber);
    }

    @Override
    public Disposable updateDreamState(Map map, ProgressSuscriber suscriber) {
        // SleepApi declares the dream edit as a GET with a query map, so the map's entries are
        // sent in the URL.
        return ReClient.call(api.updateDreamState(map),suscriber);
    }

    @Override
    public Disposable getSleepCalendar(String startDate, String endDate, ProgressSuscriber suscriber) {
        // Argument order matters: startDate is sent as start_date and endDate as end_date.
        return ReClient.call(api.getSleepCalendarData(startDate,endDate), suscriber);
    }

    @Override
    public Disposable hasApiDataNeedCover(ProgressSuscriber suscriber) {
        return ReClient.call(api.hasApiDataNeedCover(), suscriber);
    }

    @Override
    public Disposable isCoverDat(Integer status, ProgressSuscriber suscriber) {
        // status is sent as the is_cover form field; the interface documentation gives 1 for
        // overwrite and 2 for keep.
        return ReClient.call(api.isCoverData(status), suscriber);
    }
}
