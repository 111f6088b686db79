/*
 * Concrete presenter for the sleep detail screen, with no behaviour of its own.
 */
package cn.priravex.plus.vp.sleep.detail;

public class MPSleepDetailPresenter extends
		MPSleepDetailContract.IMPSleepDetailPresenter {

}
