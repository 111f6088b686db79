/*
 * Eases a scroll of loopView by a fixed pixel offset. Each run moves totalScrollY by a tenth of
 * what remains, and always by at least one pixel. Once nothing remains it stops the scheduled
 * task.
 */
package cn.priravex.sleep.widget.dietloopview;

final class SmoothScrollTimerTask implements Runnable{
    int realTotalOffset;// 跟声明的offset不是一个东西
    int realOffset;// 记录每次一动的像素值
    int offset;// 总共这次移动多少距离

    final LoopView loopView;

    SmoothScrollTimerTask(LoopView loopview, int offset) {
        loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that run has not happened yet, so the first run copies offset
        // into the remaining distance.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        // 这里可以想象成是滑动的摩擦反向力计算
        // 这样realOffset 每次必定小于realTotalOffset 这样小球只能减速
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }
        // The int cast truncates toward zero, so a step never overshoots. For example, an offset
        // of 25 moves 2, 2, 2, 1 and so on, down to single-pixel steps, and ends at exactly 0.
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        if (realOffset == 0) {
            if (realTotalOffset < 0)
                realOffset = -1;
            else {
                realOffset = 1;
            }
        }
        if (Math.abs(this.realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
