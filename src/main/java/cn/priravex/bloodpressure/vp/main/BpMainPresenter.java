/*
 * Loads the blood-pressure home data and the list of open devices for the home view. Each method
 * subscribes through the inherited model with a ProgressSuscriber, passes a successful result to
 * the view and sends any error to view.onError, so a failed device-list request also ends the pull
 * refresh and shows a toast there. Subscriptions go into the inherited disposables, and unBind
 * runs the base cleanup and then drops the view.
 */
package cn.priravex.bloodpressure.vp.main;

import android.content.Context;

import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodpressure.base.BasePresent;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class BpMainPresenter extends BasePresent implements BpMainContract.IBpMainPresenter {
    private BpMainContract.IBpHomeView view;
    private Context context;

    public BpMainPresenter(BpMainContract.IBpHomeView view, Context context) {
        super(context);
        this.context = context;
        this.view = view;
        // Registers this presenter with the view as soon as it is built, before any request is
        // made.
        view.setPresenter(this);
    }

    @Override
    public void getData() {
        Disposable homeData = mModel.getHomeData(new ProgressSuscriber<BpHomeBean>() {
            @Override
            public void onNext(BpHomeBean bpHomeBean) {
                super.onNext(bpHomeBean);
                view.onDataBack(bpHomeBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(homeData);
    }

    @Override
    public void getOpenDeviceList(HashMap<String, Object> params) {
        Disposable homeData = mModel.getBpOpenDeviceList(params, new ProgressSuscriber<List<BgBindDeviceBean>>() {
            @Override
            public void onNext(List<BgBindDeviceBean> bgBindDeviceBeen) {
                super.onNext(bgBindDeviceBeen);
                view.onDeviceListCallback(bgBindDeviceBeen);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(homeData);
    }

    @Override
    public void unBind() {
        super.unBind();
        view = null;
    }


}
