/*
 * Pairs the glucose detail screen with its presenter: the presenter fetches records for a
 * timestamp, and the view receives them, or null when the request failed.
 */
package cn.priravex.plus.vp.bloodglucose.detail;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPBGDateHistoryBean;

import java.util.ArrayList;

public class MPBGDetailContract {
    interface IMPBGDetailView extends BaseMvpView {
        //获取网络数据回调
        void onBGDetailCallback(ArrayList<MPBGDateHistoryBean> mpBGDateHistoryBeans);
    }

    abstract static class IMPHBGDetailPresenter extends BaseMvpPresenter<IMPBGDetailView> {
        //获取网络数据
        protected abstract void getBGDetailData(long date);
    }
}
