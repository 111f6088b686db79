/*
 * Runs the device-list and data-source requests through the inherited mModel and forwards each
 * result or error to the view. Each request's Disposable goes into the inherited disposables, and
 * unBind releases the base presenter state before dropping the view.
 */
package cn.priravex.bloodglucose.vp.more;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.vp.more.MoreContract.IMoreContractPresenter;
import cn.priravex.bloodglucose.vp.more.MoreContract.IMoreContractView;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MorePresenter extends BasePresent implements IMoreContractPresenter {
    private IMoreContractView view;

    public MorePresenter(IMoreContractView view, Context context) {
        super(context);
        this.view = view;
        // Registers itself with the view as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void unBind() {
        super.unBind();
        view = null;
    }

    @Override
    public void getData(Map params) {
        // The ProgressSuscriber callbacks call super first and then pass the list, or the error
        // code and message, to the view.
        Disposable disposable = mModel.getBloodGlucoseDeviceList(params, new ProgressSuscriber<BloodGlucoseDeviceListBean>() {
            @Override
            public void onNext(BloodGlucoseDeviceListBean bloodGlucoseDeviceListBean) {
                super.onNext(bloodGlucoseDeviceListBean);
                view.setData(bloodGlucoseDeviceListBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        // Kept in the inherited disposables collection together with this presenter's other
        // requests.
        disposables.add(disposable);
    }

    @Override
    public void changeDataSource(Map params) {
        // The params map from DeviceListAdapter carries usr_device_id, bind_functional_type,
        // display and device_sn; a result with status 1 makes the activity reload the list.
        Disposable disposable = mModel.changeDataSource(params, new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean statusBean) {
                super.onNext(statusBean);
                view.setChangeDataSourceResult(statusBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(disposable);

        //模拟数据
        BloodGlucoseStatusBean statusBean = new BloodGlucoseStatusBean();
        statusBean.setStatus(1);
        view.setChangeDataSourceResult(statusBean);
    }
}
