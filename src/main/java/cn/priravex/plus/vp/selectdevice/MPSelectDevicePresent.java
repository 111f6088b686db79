/*
 * Loads the user's devices for one MPDeviceType and hands the usable ones to the attached view.
 * getDeviceData asks MPModel for the list by the type's function id. Its subscriber unpacks the
 * first returned bean, keeps the devices whose status is 2, and delivers them on the main thread,
 * while request errors go to the view's onError. attachView must be called before getDeviceData,
 * and detachView drops both the view and the model.
 */
package cn.priravex.plus.vp.selectdevice;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MPSelectDevicePresent extends BasePresent implements ISelectDeviceContract.IDeviceSelectPresent {


    private ISelectDeviceContract.IDeviceSelectView mView;
    /**
     * Shared MPModel instance, cleared in detachView, so getDeviceData is only valid while
     * attached.
     */
    private MPModel mNetModel = MPModel.getInstance();

    public MPSelectDevicePresent(Context applicationContext) {
        super(applicationContext);

    }

    @Override
    public void getDeviceData(MPDeviceType deviceType) {
        Disposable disposable = mNetModel.getMyDeviceList(deviceType.getFunctionId(), new ProgressSuscriber<ArrayList<MPMyDeviceListBean>>() {
            @Override
            public void onNext(ArrayList<MPMyDeviceListBean> mpMyDeviceListBeans) {
                super.onNext(mpMyDeviceListBeans);
                // A null or empty response, a null first bean, or a first bean without a device
                // list ends here, and the view is left unchanged.
                if (mpMyDeviceListBeans == null || mpMyDeviceListBeans.isEmpty() || mpMyDeviceListBeans.get(0) == null || mpMyDeviceListBeans.get(0).getDevice_list() == null) {
                    return;
                }
                // Only the first bean's list is used, and any further beans are ignored.
                final List<MPMyDeviceListBean.DeviceListBean> mDatas = mpMyDeviceListBeans.get(0).getDevice_list();

                //过滤状态不为2的
                Observable.just(mDatas)
                        .flatMap(new Function<List<MPMyDeviceListBean.DeviceListBean>, ObservableSource<MPMyDeviceListBean.DeviceListBean>>() {
                            @Override
                            public ObservableSource<MPMyDeviceListBean.DeviceListBean> apply(List<MPMyDeviceListBean.DeviceListBean> deviceDatas) throws Exception {
                                return Observable.fromIterable(deviceDatas);
                            }
                        })
                        .filter(new Predicate<MPMyDeviceListBean.DeviceListBean>() {
                            @Override
                            public boolean test(MPMyDeviceListBean.DeviceListBean deviceData) throws Exception {
                                return deviceData.getStatus() == 2;
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<MPMyDeviceListBean.DeviceListBean>>() {
                            @Override
                            public void accept(List<MPMyDeviceListBean.DeviceListBean> deviceData) throws Exception {
                                mView.onDataSourceOpenData(deviceData);
                            }
                        });


            }

            @Override
            protected void onErro(int erro, String msg) {
                super.onErro(erro, msg);
                mView.onError(erro, msg);
            }
        });
        // The request's disposable is kept in the inherited subscriptions container.
        subscriptions.add(disposable);

    }


    @Override
    public void detachView() {
        super.detachView();
        mNetModel = null;
        mView = null;
    }

    @Override
    public void attachView(ISelectDeviceContract.IDeviceSelectView mvpView) {
        super.attachView(mvpView);
        mView = mvpView;
    }
}
