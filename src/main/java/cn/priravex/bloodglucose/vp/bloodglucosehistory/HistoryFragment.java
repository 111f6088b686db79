/*
 * Acts as the view of the blood glucose history contract: it creates a
 * BloodGlucoseHistoryPresenter on itself in initData and unbinds and drops it in onDestroy.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.custom.fragment.MiaoFragment;

import java.util.List;

/**
 * 历史记录列表
 */
public class HistoryFragment extends MiaoFragment implements BloodGlucoseHistoryContract.IBloodGlucoseHistoryView {

    protected BloodGlucoseHistoryPresenter mPresenter;


    public HistoryFragment() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The presenter is built here rather than in the constructor, using the context supplied
        // by MiaoFragment.
        mPresenter = new BloodGlucoseHistoryPresenter(this, context);
    }

    @Override
    public void setPresenter(BloodGlucoseHistoryContract.IBloodGlucoseHistoryPresenter presenter) {

    }

    @Override
    public void setListByDate(List<BloodGluceseRecordByDateBean> dataBeen) {

    }

    @Override
    public void setHistoryList(List<HistoryBean> beanList) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns early when initData never ran, so unBind is only called on a presenter that was
        // created.
        if (mPresenter == null) return;
        mPresenter.unBind();
        mPresenter = null;
    }
}
