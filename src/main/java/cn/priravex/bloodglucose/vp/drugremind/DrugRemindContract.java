/*
 * Contract between the reminder screen and its presenter. The presenter issues list, status and
 * delete requests, and the view receives the list, the results of those requests and errors. The
 * interfaces are package-private, so only classes in this package can implement them.
 */
package cn.priravex.bloodglucose.vp.drugremind;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;

import java.util.List;

public class DrugRemindContract {
    interface IDrugRemindView extends IBaseView<IDrugRemindPresenter> {
        void setData(List<DrugRemindBean> data);

        void resultStatus(BloodGlucoseStatusBean statusBean);

        void deleteResult(BloodGlucoseStatusBean statusBean);

        void onError(int code, String msg);
    }

    interface IDrugRemindPresenter extends IBasePresenter {
        void getData(String module);

        /**
         * The adapter sends 1 to turn a reminder on and 2 to turn it off.
         */
        void changeDrugRemindStatus(long id, int display);

        void deleteDrugRemind(long id);
    }
}
