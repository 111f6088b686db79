/*
 * Base presenter holding a context, the shared BloodGlucoseModel instance and a list of RxJava
 * disposables. unBind disposes every entry that is still active and then drops the list.
 */
package cn.priravex.bloodglucose.base;

import android.content.Context;

import cn.priravex.bloodglucose.model.BloodGlucoseModel;
import cn.priravex.bloodglucose.model.IBloodGlucoseModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：公用presenter基类
 */
public class BasePresent implements IBasePresenter {
    protected Context mContext;
    /**
     * Subscriptions are kept here so unBind can dispose them. After unBind the field is null, so
     * adding to it afterwards, or calling unBind a second time, throws NullPointerException.
     */
    protected List<Disposable> disposables;
    protected IBloodGlucoseModel mModel;
    public BasePresent(Context context){
        this.mContext=context;
        disposables=new ArrayList<>();
        mModel=BloodGlucoseModel.getInstance();
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void unBind() {
        // Entries that are already disposed are skipped.
        for(int i=0;i<disposables.size();i++){
            Disposable disposable=disposables.get(i);
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
        disposables=null;

    }

}
