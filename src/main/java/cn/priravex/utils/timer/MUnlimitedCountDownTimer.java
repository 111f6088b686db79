/*
 * Ticks at the given interval for 999999999 ms and ignores the finish callback.
 */
package cn.priravex.utils.timer;

public abstract class MUnlimitedCountDownTimer extends MCountDownTimer {

    public MUnlimitedCountDownTimer(long countDownInterval) {
        super(999999999L, countDownInterval);
    }

    @Override
    public void onFinish() {
    }
}
