/*
 * Presenter for the grade status screen: it registers itself with the view and asks the shared
 * PressureModel for the grade introductions. It hands the list to view.grade, or the error text to
 * view.onErro. Each request's Disposable is kept so unBind can dispose any that is still active.
 */
package cn.priravex.pressure.vp.pressure_test;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.GradeIntro;
import cn.priravex.pressure.model.PressureModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TestStatusPresenter implements IPressStatusContract.IPressStatusPresenter{
    private IPressStatusContract.IPressStatusView view;
    private PressureModel model;
    /**
     * Grows by one entry per getGrade call and is never cleared; the isDisposed check in unBind
     * skips entries already disposed.
     */
    private List<Disposable>disposables;

    public TestStatusPresenter(IPressStatusContract.IPressStatusView view){
        this.view=view;
        view.setPresenter(this);
        model= PressureModel.getIns();
        disposables=new ArrayList<>();
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void init() {
    }

    @Override
    public void unBind() {
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    @Override
    public void getGrade() {
        Disposable disposable = model.gradeIntro(new ProgressSuscriber<List<GradeIntro>>() {
            @Override
            public void onNext(List<GradeIntro> gradeIntros) {
                super.onNext(gradeIntros);
                view.grade(gradeIntros);
            }

            @Override
            protected void onErro(int i, String s) {
                super.onErro(i, s);
                view.onErro(s);
            }
        });
        disposables.add(disposable);
    }
}
