/*
 * Base data model that holds the callback listener; getData does nothing unless a subclass
 * overrides it.
 */
package cn.priravex.sport.mvp.base;

import android.content.Context;

public class ModelDataImpl implements MvpInteface.Model {


	/**
	 * Null until setListener is called.
	 */
	public MvpInteface.onDataBackListener listener;

	public void setListener(MvpInteface.onDataBackListener listener){
		this.listener = listener;
	}

	@Override
	public void getData(Context ctx, String tag) {

	}


}
