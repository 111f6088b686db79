/*
 * Presenter for the no-record screen. It starts SportNoRecordModel's broadcast listening, posts
 * each received record to the view on the UI thread, and passes onDestory on to the model so its
 * receiver is unregistered.
 */
package cn.priravex.sport.mvp.sportnorecord;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;

public class SportNoRecordPresent extends PresenterImpl<SportNoRecordModel, MvpInteface.View> implements MvpInteface.onDataBackListener {


    @Override
    public void getData(Context context, String tag) {
        mModel.getData(context, tag);
        mModel.setListener(this);
    }

    @Override
    public void onDataBack(final String tag, final Object data) {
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
        // Needed so that the receiver registered in getData is released along with the screen.
        mModel.onDestory();
    }


}
