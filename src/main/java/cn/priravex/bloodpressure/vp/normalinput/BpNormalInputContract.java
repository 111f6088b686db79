/*
 * Links the manual-entry view and presenter. bpUpload takes the request map, and the result
 * returns through onUploadCallback as the server's record id.
 */
package cn.priravex.bloodpressure.vp.normalinput;

import cn.priravex.bloodpressure.base.IBasePresenter;
import cn.priravex.bloodpressure.base.IBaseView;

import java.util.HashMap;

/**
 * 血压手动录入契约
 */

public class BpNormalInputContract {

    public interface IBpNormalInputView extends IBaseView<IBpNormalInputPresenter>{
        void onUploadCallback(long recordId);
    }

    public interface IBpNormalInputPresenter extends IBasePresenter{
        void bpUpload(HashMap<String, Object> params);
    }
}
