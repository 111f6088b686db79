/*
 * Loads one day's temperature history through MPModel and passes it to the attached view. It sends
 * null on error, so the view can hide its dialog either way. Every delivery first checks mvpView,
 * and detachView disposes the stored subscription so a pending request stops after the view goes
 * away.
 */
package cn.priravex.plus.vp.temperature;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPTemperatureDateHistoryListBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

/**
 * description:体温详情的业务逻辑
 */

public class MPTemperaturePresenter extends MPTemperatureDetailContract.IMPTemperatureDetailPresenter {

    //用来获取体温历史的Observable的回调在绑定的View被销毁时被解绑，防止内存泄漏
    private Disposable temperatureDateHistoryDateDis;

    @Override
    protected void getTemperatureDetailData(long date) {
        // A second call overwrites the handle, which leaves only the newest request for detachView
        // to dispose.
        temperatureDateHistoryDateDis = MPModel.getInstance().getTemperatureDateHistoryDate(date, new ProgressSuscriber<MPTemperatureDateHistoryListBean>() {
            @Override
            public void onNext(MPTemperatureDateHistoryListBean mpTemperatureDateHistoryBeans) {
                super.onNext(mpTemperatureDateHistoryBeans);
                if (mvpView != null) {
                    mvpView.onTemperatureDetailCallback(mpTemperatureDateHistoryBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onTemperatureDetailCallback(null);
                }
            }
        });
    }


    @Override
    public void detachView() {
        super.detachView();
        // Runs after super.detachView, and clearing the field means a repeated detach does nothing
        // further.
        if (temperatureDateHistoryDateDis != null && !temperatureDateHistoryDateDis.isDisposed()) {
            temperatureDateHistoryDateDis.dispose();
            temperatureDateHistoryDateDis = null;
        }
    }
}
