/*
 * Pairs the manual-entry view and presenter: the presenter uploads the activity's parameter map,
 * and the view receives the resulting record id.
 */
package cn.priravex.bloodglucose.vp.normalinput;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;

import java.util.HashMap;

public class BgNormalInputContract {
    public interface IBgNormalInputView extends IBaseView<IBgNormalInputPresenter> {
        /**
         * 上传-回调
         */
        void onUploadCallback(long record_id);
    }

    public interface IBgNormalInputPresenter extends IBasePresenter {
        /**
         * 手动录入-上传
         */
        void bgUpload(HashMap<String, Object> params);
    }
}
