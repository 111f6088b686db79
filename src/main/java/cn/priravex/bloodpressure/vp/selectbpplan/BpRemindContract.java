/*
 * Pairs the plan screen with its presenter. The view calls addData with the request map, and the
 * presenter answers through dataResult or onError.
 */
package cn.priravex.bloodpressure.vp.selectbpplan;

import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodpressure.base.IBasePresenter;
import cn.priravex.bloodpressure.base.IBaseView;

import java.util.Map;

public class BpRemindContract {
    interface IBpRemindView extends IBaseView<IBpRemindPresenter> {
        void dataResult(BloodGlucoseStatusBean data);

        void onError(int code, String msg);
    }

    interface IBpRemindPresenter extends IBasePresenter {
        void addData(Map map);//新增 或者 编辑 方案


    }
}
