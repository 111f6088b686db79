/*
 * Base model holding the listener that presenters register through setListener; subclasses report
 * results to it, while getData here does nothing.
 */
package cn.garrotro.brisavan.sport.mvp.base;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;

public class ModelDataImpl implements MvpInteface.Model {
    public  MvpInteface.onDataBackListener listener;

    public void setListener(MvpInteface.onDataBackListener listener) {
        this.listener=listener;
    }

    @Override
    public void getData(Context ctx, String tag) {

    }
}
