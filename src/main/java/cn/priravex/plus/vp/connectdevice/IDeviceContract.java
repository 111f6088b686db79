/*
 * Defines the MVP contract for a device-connection screen: a view that receives page data, device
 * data, upload status, per-type history lists and errors, and a presenter with matching request
 * methods plus connect, upload and stopInterval. It also defines a model that builds page data and
 * manages a Bluetooth connection, and a callback through which Bluetooth events come back. In the
 * shown model, the OnBleDataBack passed to connectDevice is stored and called from a broadcast
 * receiver until unRegistBleReceiver clears it.
 */
package cn.priravex.plus.vp.connectdevice;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.plus.bean.MPFatDateHistoryBean;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryBean;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.bean.connectdevice.DataSourceOpenData;
import cn.priravex.plus.bean.connectdevice.PageData;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;

import java.util.ArrayList;
import java.util.List;

public interface IDeviceContract {

    /**
     * 功能描述：view层的回调
     */
    interface IDeviceView extends BaseMvpView<BasePresent> {

        void onPageDataBack(PageData info);

        void onDeviceDataBack(DataSourceOpenData lastHistoryBean);

        void onUploadSuccess(StatusBean result);

        /**
         * Only the blood-pressure callback carries a device type; the model parses HEART readings
         * into the same BloodPressBean as BLOOD_PRESSURE.
         */
        void onBPDayDataBack(MPDeviceType deviceType, List<MPBPDateHistoryBean> datas);

        void onBGDayDataBack(List<MPBGDateHistoryBean> datas);

        void onFatDataBack(List<MPFatDateHistoryBean> datas);

        void onTematureDataBack(List<MPTemperatureDateHistoryBean> datas);

        void onWeightDataBack(ArrayList<MPWeightDateHistoryBean> datas);

        void onHeartRateDataBack(ArrayList<MPHeartDateHistoryBean> datas);
        void onError(int code,String message);

    }

    /**
     * 功能描述：present层
     */
    interface IDevicePresent {

        void attachView(IDeviceView view);

        void getPageData(MPDeviceType deviceType);

        void getBPDayData(MPDeviceType deviceType, Long date);

        void getBGDayData(Long date);

        void getFatData(Long date);

        void getTemature(Long date);

        void getHeartRate(Long date);

        void getWeightData(Long date);

        void getDeviceData(MPDeviceType deviceType);

        /**
         * 连接设备
         *
         */
        void connectDevice(Context context, DataSourceOpenData dataSourceOpenData, OnBleDataBack bleListener);

        void uploadDeviceData(MPDeviceType deviceType, Object data);

        void stopInterval();
    }

    /**
     * 数据处理
     */
    interface IDeviceModel {

        /**
         * In MPDeviceModel this also records the device type that later picks the bean class for
         * incoming readings, so calling it before connectDevice lets those readings be parsed.
         */
        PageData getPageData(MPDeviceType deviceType);
        /**
         * 连接设备
         * @param context
         * @param dataSourceOpenData
         * @param bleListener
         */
        void connectDevice(Context context, DataSourceOpenData dataSourceOpenData, OnBleDataBack bleListener);
        /**
         * Clears the stored listener, so connection events and readings stop reaching it.
         */
        void unRegistBleReceiver(Context context);
    }


    //蓝牙数据返回接口
    interface OnBleDataBack{
        /**
         * 蓝牙数据返回
         * @param info
         */
        void onBleDataBack(Object info);

        /*蓝牙连接成功*/
        void onConnectSuccess();
        /*蓝牙连接失败*/
        void onConnectFail();
    }

}
