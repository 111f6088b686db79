/*
 * Presenter for the device screen: list fetches and display changes go through MPModel, unbinding
 * goes through BleManager, and results reach the view through the contract callbacks. Each model
 * request keeps its Disposable in a field, and detachView disposes whichever of them are still
 * running.
 */
package cn.priravex.plus.vp.mydevice;

import android.content.Context;

import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.priravex.account.UserManager;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.utils.CommonLog;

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

public class MPMyDevicePresenter extends MPMyDeviceContract.IMPMyDevicePresenter {
    /**
     * Handles for the three model requests, kept so detachView can dispose them; each field holds
     * only the latest call's handle, so a second call overwrites the first.
     */
    private Disposable myDeviceListDis;
    private Disposable changeDeviceSourceDis;
    private Disposable myDevices;


    //获取我的设备
    @Override
    protected void getMyDeyiceData() {
        // Delivers the list on success and null on error, so the view must treat null as a failed
        // load.
        myDeviceListDis = MPModel.getInstance().getMyDeviceList(new ProgressSuscriber<ArrayList<MPMyDeviceListBean>>() {

            @Override
            public void onNext(ArrayList<MPMyDeviceListBean> mpMyDeviceListBeans) {
                super.onNext(mpMyDeviceListBeans);
                if (mvpView != null) {
                    mvpView.onMyDeviceDataCallback(mpMyDeviceListBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onMyDeviceDataCallback(null);
                }
            }
        });
    }

    @Override
    protected void getDeviceList(String type_code, final String deviceSn) {
        // Fetches the device list for the type code with the fixed arguments 1 and 1000.
        myDevices = MPModel.getInstance().getDeviceList(type_code, 1, 1000, new ProgressSuscriber<MPDeviceListBean>() {
            // Errors only run the base handling; the view receives no callback.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(MPDeviceListBean mpDeviceListBean) {
                super.onNext(mpDeviceListBean);
                // fromArray emits the data list as a single item and flatMap expands it into
                // separate devices; for example serials A,B,A with deviceSn A call
                // onDeviceListBack twice, and B never reaches the view.
                Observable.fromArray(mpDeviceListBean.getData())
                        .flatMap(new Function<List<MPDeviceBean>, ObservableSource<MPDeviceBean>>() {
                            @Override
                            public ObservableSource<MPDeviceBean> apply(List<MPDeviceBean> deviceDatas) throws Exception {
                                return Observable.fromIterable(deviceDatas);
                            }
                        })
                        //只保留序列号相同的设备
                        .filter(new Predicate<MPDeviceBean>() {
                            @Override
                            public boolean test(MPDeviceBean deviceData) throws Exception {
                                CommonLog.e("deviceSn:" + deviceData.getDevice_sn());
                                if (deviceData.getDevice_sn().equals(deviceSn)) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MPDeviceBean>() {
                            @Override
                            public void accept(MPDeviceBean deviceData) throws Exception {
                                // Runs on the main thread because of the observeOn above.
                                mvpView.onDeviceListBack(deviceData);
                            }
                        });
            }
        });
    }

    @Override
    protected void changeDeviceSource(long usr_device_id, long bind_functional_type, int display,String device_sn) {
        // The loading indicator is shown before the request; this presenter never hides it, so the
        // view's callbacks have to.
        if (mvpView!=null){
            mvpView.showLoding(null);
        }
        changeDeviceSourceDis = MPModel.getInstance().changeDeviceSource(usr_device_id, bind_functional_type, display,device_sn, new ProgressSuscriber<StatusBean>() {
            @Override
            public void onNext(StatusBean statusBean) {
                super.onNext(statusBean);
                if (mvpView != null) {
                    // A result code of 0 marks success.
                    mvpView.onChangeDeviceSourceCallback(0, statusBean);
                }
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                if (mvpView != null) {
                    mvpView.onChangeDeviceSourceCallback(code, null);
                }
            }
        });
    }

    @Override
    protected void unbundling(Context context, long id, MPMyDeviceListBean.DeviceListBean deviceListBean) {
        // Nothing happens when no user is logged in: no loading indicator and no callback.
        if (UserManager.getInstance(context).isLogin()) {
         if (mvpView!=null){
            mvpView.showLoding(null);
         }
            // Connect type 3 uses the elder-device unbind and every other type uses the regular
            // one; both report through the same callback shape.
            if (deviceListBean.getConnect_type()==3){
                BleManager.getInstance(context).unbindElderDevice(deviceListBean.getDevice_sn(), deviceListBean.getDevice_no(), new MiaoUnBindListener() {//解绑设备
                    @Override
                    public void onUnBindResponse(int i) {
                        //解绑成功
                        if (mvpView != null) {//回调给view层数据
                            // Success reports 0 as the app code and the device's response code as
                            // the second value.
                            mvpView.onUnbundlingCallback(0,i);
                        }
                    }
                    @Override
                    public void onError(int i, String s) {
                        //解绑失败
                        if (mvpView != null) {//回调给view层数据
                            // Failure reports the error code with 0 as the device code, and the
                            // error message is dropped.
                            mvpView.onUnbundlingCallback(i,0);
                        }
                    }
                });
            }else{
                BleManager.getInstance(context).unbindDevice(deviceListBean.getDevice_sn(), deviceListBean.getDevice_no(), new MiaoUnBindListener() {//解绑设备
                    @Override
                    public void onUnBindResponse(int i) {
                        //解绑成功
                        if (mvpView != null) {//回调给view层数据
                            mvpView.onUnbundlingCallback(0,i);
                        }
                    }
                    @Override
                    public void onError(int i, String s) {
                        //解绑失败
                        if (mvpView != null) {//回调给view层数据
                            mvpView.onUnbundlingCallback(i,0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void detachView() {
        // Base detach runs first; then each still-running request is disposed and its field
        // cleared, so calling detachView again does nothing more.
        super.detachView();
        if (myDeviceListDis != null && !myDeviceListDis.isDisposed()) {
            myDeviceListDis.dispose();
            myDeviceListDis = null;
        }
        if (changeDeviceSourceDis != null && !changeDeviceSourceDis.isDisposed()) {
            changeDeviceSourceDis.dispose();
            changeDeviceSourceDis = null;
        }
        if (myDevices != null && !myDevices.isDisposed()) {
            myDevices.dispose();
            myDevices = null;
        }
    }
}
