/*
 * Base presenter that keeps the context and a model, and gathers Disposables so they can all be
 * ended together. Subclasses add their subscriptions to disposables, and unBind disposes the ones
 * still active when the view goes away.
 */
package cn.priravex.bloodpressure.base;

import android.content.Context;

import cn.priravex.bloodpressure.model.BloodPressureModel;
import cn.priravex.bloodpressure.model.IBloodPressureModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BasePresent implements IBasePresenter {

    /**
     * Filled by subclasses; it becomes null after unBind, so nothing may be added to it
     * afterwards.
     */
    protected List<Disposable> disposables;
    protected IBloodPressureModel mModel;
    protected Context mContext;

    public BasePresent(Context mContext){
        this.mContext = mContext;
        disposables = new ArrayList<>();
        mModel = BloodPressureModel.getInstance();
    }
    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void unBind() {
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        // Dropping the list marks this presenter as finished; unBind is meant to run once, at the
        // end of its life.
        disposables = null;
    }

}
