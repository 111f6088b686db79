package cn.garrotro.brisavan.sport.mvp.sportsave;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.mvp.sportnorecord.SportNoRecordModel;

/**
 * Presenter for the save screen that reuses SportNoRecordModel, so it receives the same
 * DATA_RECORD broadcasts. getData starts the model and then becomes its listener, onDataBack
 * relays each result to the view on the UI thread, and onDestory makes the model unregister its
 * receiver.
 */
public class SportSavePresent extends PresenterImpl<SportNoRecordModel,MvpInteface.View> implements MvpInteface.onDataBackListener {
    @Override
    public void getData(Context context, String tag) {
        mModel.getData(context,tag);
        mModel.setListener(this);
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

    @Override
    public void onDestory() {
        mModel.onDestory();
    }
}
