/*
 * Presenter for the pressure test screen: it registers itself with the view, then relays calls
 * between the view and the shared PressureModel instance. The guide flag is read in init and
 * written in guided. Questions are fetched through testContent and answers sent through answer,
 * and each reply goes to a matching view callback on success or failure. Disposables from answer
 * submissions are collected so unBind can stop requests still running.
 */
package cn.priravex.pressure.vp.pressure_test;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.bean.TestContent;
import cn.priravex.pressure.model.IPressModel;
import cn.priravex.pressure.model.PressureModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TestPresenter implements ITestPressContract.ITestPressPresenter {

    private ITestPressContract.ITestPressView view;
    private IPressModel model;
    private Context app;
    /**
     * Collects the Disposable returned for each answer submission; entries are never removed, so
     * unBind walks every one ever added and skips those already disposed.
     */
    private List<Disposable> list;
    public TestPresenter(ITestPressContract.ITestPressView view, Context app){
        this.view=view;
        // model and list are assigned after this call, so the view must not call presenter methods
        // from inside setPresenter.
        view.setPresenter(this);
        this.app=app;
        model = PressureModel.getIns();
        list=new ArrayList<>();
    }
    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void init() {
        boolean gguidedTest = model.isGuidedTest(app);
        if(!gguidedTest){
            view.showFistGuide();
        }
    }

    @Override
    public void unBind() {
        for (int i = 0; i < list.size(); i++) {
            Disposable disposable = list.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    @Override
    public void getTestQuestion() {
        model.testContent(new ProgressSuscriber<TestContent>(){
            @Override
            public void onNext(TestContent content) {
                super.onNext(content);
                view.onQust(content);
            }

            @Override
            protected void onErro(int i, String s) {
                super.onErro(i, s);
                view.onQuestErro(s);
            }
        });
    }

    @Override
    public void postAnswers(Context app ,String assessment_id, String assessment_name, String ans) {
        Disposable answer = model.answer(app, assessment_id, assessment_name, ans, new ProgressSuscriber<PressStateBean>() {
            @Override
            protected void onErro(int i, String s) {
                super.onErro(i, s);
                view.onMsg(s);
            }

            @Override
            public void onNext(PressStateBean bean) {
                super.onNext(bean);
                view.onResult(bean);
            }
        });
        list.add(answer);
    }

    @Override
    public void guided() {
        model.guidedTest(app);
    }
}
