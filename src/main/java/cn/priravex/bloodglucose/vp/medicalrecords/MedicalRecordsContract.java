/*
 * Pairs the medication-records screen with its presenter. The presenter's getData(module) starts a
 * fetch, and the view receives the records through setData or a failure code and message through
 * onError.
 */
package cn.priravex.bloodglucose.vp.medicalrecords;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;

import java.util.List;

/**
 * Description : 用药记录
 *
 */
public class MedicalRecordsContract {
    interface IMedicalRecordsView extends IBaseView<IMedicalRecordsPresenter>{
        /**
         * 设置概况数据
         */
        void setData(List<MedicalRecordsBean> data);


        void onError(int code, String msg);
    }

    interface IMedicalRecordsPresenter extends IBasePresenter {

        /**
         * 页面数据
         */
        void getData(String module);
    }

}
