/*
 * Fetches the device type list through MPModel and forwards the result to the attached view. On
 * error it passes null, which the view answers with a network toast. Each request's Disposable is
 * kept so detachView can cancel it.
 */
package cn.priravex.plus.vp.device.all;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceTypeBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPAllDevicePresenter extends MPAllDeviceContract.IMPAllDevicePresenter {
    private Disposable deviceHotDis;
    private Disposable deviceTypeListDis;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing stops onNext and onError from calling mvpView after the view is detached; the
        // field is then cleared.
        if (deviceTypeListDis != null && !deviceTypeListDis.isDisposed()) {
            deviceTypeListDis.dispose();
            deviceTypeListDis = null;
        }
        if (deviceHotDis != null && !deviceHotDis.isDisposed()) {
            deviceHotDis.dispose();
            deviceHotDis = null;
        }
    }

    @Override
    protected void getTypeData() {
        // The returned Disposable is stored so that detachView can cancel a request still in
        // flight.
        deviceTypeListDis = MPModel.getInstance().getDeviceTypeList(new ProgressSuscriber<ArrayList<MPDeviceTypeBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Sending null is how the view tells a failed request apart from a successful one.
                mvpView.onTypeDataCallback(null);
            }

            @Override
            public void onNext(ArrayList<MPDeviceTypeBean> mpDeviceTypeBeans) {
                super.onNext(mpDeviceTypeBeans);
                mvpView.onTypeDataCallback(mpDeviceTypeBeans);
            }
        });
    }

    @Override
    protected void getHotDevice() {
    }

}
