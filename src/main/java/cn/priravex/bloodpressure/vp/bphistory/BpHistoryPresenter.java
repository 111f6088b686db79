/*
 * Requests blood pressure data from the model and hands the results to an IBpHistoryView. Both
 * requests store their Disposable in the inherited disposables. unBind runs the base class's
 * unbind and then drops the view reference.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import android.content.Context;

import cn.priravex.bloodpressure.base.BasePresent;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class BpHistoryPresenter extends BasePresent  implements BpHistoryContract.IBpHistoryPresenter{

    private BpHistoryContract.IBpHistoryView view;

    /**
     * Registers itself with the view through setPresenter; the view may also keep its own
     * reference, as BpHistory does.
     */
    public BpHistoryPresenter(BpHistoryContract.IBpHistoryView view, Context context) {
        super(context);
        this.view =view;
        view.setPresenter(this);
    }

    @Override
    public void getRecordListByDate(String date) {//通过日期拿数据
        // The date string is converted by CommonTimeUtil.String3mLong before the call, so it must
        // be in the format that method parses.
        Disposable disposable = mModel.getRecordListByDate(CommonTimeUtil.String3mLong(date), new ProgressSuscriber<List<BpRecordByDateBean>>() {
            @Override
            public void onNext(List<BpRecordByDateBean> list) {
                super.onNext(list);
                view.setListByDate(list);
            }

            @Override
            protected void onErro(int code,String err) {
                super.onErro(code,err);
                view.onError(code,err);
            }
        });
        disposables.add(disposable);//将返回的Disposable放进事前定义的管理器中以便及时注销
    }

    @Override
    public void getHistoryList(Map map) {
        // Unlike getRecordListByDate, a failure here is not passed to the view's onError; only
        // successful lists reach setHistoryList.
        Disposable disposable = mModel.getHistoryList(map, new ProgressSuscriber<List<BpHistoryBean>>() {
            @Override
            public void onNext(List<BpHistoryBean> historyBeans) {
                super.onNext(historyBeans);
                view.setHistoryList(historyBeans);
            }

            @Override
            protected void onErro(int code,String err) {
                super.onErro(code,err);
            }
        });
        disposables.add(disposable);//将返回的Disposable放进事前定义的管理器中以便及时注销

    }
    @Override
    public void unBind() {
        super.unBind();
        // Dropping the reference lets the destroyed view be garbage collected.
        view = null;
    }
}
