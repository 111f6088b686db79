/*
 * Pairs the view callbacks with the presenter actions for recording a single measured value. The
 * view calls a presenter method, the presenter sends a request, and the result comes back through
 * the matching on...Callback method.
 */
package cn.priravex.plus.vp.common.voice;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;

import java.util.ArrayList;
import java.util.Map;

public class MPVoiceInputContract {
    interface IMPVoiceInputView extends BaseMvpView {
        void onSportItemsCallback(MPSportItemsBean mpSportItemsBean);
        void onSleepJudgeDataCallback(StatusBean statusBean);
        void onCheckSportManualValidateCallback(StatusBean statusBean );
        void onMyDeviceDataCallback(ArrayList<MPMyDeviceListBean> data);
        void onUploadDataCallback(StatusBean statusBean);
        /**
         * The presenter calls this when its stored sport item id is still 0, before it builds a
         * sport request.
         */
        void getSportItemId();
    }


    static abstract class IMPVoiceInputPresenter extends BaseMvpPresenter<IMPVoiceInputView> {
        public abstract CharSequence getSampleString();
        public abstract void uploadData(double data, String date) ;
        public abstract void uploadData(double data, String date,int sportFrom) ;
        public abstract void getSportItems();
        public abstract void sleepJudgeDataDuplication(Map map);
        public abstract void checkSportManualValidate(double  d,long beginTime);
        /**
         * Stores the item id and the per-unit calorie factor that later sport uploads and sport
         * validation read.
         */
        public abstract void setSportItemsData(int sportItemID , float sprotMeiDegreasing);
        protected abstract void getMyDeyiceData();
    }


}
