/*
 * Presenter for the breath player. Its constructor registers itself with the view and takes the
 * PressureModel instance, and reportScore forwards a finished session's bean id to the model.
 */
package cn.priravex.pressure.vp.breathe;

import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.model.IPressModel;
import cn.priravex.pressure.model.PressureModel;

public class BreathPlayerPresenter implements IBreathPlayerContract.IBreathPlayerPresenter {
    private IBreathPlayerContract.IBreathPlayerView view;
    private IPressModel model;

    public BreathPlayerPresenter(IBreathPlayerContract.IBreathPlayerView view) {
        this.view = view;
        view.setPresenter(this);
        model = PressureModel.getIns();
    }

    @Override
    public void init() {

    }

    @Override
    public void unBind() {

    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void reportScore(String id) {
        model.reportScore("2",id);
    }
}
