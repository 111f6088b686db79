/*
 * Implements the manual-input presenter on top of the shared MPModel instance. Each request builds
 * a ProgressSuscriber that forwards the result or error to the attached view, and its Disposable
 * is added to the inherited subscriptions. attachView has to come before any request, and
 * detachView clears the view and model references.
 */
package cn.priravex.plus.vp.commonInput;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MPInputPresent extends BasePresent implements IMaualInputContract.IMaualInputPresent {
    private IMaualInputContract.IMaualInputView mView;

    private MPModel mNetModel;

    public MPInputPresent(Context mContext) {
        super(mContext);
        mNetModel = MPModel.getInstance();
    }

    @Override
    public void uploadInputData(MPDeviceType deviceType, Map params) {
        Disposable disposable = null;
        // Each callback calls super first, so ProgressSuscriber's own handling runs before the
        // view is notified.
        ProgressSuscriber<StatusBean> progressSuscriber = new ProgressSuscriber<StatusBean>() {
            @Override
            public void onNext(StatusBean o) {
                super.onNext(o);
                mView.onUploadSuccess(o);
            }

            @Override
            protected void onErro(int code, String message) {
                super.onErro(code, message);
                mView.onError(code, message);
            }
        };
        //设置请求没有设备
        params.put("device_sn", "-2");
        // The two device fields are written into the caller's map itself, so that map still holds
        // "-2" after this call.
        params.put("device_no", "-2");
        // Only these four device types have an endpoint; for any other type no request is sent and
        // disposable is still null when added below.
        if (MPDeviceType.TEMPERATURE == deviceType) {//体温
            disposable = mNetModel.tempperatureUpload(params, progressSuscriber);
        } else if (MPDeviceType.SLIMMING == deviceType) { //减脂
            disposable = mNetModel.weightUpload(params, progressSuscriber);
        } else if (MPDeviceType.HEART == deviceType) {  //血压
            disposable = mNetModel.bpUpload(params, progressSuscriber);
        } else if (MPDeviceType.BODY_FAT == deviceType) { //体脂
            disposable = mNetModel.fatUpload(params, progressSuscriber);
        }
        subscriptions.add(disposable);

    }

    @Override
    public void getSportWayData() {
        // Reads MPModel.getInstance() directly, not mNetModel, so this request does not depend on
        // the field that detachView clears.
        Disposable disposable = MPModel.getInstance().getSportItemsList(new ProgressSuscriber<MPSportItemsBean>() {
            @Override
            public void onNext(MPSportItemsBean bean) {
                super.onNext(bean);
                // A null body produces no view callback at all, neither data nor error.
                if (bean != null) {
                    mView.onSportWayDataBack(bean.getItems());
                }
            }

            @Override
            protected void onErro(int code, String message) {
                super.onErro(code, message);
                mView.onError(code, message);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void attachView(IMaualInputContract.IMaualInputView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // The base class runs its own teardown before this presenter drops its view and model
        // references.
        super.detachView();
        mView = null;
        mNetModel = null;
    }


}
