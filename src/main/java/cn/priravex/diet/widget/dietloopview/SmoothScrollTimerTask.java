/*
 * Animates a LoopView scroll in steps: each run moves the view's totalScrollY by a tenth of the
 * remaining offset, posts MSG_INVALIDATE, and shrinks the remainder. Once nothing is left it
 * cancels the view's future and posts MSG_SELECTED, so it is meant to be run repeatedly until that
 * point.
 */
package cn.priravex.diet.widget.dietloopview;

final class SmoothScrollTimerTask implements Runnable {

    final LoopView loopView;
    int realTotalOffset;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(LoopView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks "not started", so the first run copies offset into the
        // remainder.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        //把要滚动的范围细分成10小份,按10小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        // Once nothing is left, stop the future and send MSG_SELECTED; otherwise move by one step
        // and send MSG_INVALIDATE.
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopView.MSG_SELECTED);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
            this.realTotalOffset -= realOffset;

        }
    }
}
