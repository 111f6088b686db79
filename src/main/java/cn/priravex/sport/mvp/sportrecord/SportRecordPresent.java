/*
 * Presenter for the sport record screen. It starts SportRecordModel's broadcast listening, posts
 * every record to the view on the UI thread, and forwards onDestory so that the model unregisters
 * its receiver.
 */
package cn.priravex.sport.mvp.sportrecord;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;

public class SportRecordPresent extends PresenterImpl<SportRecordModel, MvpInteface.View> implements MvpInteface.onDataBackListener {


    @Override
    public void getData(Context context, String tag) {
        mModel.getData(context, tag);
        mModel.setListener(this);
    }

    @Override
    public void onDataBack(final String tag, final Object data) {
       // runOnUiThread runs the call at once when already on the UI thread and queues it
       // otherwise.
       context.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               mView.onDataBack(tag, data);
           }
       });
    }

    @Override
    public void onDataError(String tag, String data) {

    }

    @Override
    public void onDestory() {
        // Releases the receiver that getData registered, tying its lifetime to the screen.
        mModel.onDestory();
    }


}
