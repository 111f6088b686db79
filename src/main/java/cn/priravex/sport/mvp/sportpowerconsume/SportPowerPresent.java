/*
 * Presenter for the SportPowerConsumption screen. getData passes the date string through as the
 * model's tag argument, and both results and errors are posted to the view on the UI thread of the
 * inherited context.
 */
package cn.priravex.sport.mvp.sportpowerconsume;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.ui.SportPowerConsumption;

public class SportPowerPresent extends PresenterImpl<SportPowerModel, SportPowerConsumption> implements MvpInteface.onDataBackListener {


    @Override
    public void getData(Context context, String tag) {
        // Here the tag parameter carries the date to query, not a data tag.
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
    public void onDataError(final String tag,final String data) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.onDataError(tag,data);
            }
        });
    }


}
