/*
 * Implements the module contract on top of MPModel. Each request subscribes with a
 * ProgressSuscriber and forwards its result to the matching view callback, passing null on error
 * so the view can end its loading state. getAddDataTypes builds the add-button entries locally,
 * with no request, and caches them. The two request Disposables are kept, and detachView disposes
 * the device-list one.
 */
package cn.priravex.plus.vp.common.main;

import cn.priravex.R;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPAddDataTypeBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.bean.MPHomeDataBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPModuleMainPresenter extends MPModuleMainContract.IMPModuleMainPresenter {

    /**
     * Built on the first getAddDataTypes call; null before that.
     */
    private ArrayList<MPAddDataTypeBean> mpAddDataTypeBeans;
    private Disposable deviceListDis;
    private Disposable deviceHomeDis;

    @Override
    protected void getModuleMainDeviceData(String type_code, int page_no, int page_size) {
        deviceListDis = MPModel.getInstance().getDeviceList(type_code, page_no, page_size, new ProgressSuscriber<MPDeviceListBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null is reported so the view hides its loading dialog after a failure.
                mvpView.onModuleMainDeviceCallback(null);
            }

            @Override
            public void onNext(MPDeviceListBean mpDeviceListBean) {
                super.onNext(mpDeviceListBean);
                mvpView.onModuleMainDeviceCallback(mpDeviceListBean);

            }
        });
    }

    @Override
    protected ArrayList<MPAddDataTypeBean> getAddDataTypes(String type_code) {
        // Built once; later calls return the same list whatever type_code they pass. type_code
        // must be non-null because equals is called on it.
        if (null == mpAddDataTypeBeans) {
            mpAddDataTypeBeans = new ArrayList<>();
            //睡眠多加了苏仁睡眠
            if (type_code.equals("sleep")) {
                MPAddDataTypeBean mpAddDataTypeBean = new MPAddDataTypeBean();
                mpAddDataTypeBean.setType(type_code);
                mpAddDataTypeBean.setName("苏仁智能睡眠");
                mpAddDataTypeBean.setResId(R.drawable.sleep_suren_btn_icon);
                mpAddDataTypeBeans.add(mpAddDataTypeBean);
            }
            // Every type gets this device entry. A type without its own icon, for example an
            // unlisted code, keeps the sport drawable, while "bg" gets the blood sugar icon.
            MPAddDataTypeBean mpAddDataTypeBean = new MPAddDataTypeBean();
            mpAddDataTypeBean.setType(type_code);
            mpAddDataTypeBean.setName(BaseApplication.getApplication().getString(R.string.mp_device));
            int resId = R.drawable.mp_add_button_group_sport;
            if (type_code.equals("sport")) {
                resId = R.drawable.mp_add_button_group_sport;
            } else if (type_code.equals("sleep")) {
                resId = R.drawable.mp_add_button_group_sport;
            } else if (type_code.equals("bg")) {
                resId = R.drawable.mp_add_button_group_blood_sugar;
            } else if (type_code.equals("bp")) {
                resId = R.drawable.mp_add_button_group_blood_pressure;
            } else if (type_code.equals("heart")) {
                resId = R.drawable.mp_add_button_group_blood_pressure;
            } else if (type_code.equals("weight")) {
                resId = R.drawable.mp_add_button_group_weight;
            } else if (type_code.equals("fat")) {
                resId = R.drawable.mp_add_button_group_weight;
            } else if (type_code.equals("temperature")) {
                resId = R.drawable.mp_add_button_group_temperature;
            }
            mpAddDataTypeBean.setResId(resId);
            mpAddDataTypeBeans.add(mpAddDataTypeBean);
            // The resulting lists are: sport is device then GPS, sleep is the extra sleep entry,
            // device, then this device, and any other type is device only.
            if (type_code.equals("sport")) {
                MPAddDataTypeBean mpAddDataTypeBean1 = new MPAddDataTypeBean();
                mpAddDataTypeBean1.setType(type_code);
                mpAddDataTypeBean1.setName("GPS");
                mpAddDataTypeBean1.setResId(R.drawable.mp_add_button_group_gps);
                mpAddDataTypeBeans.add(mpAddDataTypeBean1);
            } else if (type_code.equals("sleep")) {
                MPAddDataTypeBean mpAddDataTypeBean1 = new MPAddDataTypeBean();
                mpAddDataTypeBean1.setType(type_code);
                mpAddDataTypeBean1.setName(BaseApplication.getApplication().getString(R.string.mp_this_device));
                mpAddDataTypeBean1.setResId(R.drawable.mp_add_button_group_phone);
                mpAddDataTypeBeans.add(mpAddDataTypeBean1);
            }
        }
        return mpAddDataTypeBeans;
    }

    @Override
    protected void getHomeData(String type_code) {
        // The current time in milliseconds is sent with the type.
        deviceHomeDis = MPModel.getInstance().getDeviceHome(System.currentTimeMillis(), type_code, new ProgressSuscriber<MPHomeDataBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The null check skips the callback once the view has detached.
                if (null != mvpView)
                    mvpView.onHomeDataCallback(null);
            }

            @Override
            public void onNext(MPHomeDataBean mpHomeDataBean) {
                super.onNext(mpHomeDataBean);
                if (null != mvpView)
                    mvpView.onHomeDataCallback(mpHomeDataBean);
            }
        });
    }


    @Override
    public void detachView() {
        super.detachView();
        // Disposes only a request still running, then drops the reference.
        if (null != deviceListDis && !deviceListDis.isDisposed()) {
            deviceListDis.dispose();
            deviceListDis = null;
        }
    }
}
