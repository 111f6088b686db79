/*
 * Presenter for manual sleep entry. It hands the view the local list of sleep conditions, and it
 * forwards overlap-check and upload requests to the shared network model, turning each response
 * into a view callback. attachView must run first so that mView is set. Each request's Disposable
 * is added to the inherited subscriptions container, and callbacks are skipped while the inherited
 * mvpView is null.
 */
package cn.priravex.sleep.mvp.input;

import android.content.Context;

import cn.priravex.bean.PostStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.home.NeedJudgeBean;
import cn.priravex.sleep.bean.home.UploadSleepBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp._model.ISleepNetModel;
import cn.priravex.sleep.mvp._model.SleepNetModel;
import cn.priravex.sleep.mvp.base.BasePresent;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputPresnet extends BasePresent implements IInputContract.IInputPresent {

    private IInputContract.IInputLocalModel mLocalModel;
    private IInputContract.IInputView mView;
    private ISleepNetModel mNetModel;

    /**
     * The network model is a shared singleton, while the local model is created anew for each
     * presenter.
     */
    public InputPresnet(Context context) {
        super(context);
        mLocalModel = new InputLocalModel();
        mNetModel = SleepNetModel.getInstance();
    }

    @Override
    public void getSleepStateInfo() {
        // Runs synchronously: the list comes from the local model and no network call is made.
        List<BedTimeBean> sleepStateBeens = mLocalModel.getInputBedTime();
        if (mvpView != null) {
            mView.onSleepStateBack(sleepStateBeens);
        }
    }

    @Override
    public void attachView(IInputContract.IInputView mvpView) {
        super.attachView(mvpView);
        // Kept as the narrower view type so the input-specific callbacks can be called; the base
        // class keeps its own reference.
        this.mView = mvpView;
    }


    @Override
    public void detachView() {
        super.detachView();
        // Cleared along with the base reference, so later responses have no screen to reach.
        this.mView = null;
    }

    @Override
    public void judgeDataDuplication(NeedJudgeBean needJudgeBean) {

        // The request carries the chosen sleep window and the local date string as string
        // parameters.
        Map<String, String> params = new HashMap<>();
         params.put("start_at", needJudgeBean.getStart_at());
        params.put("end_at", needJudgeBean.getEnd_at());
        params.put("date_time", needJudgeBean.getDate_time());
        Disposable disposable = mNetModel.judgeDataDuplication(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean o) {
                super.onNext(o);
                if (mvpView != null) {
                    // Status 1 means an overlapping record exists; any other status is treated as
                    // no overlap.
                    if (o.getStatus() == 1) { //存在
                        mView.onJudgeFinish(true);
                    } else {
                        mView.onJudgeFinish(false);
                    }
                }
            }

            @Override
            protected void onErro(int code, String msg) {
                // Server-side failures are passed to the view by code and message after the base
                // subscriber has handled them.
                super.onErro(code, msg);
                if (mvpView != null) {
                    mView.onError(code, msg);
                }
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void uploadSleepData(UploadSleepBean uploadSleepBean) {
         HashMap<String, String> map = new HashMap<>();

        map.put("date_time", uploadSleepBean.getDate_time());
         map.put("data_source", uploadSleepBean.getData_source());
         map.put("duration", uploadSleepBean.getDuration());
         map.put("start_at", uploadSleepBean.getStart_at());
         map.put("end_at", uploadSleepBean.getEnd_at());
        map.put("device_sn", uploadSleepBean.getDevice_sn());
         map.put("device_no", uploadSleepBean.getDevice_no());
        map.put("bedtime_status", uploadSleepBean.getBedtime_status());
        Disposable disposable = mNetModel.uploadSleepData(map, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean o) {
                super.onNext(o);
                if (mvpView != null) {
                    // The whole response is passed on; the status is not checked here.
                    mView.onUploadFinish(o);
                }
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                if (mvpView != null) {
                    mView.onError(code, msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Raw throwables are handled only by the base subscriber; the view is not notified
                // directly.
                super.onError(e);
            }
        });
        subscriptions.add(disposable);
    }

}
