/*
 * Pairs the pressure home screen's view and presenter: the presenter fetches the pressure state,
 * and the view shows either a score wave or a test prompt, then a completion signal with an
 * optional error message.
 */
package cn.priravex.pressure.vp.home;

import android.content.Context;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.PressStateBean;

public interface IPressHomeContract {
    interface IPresenterHomeView extends IBaseView<IPressHomePresenter> {
        void showPressView(int score,PressStateBean pressStateBean);
        void showTest(boolean isOver7Date,PressStateBean pressStateBean);
        void onComplete(boolean isErro,String msg);
    }
    interface IPressHomePresenter extends IBasePresenter {
        boolean hasTested();
        boolean IsPass();
        void  getPressState(Context app);
    }
}
