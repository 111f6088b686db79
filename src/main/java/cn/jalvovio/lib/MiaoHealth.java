/*
 * Entry points the app calls for the device SDK: registration, catalogue and detail lookups,
 * binding and data-source choice, Wi-Fi, Bluetooth and port measurement, and server data queries.
 * Most operations return void and take a listener whose callbacks carry either the result or an
 * error code and message. getWifiList, checkDeviceConnect and getSign return a value directly.
 */
package cn.jalvovio.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.jalvovio.core.lib.model.SleepBeanProImpl;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoConnectPortListener;
import cn.jalvovio.lib.listeners.MiaoDeviceDetailListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiHeartDataListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindAllListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.listeners.ScanDeviceNoListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Health manager of the device SDK (implemented by cn.jalvovio.core.lib.MiaoHealthImpl).
 */
public interface MiaoHealth {

    void registerUserIdentity(String userIdentify, MiaoRegisterListener miaoRegisterListener);

    void fetchDeviceTypeList(MiaoDeviceTypeListener miaoDeviceTypeListener);

    /**
     * Pages through one type's catalogue by page_no. The DeviceListBean answer carries total,
     * total_page, page_no and page_size for choosing the next page.
     */
    void fetchDeviceList(long type_id, int page_no, MiaoDeviceListListener miaoDeviceListListener);

    /**
     * Same paging as fetchDeviceList, but the devices are selected by a DataTypeEnum function
     * instead of a numeric type_id.
     */
    void fetchDeviceListByFunction(DataTypeEnum dataTypeEnum, int page_no, MiaoDeviceListListener miaoDeviceListListener);

    void fetchDeviceDetail(String device_sn, MiaoDeviceDetailListener miaoDeviceDetailListener);

    void fetchSearchDevice(long type_id, String name, MiaoDeviceListListener miaoDeviceListListener);

    void fetchUserDeviceList(DataTypeEnum dataTypeEnum, int page_no, MiaoUserDeviceListListener miaoUserDeviceListListener);

    /**
     * Takes both device ids, the data kind and an int dataSource. The outcome arrives as an int in
     * onSetDataSourceResult.
     */
    void setDeviceDataSource(String device_sn, String device_no, DataTypeEnum dataTypeEnum, int dataSource, MiaoSetDataSourceListener miaoSetDataSourceListener);

    void checkDevice(String device_sn, String device_no, MiaoCheckBindListener miaoCheckBindListener);

    void bindDevice(String device_sn, String device_no, MiaoBindListener miaoBindListener);

    void unbindDevice(String device_sn, String device_no, MiaoUnBindListener miaoUnBindListener);

    void unbindAllDevice(MiaoUnBindAllListener miaoUnBindAllListener);

    /**
     * Sends a sleep record but takes no listener and returns void, so nothing in the signature
     * reports success or failure.
     */
    void sendSleepProData(String device_sn, String device_no, SleepBeanProImpl sleepBeanPro);

    void getCurrentSteps(MiaoLocalDataListener miaoLocalDataListener);

    void initStepManager(Context context);

    List<HashMap<String, String>> getWifiList();

    /**
     * Takes a Wi-Fi SSID, BSSID and password; the found device_no arrives as a string through
     * ScanDeviceNoListener.
     */
    void scanDevice_no(String SSid, String BSSid, String passWord, ScanDeviceNoListener scanDeviceNoListener);

    String getSign(JSONObject jsonObject);

    /**
     * Found devices arrive as string-to-string maps, the same element shape getWifiList returns.
     */
    void scanBLEDevice(String device_id, String device_sn, long timeout, MiaoScanBleListener miaoScanBleListener);

    int checkDeviceConnect(String device_id);

    /**
     * Besides the three ids, this takes a raw HashMap of params, an int time, and an Activity and
     * View. Readings come back through onBleDataResponse, tagged with a DataTypeEnum.
     */
    void fetchBLEConnect(String device_id, String device_sn, String device_no, HashMap params, int time, Activity activity, View view, MiaoConnectBleListener miaoConnectBleListener);

    void fetchHeartRate(String device_id, String device_sn, String device_no, HashMap params, MiaoConnectBleListener miaoConnectBleListener);

    void initRuiKangEcgDevice(String device_id, Activity activity, View view);

    void stopScanBLEDevice();

    void disConnectAll();

    /**
     * Queries the range from start_time to end_time for one function. The results come as one
     * ArrayList of a DataBean subtype, tagged with a DataTypeEnum.
     */
    void fetchApiDeviceData(String device_sn, String device_no, long start_time, long end_time, DataTypeEnum function_id, MiaoQueryApiDataListener miaoQueryApiDataListener);

    /**
     * Heart data is paged by pageNo and pageSize and returned as a single HeartListBean.
     */
    void fetchApiDeviceHeartData(String device_sn, String device_no, long start_time, long end_time, int pageNo, int pageSize, MiaoQueryApiHeartDataListener miaoQueryApiHeartDataListener);

    void startPortMeasure(Context context, String deviceId, String device_no, String device_sn, HashMap params, MiaoConnectPortListener miaoConnectPortListener);

    /**
     * Stops by connect_type, an int, while startPortMeasure is addressed by device ids.
     */
    void stopPortMeasure(int connect_type);
}
