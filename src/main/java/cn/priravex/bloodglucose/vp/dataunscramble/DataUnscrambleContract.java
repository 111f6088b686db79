/*
 * Pairs the view and presenter of the data interpretation screen: the presenter loads a report for
 * a record id, and the view receives either the report or an error code and message.
 */
package cn.priravex.bloodglucose.vp.dataunscramble;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.DataReportBean;

public class DataUnscrambleContract {
    interface IDataUnscrambleView extends IBaseView<IDataUnscramblePresenter> {
        void setData(DataReportBean reportBean);
        void onError(int code, String msg);
    }

    interface IDataUnscramblePresenter extends IBasePresenter {
        void getData(long record_id);
    }
}
