/*
 * Base presenter that keeps a Context and collects the Disposable of each request its subclasses
 * start, so detaching the view cancels every request still running.
 */
package cn.priravex.sleep.mvp.base;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BasePresent extends BaseMvpPresenter {
    protected Context mContext;
    /**
     * Subclasses add one Disposable per request here; detachView sets it to null once they are
     * disposed.
     */
    protected List<Disposable> subscriptions;

    public BasePresent(Context context) {
        mContext = context;
        subscriptions = new ArrayList<Disposable>();
    }

    @Override
    public void attachView(BaseMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
        //取消所有尚未结束的订阅
        for (int i = 0; i < subscriptions.size(); i++) {
            Disposable subscription = subscriptions.get(i);
            // Finished or already cancelled subscriptions are skipped; only live ones are
            // disposed.
            if (!subscription.isDisposed())
                subscription.dispose();
        }
        subscriptions = null;
        mContext = null;
    }

}
