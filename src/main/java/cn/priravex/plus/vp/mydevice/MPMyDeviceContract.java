/*
 * Declares both sides of the device screen: the presenter fetches data and performs actions, and
 * reports each outcome back through the matching view callback.
 */
package cn.priravex.plus.vp.mydevice;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;

import java.util.ArrayList;

public class MPMyDeviceContract {

    interface IMPMyDeviceView extends BaseMvpView {

        /**
         * Called once for each fetched device whose serial matches the requested one.
         */
        void onDeviceListBack(MPDeviceBean deviceBean);
        //获取到我的设备信息的回调
        void onMyDeviceDataCallback(ArrayList<MPMyDeviceListBean> arrayList);

        /**
         * The presenter sends 0 with the status bean on success, or the error code with null on
         * failure; onUnbundlingCallback likewise gets 0 plus the device's code on success, or the
         * error code plus 0 on failure.
         */
        void onChangeDeviceSourceCallback(int resultCode, StatusBean resultBean);

        //解绑设备的回调
        void  onUnbundlingCallback(int appResultCode, int deviceResultCode);

    }

    abstract static class IMPMyDevicePresenter extends BaseMvpPresenter<IMPMyDeviceView> {

        /**
         * Fetches the devices of a type code and keeps only those whose serial equals deviceSn.
         */
        protected abstract void getDeviceList(String type_code, String deviceSn);

        //获取我的设备
        protected abstract void getMyDeyiceData();

        /**
         * display is the requested visibility value, passed on to the model unchanged.
         */
        protected abstract void changeDeviceSource(long usr_device_id, long bind_functional_type, int display,String device_sn);

        protected abstract void unbundling(Context context, long id, MPMyDeviceListBean.DeviceListBean deviceListBean);
    }
}
