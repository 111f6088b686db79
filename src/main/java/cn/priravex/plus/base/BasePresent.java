/*
 * Presenter base that holds a context and a list of RxJava Disposables. detachView disposes each
 * one still active and then drops both references.
 */
package cn.priravex.plus.base;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BasePresent extends BaseMvpPresenter {


    //上下文环境
    protected Context mContext;

    public BasePresent(Context context) {
        this.mContext = context;
        subscriptions=new ArrayList<>();
    }

    @Override
    public void attachView(BaseMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Entries already disposed are skipped, so subscriptions that ended elsewhere may stay in
        // the list.
        for (int i = 0; i < subscriptions.size(); i++) {
            Disposable disposable = subscriptions.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        // Both references are null from here on, and attachView does not recreate them.
        // Subscriptions can only be added between construction and detachView.
        subscriptions=null;
        mContext = null;
    }

    //订阅事件的集合
    protected List<Disposable> subscriptions;

}
