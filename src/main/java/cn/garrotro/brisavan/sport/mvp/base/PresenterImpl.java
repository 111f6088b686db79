/*
 * Base presenter holding the model and view passed to setVM; context is that same view cast to
 * Activity, so setVM throws ClassCastException for a view that is not an Activity.
 */
package cn.garrotro.brisavan.sport.mvp.base;

import android.app.Activity;
import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;

public class PresenterImpl<M,T> implements MvpInteface.BasePresener {
    public M mModel;
    public T mView;
    public Activity context;
    public void setVM(T v,M m){
        this.mView=v;
        this.mModel=m;
        context= (Activity) v;
    }
    public void onDestory(){

    }

    @Override
    public void getData(Context context, String tag) {

    }
}
