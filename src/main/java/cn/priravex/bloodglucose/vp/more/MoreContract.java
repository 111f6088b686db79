/*
 * Declares the contract between the device-list view and its presenter. The presenter fetches the
 * device list and changes a data source from parameter maps, and the view receives the list, the
 * result of a change, or an error code and message.
 */
package cn.priravex.bloodglucose.vp.more;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;

import java.util.Map;

public class MoreContract {

    interface IMoreContractView extends IBaseView<IMoreContractPresenter> {
        void setData(BloodGlucoseDeviceListBean data);

        void setChangeDataSourceResult(BloodGlucoseStatusBean data);

        void onError(int code,String msg);
    }

    interface IMoreContractPresenter extends IBasePresenter {
        void getData(Map params);

        void changeDataSource(Map params);

    }
}
