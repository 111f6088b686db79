/*
 * Declares the view callbacks and presenter operations for manual data entry: the presenter
 * uploads a reading or fetches sport items, and answers through onUploadSuccess,
 * onSportWayDataBack or onError.
 */
package cn.priravex.plus.vp.commonInput;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.base.BasePresent;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

import java.util.List;
import java.util.Map;

public class IMaualInputContract {
    interface IMaualInputView extends BaseMvpView<BasePresent> {
        void onError(int code, String message);

        void onUploadSuccess(StatusBean bean);

        void onSportWayDataBack(List<MPSportItemsBean.ItemsBean> itemsBean);
    }

    interface IMaualInputPresent {

        void uploadInputData(MPDeviceType deviceType, Map params);

        void getSportWayData();
        /**
         * Must be called before a request's response arrives, because the presenter delivers every
         * result and error to the view stored here.
         */
        void attachView(IMaualInputContract.IMaualInputView view);
    }
}
