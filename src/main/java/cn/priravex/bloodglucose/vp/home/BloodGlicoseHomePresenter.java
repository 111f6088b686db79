/*
 * Loads the home-screen data for one view through the inherited model. Each request is wrapped in
 * a ProgressSuscriber: success calls the view's setData or onDeviceListCallback, and failure calls
 * onError. Every subscription is added to the inherited disposables, and unBind clears the view
 * after the base cleanup.
 */
package cn.priravex.bloodglucose.vp.home;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.HomeBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class BloodGlicoseHomePresenter extends BasePresent implements BloodGlicoseHomeContract.IBloodGlicoseHomePresenter{
    private BloodGlicoseHomeContract.IBloodGlicoseHomeView view;

    public BloodGlicoseHomePresenter(BloodGlicoseHomeContract.IBloodGlicoseHomeView view,Context context) {
        super(context);
        this.view = view;
        // Registers itself on the view right away. The home activity's setPresenter is empty, and
        // the activity keeps the instance from its own constructor call instead.
        this.view.setPresenter(this);
    }

    @Override
    public void getData() {
        Disposable data = mModel.getHomeData(new ProgressSuscriber<HomeBean>() {
            @Override
            public void onNext(HomeBean homeBean) {
                super.onNext(homeBean);
                view.setData(homeBean);
            }

            @Override
            protected void onErro(int errorCode, String msg) {
                super.onErro(errorCode, msg);
                view.onError(errorCode,msg);
            }
        });
        disposables.add(data);
    }

    @Override
    public void getOpenDeviceList(HashMap<String, Object> maps) {
        // Unlike getData, this subscriber is given an MLoading dialog. Its errors go to the same
        // onError, so a failed device list also ends a pull-refresh and shows a toast.
        Disposable data = mModel.getBgOpenDeviceList(maps,new ProgressSuscriber<List<BgBindDeviceBean>>(new MLoading(mContext)) {
            @Override
            public void onNext(List<BgBindDeviceBean> bgBindDeviceBeen) {
                super.onNext(bgBindDeviceBeen);
                view.onDeviceListCallback(bgBindDeviceBeen);
            }

            @Override
            protected void onErro(int errorCode, String msg) {
                super.onErro(errorCode, msg);
               view.onError(errorCode,msg);
            }
        });
        disposables.add(data);
    }

    @Override
    public void unBind() {
        super.unBind();
        view = null;
    }
}
