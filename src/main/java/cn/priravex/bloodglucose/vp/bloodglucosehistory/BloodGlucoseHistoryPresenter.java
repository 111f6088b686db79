/*
 * Fetches glucose history data through the inherited model and forwards results to the bound view.
 * getrecordListByDate converts its date string with CommonTimeUtil.String3mLong before the request
 * and delivers that day's records to setListByDate. getHistoryList passes its map on unchanged and
 * delivers summaries to setHistoryList. Both route failures to view.onError and add their
 * subscriptions to the inherited disposables collection, and unBind clears the view after the base
 * teardown.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class BloodGlucoseHistoryPresenter extends BasePresent implements BloodGlucoseHistoryContract.IBloodGlucoseHistoryPresenter  {
    private  BloodGlucoseHistoryContract.IBloodGlucoseHistoryView view;

    public BloodGlucoseHistoryPresenter(BloodGlucoseHistoryContract.IBloodGlucoseHistoryView view, Context context) {
        super(context);
        this.view=view;
        view.setPresenter(this);
    }

    @Override
    public void getrecordListByDate(String date) {
        // The accepted date text is whatever String3mLong parses; the calendar fragment supplies
        // yyyy-MM-dd strings and the chart supplies the summaries' date_time values.
        Disposable disposable = mModel.getrecordListByDate(CommonTimeUtil.String3mLong(date), new ProgressSuscriber<List<BloodGluceseRecordByDateBean>>() {

            @Override
            public void onNext(List<BloodGluceseRecordByDateBean> bloodGluceseRecordByDateBeans) {
                super.onNext(bloodGluceseRecordByDateBeans);
                view.setListByDate(bloodGluceseRecordByDateBeans);
            }

            @Override
            protected void onErro(int Code, String errorMsg) {
                super.onErro(Code,errorMsg);
                view.onError(Code,errorMsg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void getHistoryList(Map body) {
        // The fragments build this map with period MONTH and period_num 6, and it reaches the
        // model as is.
        Disposable disposable = mModel.getHistoryList(body, new ProgressSuscriber<List<HistoryBean>>() {
            @Override
            public void onNext(List<HistoryBean> mList) {
                super.onNext(mList);
                view.setHistoryList(mList);
            }

            @Override
            protected void onErro(int Code, String errorMsg) {
                super.onErro(Code, errorMsg);
                view.onError(Code,errorMsg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        super.unBind();
        // Cleared after the base unBind, so this presenter no longer holds the view.
        view = null;
    }
}
