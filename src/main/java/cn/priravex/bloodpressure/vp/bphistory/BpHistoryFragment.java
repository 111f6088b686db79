/*
 * A fragment form of the history view that creates a BpHistoryPresenter in initData and unbinds it
 * in onDestroy. Every view callback is a no-op and no request is issued here; mPresenter is
 * protected, so subclasses can reach it.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.custom.fragment.MiaoFragment;

import java.util.List;

public class BpHistoryFragment extends MiaoFragment implements BpHistoryContract.IBpHistoryView{
    protected BpHistoryPresenter mPresenter;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

        mPresenter = new BpHistoryPresenter(this,context);

    }

    @Override
    public void setPresenter(BpHistoryContract.IBpHistoryPresenter IPresenter) {

    }

    @Override
    public void setListByDate(List<BpRecordByDateBean> list) {

    }

    @Override
    public void setHistoryList(List<BpHistoryBean> list) {

    }
    @Override
    public void onError(int errorCode, String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initData never ran or the presenter was already released.
        if (null == mPresenter){
            return;
        }
        mPresenter.unBind();
        mPresenter = null;
    }
}
