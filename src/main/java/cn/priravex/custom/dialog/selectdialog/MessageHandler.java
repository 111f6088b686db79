/*
 * Carries timer-thread events to the thread whose Looper it was created on: 1000 redraws the
 * LoopView, 2000 reports that scrolling stopped and 3000 that it settled on an item.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for events escaping from the thread.
 *
 */
final class MessageHandler extends Handler {

    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    public final void handleMessage(Message msg) {
        //重新绘制UI
        if(msg.what == 1000){
            loopView.invalidate();
        }
        if(msg.what == 2000){
            LoopView.onScrollStopped(loopView);
        }else if(msg.what == 3000){
            loopView.onSettled();
        }
        super.handleMessage(msg);
    }
}
