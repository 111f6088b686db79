/*
 * Pairs the history screen's view and presenter interfaces: the presenter issues date and history
 * requests, and the view receives the resulting lists or an error code and message.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import cn.priravex.bloodpressure.base.IBasePresenter;
import cn.priravex.bloodpressure.base.IBaseView;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;

import java.util.List;
import java.util.Map;

public class BpHistoryContract {
    interface IBpHistoryView extends IBaseView<IBpHistoryPresenter>{

        void setListByDate(List<BpRecordByDateBean> list);//日期请求数据回调

        void setHistoryList(List<BpHistoryBean> list);//历史请求数据回调

        void onError(int errorCode, String msg);
    }

    interface IBpHistoryPresenter extends IBasePresenter{

        void getRecordListByDate(String date);

        void getHistoryList(Map map);
    }
}
