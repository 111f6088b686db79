/*
 * Pairs the record-interpretation view with its presenter: the view calls getData with a record id
 * and gets back setData or onError.
 */
package cn.priravex.bloodpressure.vp.bpdataunscramble;

import cn.priravex.bloodpressure.base.IBasePresenter;
import cn.priravex.bloodpressure.base.IBaseView;
import cn.priravex.bloodpressure.bean.BpReportBean;

public class BpDataUnscrambleContract {

    interface IDataUnscrambleView extends IBaseView<IDataUnscramblePresenter> {

        void setData(BpReportBean dataReportBean);
        void onError(int code, String errMsg);
    }

    interface IDataUnscramblePresenter extends IBasePresenter {
        void getData(long record_id);
    }
}
