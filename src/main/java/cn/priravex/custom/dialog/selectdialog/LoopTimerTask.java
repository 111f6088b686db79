/*
 * A fling step run repeatedly by a Timer: each run moves the LoopView's totalScrollY by the
 * current velocity and lowers that velocity by 20 until it is 20 or less. Because it runs on the
 * timer thread, it requests redraws through the view's handler with message 1000 and reports the
 * stop with 2000.
 */
package cn.priravex.custom.dialog.selectdialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 松手后按初速度惯性滚动
 *
 */
final class LoopTimerTask extends TimerTask {

    float currentVelocity;

    final float initialVelocity;
    final LoopView loopView;
    final Timer timer;

    LoopTimerTask(LoopView loopview,float velocity, Timer mTimer) {
        super();
        this.loopView = loopview;
        this.initialVelocity = velocity;
        this.timer = mTimer;
        // 初始化向量
        currentVelocity = 2.147484E09F;
    }

    public final void run() {

        // 第一次执行时，根据初速度初始化currentVelocity
        if (currentVelocity == 2.147484E09F) {
            // The sentinel marks the first run, where the start speed is clamped to plus or minus
            // 2000, e.g. 3500 becomes 2000.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        // 当向量足够小的时候，停止这个计时器，并通知滚动已停止
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }


        // 减少向量，注意是矢量
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY -= i;

        // 判断是否不是无限循环
        if (!loopView.isLoop) {

            // 单个item的高度
            float itemHeight = loopView.spacingMultiplier * loopView.textHeight;

            // 如果已经在开始的位置（startPosition）超过松手，然后还向上滑动，那么就让它到顶端，vector向量为0
            if (loopView.totalScrollY <= (int) ((-loopView.positon) * itemHeight)) {
                // Pinned at the first item; 40 decays to 20 below, so the next run ends the fling.
                // The last-item branch mirrors this with -40.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.positon) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * itemHeight)) {
                loopView.totalScrollY = (int) (((loopView.arrayList.size() - 1 - loopView.positon) * itemHeight));
                currentVelocity = -40F;
            }
        }

        // 减速
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }

        // 发送一个重新绘制的消息
        loopView.handler.sendEmptyMessage(1000);
    }

}
