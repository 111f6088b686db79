/*
 * Pairs the view and presenter interfaces for adding, editing and deleting medication records: the
 * presenter takes a request map or a record id, and the view receives either a status bean or an
 * error code and message.
 */
package cn.priravex.bloodglucose.vp.addmedicalrecords;

import cn.priravex.bloodglucose.base.IBasePresenter;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;

import java.util.Map;

public class AddMedicalRecordsContract {
    interface IAddMedicalRecordsView extends IBaseView<IAddMedicalRecordsPresenter> {
        void dataResult(BloodGlucoseStatusBean bloodGlucoseStatusBean);
        void onError(int Code, String errorMsg);
    }

    interface IAddMedicalRecordsPresenter extends IBasePresenter {
        void addData(Map requestBody);
        void editData(Map requestBody);
        void deleteDrugRecord(long user_medical_record_id);
    }
}
