/*
 * Scrolls a LoopView to targetItem at a fixed 10 pixels per run, sending 1000 for each redraw and
 * 2000 once less than one pixel remains.
 */
package cn.priravex.custom.dialog.selectdialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handle scrolling
 *
 */
final class MyTimerTask extends TimerTask {

    final int targetItem;
    float remainingDistance;
    float velocity;
    final LoopView loopView;
    final Timer timer;

    /**
     * @param targetItem 要滚动到的item
     */
    MyTimerTask(LoopView loopview,int targetItem, Timer mTimer) {
        super();
        this.loopView = loopview;
        this.targetItem = targetItem;
        this.timer = mTimer;
        remainingDistance = 2.147484E09F;
        velocity = 0F;
    }

    public final void run() {
        if (remainingDistance == 2.147484E09F) {
            // Distance in pixels from the selected item: three items ahead at an item height of 60
            // is 180, covered in 18 runs.
            remainingDistance = (targetItem - LoopView.getSelectItem(loopView)) * loopView.spacingMultiplier * loopView.textHeight;

            if (targetItem > LoopView.getSelectItem(loopView)) {
                velocity = -1000F;
            } else {
                velocity = 1000F;
            }
        }
        if (Math.abs(remainingDistance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }

        int i = (int) ((velocity * 10F) / 1000F);
        // The last step is cut to what remains so the view does not pass the target; a remainder
        // below one pixel then ends the task.
        if (Math.abs(remainingDistance) < Math.abs(i)) {
            i = (int) -remainingDistance;
        }
        loopView.totalScrollY -= i;
        remainingDistance += i;
        loopView.handler.sendEmptyMessage(1000);
    }
}
