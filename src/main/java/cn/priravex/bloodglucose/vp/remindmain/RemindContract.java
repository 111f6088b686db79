/*
 * Pairs the reminder page with its presenter: the presenter's getData and getUserPlan requests
 * each take a module key and answer through the view's setData, setUserPlan or onError.
 */
package cn.priravex.bloodglucose.vp.remindmain;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.RemindBean;

public class RemindContract {


    interface IRemindView extends IBaseView<IRemindPresenter> {

        void setData(RemindBean remindBean);

        void setUserPlan(BloodSugarPlanBean userPlan);

        void onError(int code, String msg);
    }

    interface IRemindPresenter extends IBasePresenter {

        void getData(String module);

        void getUserPlan(String module);
    }


}
