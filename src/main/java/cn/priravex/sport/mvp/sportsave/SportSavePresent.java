/*
 * Presenter that asks a SportNoRecordModel for data and passes each result on to the view on the
 * UI thread. Errors are dropped, and onDestory hands teardown to the model.
 */
package cn.priravex.sport.mvp.sportsave;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.mvp.sportnorecord.SportNoRecordModel;

public class SportSavePresent extends PresenterImpl<SportNoRecordModel, MvpInteface.View> implements MvpInteface.onDataBackListener {


    @Override
    public void getData(Context context, String tag) {
        // The request starts before this presenter is attached as listener, so only callbacks that
        // arrive after setListener reach onDataBack.
        mModel.getData(context,tag);
        mModel.setListener(this);
    }

    @Override
    public void onDataBack(final String tag, final Object data) {
       // Model callbacks can come from a broadcast or network thread, so the view update is posted
       // to the UI thread. This call requires context to be an Activity.
       context.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               mView.onDataBack(tag,data);
           }
       });
    }

    @Override
    public void onDataError(String tag, String data) {

    }
    @Override
    public void onDestory() {
        mModel.onDestory();
    }

}
