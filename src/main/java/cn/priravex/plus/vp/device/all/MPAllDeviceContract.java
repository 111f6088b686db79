/*
 * Defines the MVP pairing for the all-devices screen. The view receives the device-type list (null
 * on failure) and the hot-search data, and the presenter declares the two requests behind those
 * callbacks.
 */
package cn.priravex.plus.vp.device.all;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPDeviceHotBean;
import cn.priravex.plus.bean.MPDeviceTypeBean;

import java.util.ArrayList;

public class MPAllDeviceContract {
    interface IMPAllDeviceView extends BaseMvpView {
        void onTypeDataCallback(ArrayList<MPDeviceTypeBean> list);

        void onHotDeviceCallback(MPDeviceHotBean mpDeviceHotBean);
    }

    abstract static class IMPAllDevicePresenter extends BaseMvpPresenter<IMPAllDeviceView> {
        protected abstract void getTypeData();

        protected abstract void getHotDevice();
    }

}
