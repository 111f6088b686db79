/*
 * Groups the MVP interfaces: marker types for model and view, a getData request for presenter and
 * model, and the shared pair of success and error callbacks used by views and data listeners.
 */
package cn.priravex.sport.mvp.base;

import android.content.Context;

public interface MvpInteface {

	interface BaseModel
	{

	}

	//View
	interface View extends common,BaseView
	{

	}




	interface BaseView
	{

	}

	// P
	interface BasePresener
	{
		void getData(Context ctx,String tag);
	}


	interface common{
		void onDataBack(String tag,Object data);
		void onDataError(String tag,String msg);
	}
	//M

	interface Model extends BaseModel
	{

		void getData(Context ctx, String tag);
	}


	interface onDataBackListener extends common
	{

	}



}
