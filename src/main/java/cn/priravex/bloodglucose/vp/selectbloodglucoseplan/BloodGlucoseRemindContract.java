/*
 * Pairs the presenter and view interfaces used to submit reminder settings: the view calls addData
 * with a parameter map, and the presenter answers through dataResult on success or onError with a
 * code and message on failure.
 */
package cn.priravex.bloodglucose.vp.selectbloodglucoseplan;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;

import java.util.Map;

public class BloodGlucoseRemindContract {
    interface IBloodGlucoseRemindPresenter extends IBasePresenter {
        /**
         * 提交提醒设置信息
         *
         * @param params
         */
        public void addData(Map params);
    }

    interface IBloodGlucoseRemindView extends IBaseView<IBloodGlucoseRemindPresenter> {


        /**
         * 提交提醒设置信息成功
         *
         * @param data
         */
        void dataResult(BloodGlucoseStatusBean data);

        /**
         * 提交提醒设置信息失败
         */
        void onError(int code, String msg);
    }
}
