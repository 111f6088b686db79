/*
 * Connects the report view to two data sources. The in-memory ReportLocalModel supplies option
 * lists, which are answered at once on the calling thread. The SleepNetModel supplies server data,
 * which is answered later through ProgressSuscriber callbacks. attachView must run before any
 * request method, since results are pushed into mView. Network fetches hand their Disposable to
 * the inherited subscriptions collection.
 */
package cn.priravex.sleep.mvp.report;

import android.content.Context;

import cn.priravex.bean.PostStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.report.DreamStateBean;
import cn.priravex.sleep.bean.report.SleepDataBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp._model.ISleepNetModel;
import cn.priravex.sleep.mvp._model.SleepNetModel;
import cn.priravex.sleep.mvp.base.BasePresent;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class ReportPresent extends BasePresent implements IReportContract.IReportPresent {
    /**
     * Set only by attachView; a request made before that fails with NullPointerException when its
     * result is delivered.
     */
    private IReportContract.IReportView mView;
    private IReportContract.IReportLocalModel mLocalModel = new ReportLocalModel();
    private ISleepNetModel mNetModel = SleepNetModel.getInstance();

    public ReportPresent(Context context) {
        super(context);
    }

    @Override
    public void getSleepDataLocal() {
        List<SleepDataBean> list = mLocalModel.getSleepDataLocal();
        mView.onSleepDataLocalBack(list);
    }

    @Override
    public void getBedTime() {
        List<BedTimeBean> bedTimeBeans = mLocalModel.getReportBedTime();
        mView.onBedTimeDataBack(bedTimeBeans);
    }

    @Override
    public void getDreamState() {
        List<DreamStateBean> dreamStateBean = mLocalModel.getDreamState();
        mView.onDreamStateDataBack(dreamStateBean);
    }

    @Override
    public void attachView(IReportContract.IReportView mvpView) {
        super.attachView(mvpView);
        mView = mvpView;
    }

    @Override
    public void getSleepHomeData() {
        Disposable disposable = mNetModel.getHomeSleepData(new ProgressSuscriber<SleepHomeBean>() {
            @Override
            public void onNext(SleepHomeBean sleepHomeBean) {
                super.onNext(sleepHomeBean);
                mView.onHomeDataBack(sleepHomeBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // A failed fetch reaches the view as code and message, after the base subscriber's
                // own handling has run.
                mView.onError(code, msg);
            }

        });
        // Stores the request handle in the inherited subscriptions collection, alongside other
        // pending requests.
        subscriptions.add(disposable);
    }

    @Override
    public void getSleepDetailByID(String id) {
        Disposable disposable = mNetModel.getSleepDetailById(id, new ProgressSuscriber<SleepHomeBean>() {
            @Override
            public void onNext(SleepHomeBean sleepHomeBean) {
                super.onNext(sleepHomeBean);
                // The detail for one sleep id comes back as the same SleepHomeBean type as the
                // home data, but through a separate callback so the view can tell the two apart.
                mView.onSleepDetailByIdBack(sleepHomeBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code, msg);
            }

        });
        subscriptions.add(disposable);
    }

    @Override
    public void updateDreamState(int id, String dreamState) {
        // Request body keys: id carries the sleep id and dream_status carries the chosen state
        // string, for example id 12 with one of the dream names.
        HashMap map = new HashMap<>();
        map.put("id", id);
        map.put("dream_status", dreamState);
        SleepNetModel.getInstance().updateDreamState(map, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean onJudgeFinishBean) {
                super.onNext(onJudgeFinishBean);
            }
        });
    }
}
