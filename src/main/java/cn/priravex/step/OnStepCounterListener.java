package cn.priravex.step;

/**
 *  计步回调
 */
public interface OnStepCounterListener {
    /**
     * 计步改变
     * @param num
     */
    void onChangeStepCounter(int num);

    /**
     * 保存计步数据
     * @param num
     * @param timeStamp
     */
    void onSaveStepCounter(int num,long timeStamp);
}
