/*
 * Contract between the breath player activity and its presenter, whose only added call reports a
 * score for a bean id.
 */
package cn.priravex.pressure.vp.breathe;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;

public interface IBreathPlayerContract {
    interface IBreathPlayerView extends IBaseView<IBreathPlayerPresenter>{}
    interface IBreathPlayerPresenter extends IBasePresenter{
        void reportScore(String integer);
    }
}
