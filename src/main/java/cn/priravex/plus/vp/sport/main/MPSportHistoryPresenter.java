/*
 * Fetches sport history for the sport main page through MPModel and hands each result to the
 * attached view. There are two requests: one feeds the line chart with an MPSportHistoryBean, and
 * the other feeds the calendar with a list of MPSportHistoryItem for a date range. Each subscriber
 * passes success to the matching onSportHistoryDataCallback overload and reports failure by
 * passing null. It always checks mvpView first, so nothing is delivered after detachView.
 * jumpToDetail opens the consumption detail screen for one date.
 */
package cn.priravex.plus.vp.sport.main;

import android.content.Context;
import android.content.Intent;

import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPSportHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryItem;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * description: 运动历史的业务逻辑
 */

public class MPSportHistoryPresenter extends MPSportMainContract.IMPSportMainPresenter {
    //用来获取运动历史的Observable的回调在绑定的View被销毁时被解绑，防止内存泄漏
    private Disposable sportHistoryDataDis;


    //********************************************************折线图***************************************************************


    /**
     * 用来获取运动历史折线图的数据
     */
    @Override
    protected void getSportHistoryData() {
        // Each call replaces the stored handle, so detachView disposes only the most recent
        // line-chart request.
        sportHistoryDataDis = MPModel.getInstance().getSportHistoryData("1", 1, 200, new ProgressSuscriber<MPSportHistoryBean>() {

            @Override
            public void onNext(MPSportHistoryBean sportHistoryBean) {
                super.onNext(sportHistoryBean);
                if (mvpView != null) {
                    mvpView.onSportHistoryDataCallback(sportHistoryBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // The cast picks the chart overload, because a bare null would be ambiguous
                    // between the two callback methods.
                    mvpView.onSportHistoryDataCallback((MPSportHistoryBean) null);
                }
            }
        });
    }


    //********************************************************日历***************************************************************

    /**
     * 获取运动历史日历图卡路里数值
     *
     * @param startDate
     * @param endDate
     */
    @Override
    protected void getSportHistoryData(String startDate, String endDate) {
        // The returned handle is not stored, so detachView does not dispose this calendar request;
        // only the mvpView check skips delivery after detach.
        MPModel.getInstance().getSportHistoryData("2", startDate, endDate, 1, new ProgressSuscriber<ArrayList<MPSportHistoryItem>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onSportHistoryDataCallback((ArrayList<MPSportHistoryItem>) null);
                }
            }

            @Override
            public void onNext(ArrayList<MPSportHistoryItem> sportHistoryItems) {
                super.onNext(sportHistoryItems);
                if (mvpView != null) {
                    mvpView.onSportHistoryDataCallback(sportHistoryItems);
                }
            }
        });
    }

    /**
     * 运动消耗详情的跳转
     *
     * @param context
     * @param dateStr
     */
    @Override
    protected void jumpToDetail(Context context, String dateStr) {
        Intent intent = new Intent();
        // The day string travels under the "date" key of the intent handed to the route jump.
        intent.putExtra("date", dateStr);
        ModuleJumpUtil_New.toJump(context, "mjk://sport_power_consumption", intent,Boolean.valueOf(true));
    }

    //********************************************************onDestroy***************************************************************

    @Override
    public void detachView() {
        super.detachView();
        // super.detachView runs first. The disposal then stops the pending chart request, and
        // clearing the field makes a repeated detach skip this block.
        if (sportHistoryDataDis != null && !sportHistoryDataDis.isDisposed()) {
            sportHistoryDataDis.dispose();
            sportHistoryDataDis = null;
        }
    }
}
