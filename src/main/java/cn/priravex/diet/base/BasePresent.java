/*
 * Base presenter that gives subclasses the context, the shared DietModel singleton and a list of
 * Disposables, which unBind disposes.
 */
package cn.priravex.diet.base;

import android.content.Context;

import cn.priravex.diet._model.DietModel;
import cn.priravex.diet._model.IdietModelInterf;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BasePresent implements IBasePresenter {

    protected Context mContext;
    protected IdietModelInterf mModel;
    protected List<Disposable>subscriptions;

    public BasePresent(Context mContext) {
        this.mContext = mContext;
        subscriptions = new ArrayList<>();
        this.mModel = DietModel.getInstance();
        // init runs last, after the fields are set, so an override can already use mModel.
        init();
    }

    @Override
    public void init() {

    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void unBind() {
        for (int i = 0; i < subscriptions.size(); i++) {
            Disposable disposable = subscriptions.get(i);
            if(!disposable.isDisposed())
                disposable.dispose();
        }
        // The list is nulled, so the presenter cannot be unbound twice or take new subscriptions
        // afterwards.
        subscriptions = null;
    }
}
