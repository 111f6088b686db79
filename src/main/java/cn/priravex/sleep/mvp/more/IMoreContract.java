/*
 * Defines the presenter, view and local-model roles for the settings screen. The presenter loads
 * picker values, alarm settings and device info, and reports each result to the matching view
 * callback. The local model supplies the picker values without any network call.
 */
package cn.priravex.sleep.mvp.more;

import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.more.PickerViewBean;
import cn.priravex.sleep.bean.more.SleepAlarmBean;

import java.util.Map;

public interface IMoreContract {


    interface IMorePresent {


        // 获取设置下显示，显示本地控件数据
        void getPickerData();

        // 获取闹钟时间
        void getAlarmData();

        // 设置闹钟时间
        void setAlarmData(Map map);

        // 获取设备信息
        void getDeviceInfo(int functionId, int debice, int page);

        boolean isAttachView();

        /**
         * Presenter callbacks call the view attached here, so it has to be attached before any
         * request is made.
         */
        void attachView(IMoreView mvpView);

        void detachView();
    }


    interface IMoreView {

        // 获取设置下显示，显示本地控件数据
        void onPickViewDataBack(PickerViewBean bean);
        // 获取闹钟数据返回
        void onAlarmDataBack(SleepAlarmBean bean);

        // 获取设备信息
        void onDeviceDataBack(DeviceInfo bean);

        /**
         * Receives the status code and message of a failed request.
         */
        void onError(int error, String msg);

    }


    interface IMoreLocalModel {

        // 获取本地显示数据
        PickerViewBean getPickerData();
    }
}
