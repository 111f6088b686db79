/*
 * Pairs the module screen's view and presenter. The presenter loads a page of devices and the home
 * data and reports them through the two view callbacks. It builds the add-button entries
 * synchronously, without a callback.
 */
package cn.priravex.plus.vp.common.main;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPAddDataTypeBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.bean.MPHomeDataBean;

import java.util.ArrayList;

public class MPModuleMainContract {
    interface IMPModuleMainView extends BaseMvpView {
        void onModuleMainDeviceCallback(MPDeviceListBean deviceListBean);

        void onHomeDataCallback(MPHomeDataBean homeData);
    }

    abstract static class IMPModuleMainPresenter extends BaseMvpPresenter<IMPModuleMainView> {
        //获取每个type下所有设备列表
        protected abstract void getModuleMainDeviceData(String type_code, int page_no, int page_size);

        //不给直接去拿 给了就使用
        protected abstract ArrayList<MPAddDataTypeBean> getAddDataTypes(String type_code);

        /**
         * The result arrives through onHomeDataCallback, which is null when the request fails.
         */
        protected abstract void getHomeData(String type_code);

    }
}
