/*
 * Defines the stress-test exchange: the view asks the presenter for questions, submits answers and
 * marks the guide as seen, and the presenter answers with questions, a result, a message, a
 * question-load error or a request to show the first-use guide.
 */
package cn.priravex.pressure.vp.pressure_test;

import android.content.Context;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.bean.TestContent;

public interface ITestPressContract {

    interface ITestPressPresenter extends IBasePresenter{
        void getTestQuestion();

        /**
         * answer carries question-code#option-code pairs joined by commas, in the form
         * PressureTestActivity.answer builds.
         */
        void postAnswers(Context context,String assessmentId,String assessmentName,String answer);

        void guided();
    }

    interface ITestPressView extends IBaseView<ITestPressPresenter>{
        void onQust(TestContent testContent);

        void onResult(PressStateBean result);

        void onMsg(String msg);

        void onQuestErro(String msg);

        void showFistGuide();
    }

}
