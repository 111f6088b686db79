/*
 * Generic presenter base holding model M and view T. setVM must run before use, and getData and
 * onDestory do nothing by default.
 */
package cn.priravex.sport.mvp.base;

import android.app.Activity;
import android.content.Context;

public class PresenterImpl<M,T> implements MvpInteface.BasePresener {
	//继承即可分别调用 P<M,T> T为View  M为Model

	public Activity context;

	public M mModel;
	public T mView;

	//这里不需要进行判断是否存在,在基础的Activity中继承MvpInteface.BaseView才会实例化
	public void setVM(T view,M model)
	{
		this.mView=view;
		this.mModel=model;
		// The view must be an Activity, or this cast throws ClassCastException.
		this.context= (Activity) mView;
	}


    @Override
    public void getData(Context context, String tag) {

    }

	public void onDestory() {
	}

}
