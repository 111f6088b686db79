/*
 * Defines the contract for the manual sleep-entry screen. The view receives the selectable sleep
 * conditions, the overlap verdict, the upload result and errors. The presenter must be attached
 * before it loads conditions, checks a time window for overlap or uploads. A local model supplies
 * the condition list.
 */
package cn.priravex.sleep.mvp.input;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.sleep.bean.home.NeedJudgeBean;
import cn.priravex.sleep.bean.home.UploadSleepBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.base.BasePresent;

import java.util.ArrayList;
import java.util.List;

public interface IInputContract {

    interface IInputView extends BaseMvpView<BasePresent>{
        void onSleepStateBack(List<BedTimeBean> stateBean);
        /**
         * true means the server reported a saved record that overlaps the entered window.
         */
        void onJudgeFinish(boolean isDuplication);
        void onUploadFinish(PostStatusBean onJudgeFinishBean);
        void onError(int code, String msg);
    }

    interface IInputPresent{
        void attachView(IInputView mvpView);
        void detachView();
        boolean isAttachView();
        void getSleepStateInfo();
        void judgeDataDuplication(NeedJudgeBean needJudgeBean);
        void uploadSleepData(UploadSleepBean uploadSleepBean);

    }

    interface IInputLocalModel{
        ArrayList<BedTimeBean> getInputBedTime();
    }

}
