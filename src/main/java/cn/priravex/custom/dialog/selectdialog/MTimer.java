/*
 * Snaps a LoopView to the nearest item boundary after scrolling. The first run turns the offset
 * into a remaining distance. Each run then moves totalScrollY by a tenth of what is left, at least
 * one pixel, and requests a redraw with message 1000. At zero it cancels the timer and sends 3000.
 */
package cn.priravex.custom.dialog.selectdialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * We use a Timer to handle the scrolling. This will "fluidly" scroll to a new selection.
 */
final class MTimer extends TimerTask {

    final int offset;
    final LoopView loopView;
    final Timer timer;
    int remainingDistance;
    int step;

    MTimer(LoopView loopview, int xOffset, Timer timer) {
        super();
        this.loopView = loopview;
        this.offset = xOffset;
        this.timer = timer;
        remainingDistance = 2147483647;
        step = 0;
    }

    public final void run() {
        // 会停留在中签位置，然后关闭计时器，不再滚动
        if (remainingDistance == Integer.MAX_VALUE) {
            if (offset < 0) {

                // 这个相当于是y偏移大于item高度的时候，绘制中间item，最终个数时奇数个，所以中间剩余的item大约就是实际item高度的1/2
                if (-(offset) > (loopView.spacingMultiplier * loopView.textHeight / 2F)) {
                    // Past half an item the view moves on to the next boundary: with an item
                    // height of 60, offset -40 gives -20; otherwise it moves back by -offset.
                    remainingDistance = (int) (-(loopView.spacingMultiplier * loopView.textHeight) - offset);
                } else {
                    remainingDistance = -(offset);
                }
            } else {
                if (offset > (loopView.spacingMultiplier * loopView.textHeight / 2F)) {
                    remainingDistance = (int) (loopView.spacingMultiplier * loopView.textHeight - offset);
                } else {
                    remainingDistance = -offset;
                }
            }
        }
        // Truncation makes the step 0 for distances under 10, so it is forced to plus or minus 1:
        // a distance of 20 moves 2, then 1 per run.
        step = (int) (remainingDistance * 0.1F);
        if (step == 0) {
            if (remainingDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        // 计时器的取消
        if (Math.abs(remainingDistance) <= 0) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + step;
            loopView.handler.sendEmptyMessage(1000);
            remainingDistance = remainingDistance - step;
        }
    }

}
