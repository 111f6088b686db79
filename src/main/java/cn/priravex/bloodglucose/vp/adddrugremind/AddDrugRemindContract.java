/*
 * Links the add/edit reminder screen to its presenter: the presenter sends add, edit and delete
 * requests, and the view receives one status result or an error code and message.
 */
package cn.priravex.bloodglucose.vp.adddrugremind;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;

import java.util.Map;

public class AddDrugRemindContract {
    interface IAddDrugRemindView extends IBaseView<IAddDrugRemindPresenter>{
        void dataResult(BloodGlucoseStatusBean data);
        void onError(int code,String msg);
    }
    interface IAddDrugRemindPresenter extends IBasePresenter{
        void addData(Map map);
        void editData(Map map);
        void deleteDrugRemind(long plan_id);
    }
}
