/*
 * Declares the empty presenter base and view interface that bind the sleep detail screen together.
 */
package cn.priravex.plus.vp.sleep.detail;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;

public class MPSleepDetailContract {
	
	abstract static class IMPSleepDetailPresenter extends BaseMvpPresenter<IMPSleepDetailView>{
		
	}
	
	interface IMPSleepDetailView extends BaseMvpView{
		
	}
	
}
