/*
 * Declares the view and presenter roles for the glucose history screen: the presenter fetches
 * records for one date string or a summary list from a request map, and the view receives each
 * list or an error code and message.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.bean.HistoryBean;

import java.util.List;
import java.util.Map;

public class BloodGlucoseHistoryContract {
    interface IBloodGlucoseHistoryView extends IBaseView<BloodGlucoseHistoryContract.IBloodGlucoseHistoryPresenter> {
        void setListByDate(List<BloodGluceseRecordByDateBean> mList);
        void setHistoryList(List<HistoryBean> mList);
        void onError(int Code, String errorMsg);
    }

    interface IBloodGlucoseHistoryPresenter extends IBasePresenter {
        void getrecordListByDate(String date);
        void getHistoryList(Map body);
    }
}
