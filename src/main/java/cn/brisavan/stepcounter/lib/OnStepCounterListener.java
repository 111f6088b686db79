package cn.brisavan.stepcounter.lib;

/**
 * Told of each new step count of the day.
 */
public interface OnStepCounterListener {

    void onChangeStepCounter(int step);
}
