/*
 * Presenter for the SportWay screen. It registers itself as listener on its model, starts the
 * request and posts each result to the view on the UI thread. Error callbacks are ignored.
 */
package cn.priravex.sport.mvp.sportway;

import android.content.Context;

import cn.priravex.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.ui.SportWay;

public class SportWayPresent extends PresenterImpl<ModelDataImpl, SportWay> implements MvpInteface.onDataBackListener {
    @Override
    public void getData(Context context, String tag) {
        // The listener is attached before the request so that the model's callbacks reach this
        // presenter.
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
    public void onDataError(String tag, String data) {

    }

}
