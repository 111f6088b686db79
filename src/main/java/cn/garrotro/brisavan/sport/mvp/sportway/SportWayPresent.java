/*
 * Presenter for the sport-type screen. getData registers the presenter as the model's listener and
 * then starts the model request. Each result is posted to the context's UI thread before it
 * reaches the SportWay view.
 */
package cn.garrotro.brisavan.sport.mvp.sportway;

import android.content.Context;

import cn.garrotro.brisavan.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.ui.SportWay;

public class SportWayPresent extends PresenterImpl<ModelDataImpl, SportWay> implements MvpInteface.onDataBackListener {
    @Override
    public void getData(Context context, String tag) {
        // This has to come before the model call so that the reply has a listener to reach.
        mModel.setListener(this);
        mModel.getData(context,tag);
    }

    @Override
    public void onDataBack(final String tag, final Object data) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.onDataBack(tag,data);
            }
        });


    }

    @Override
    public void onDataError(String tag, String errorMsg) {

    }
}
