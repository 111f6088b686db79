/*
 * Animates a LoopView scroll of a fixed pixel offset, moving totalScrollY by a tenth of the
 * remaining distance per run and asking for a redraw, until nothing remains and it cancels itself.
 */
package cn.priravex.bloodglucose.customview.dietloopview;

final class SmoothScrollTimerTask implements Runnable {
    final LoopView loopView;

    int realTotalOffset;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(LoopView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {

        // MAX_VALUE marks the first run, when the remaining distance is loaded from offset.
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        //把要滚动的范围细分成10小份,按10个小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // Once a tenth truncates to zero, one-pixel steps finish the distance; offset 25 moves 2
        // three times, then 1 at a time.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            // 滚动结束
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;

            // 重绘
            loopView.handler.sendEmptyMessage(1000);

            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
