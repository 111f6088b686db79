/*
 * Presenter for the sport history screen: forwards data requests to SportHistoryModel and relays
 * its replies to the SportHistory view on the UI thread.
 */
package cn.priravex.sport.mvp.sporthistory;

import android.content.Context;

import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.ui.SportHistory;

public class SportHistoryPresent extends  PresenterImpl<SportHistoryModel,SportHistory > implements MvpInteface.onDataBackListener {

 @Override
 public void getData(Context context, String tag) {
  mModel.getData(context, tag);
    // Sets itself as the model's listener so replies come back to onDataBack or onDataError.
    mModel.setListener(this);
 }

    public void getData(Context context, String tag,String data){
        mModel.getData(context, tag,data);
        mModel.setListener(this);
    }

    @Override
 public void onDataBack(final String tag, final Object data) {
    // Delivery is posted to the activity's UI thread. mView is checked when the Runnable runs, so
    // a reply that lands after onDeatch is dropped.
    context.runOnUiThread(new Runnable() {
     @Override
     public void run() {
      if (mView!=null)
      mView.onDataBack(tag, data);
     }
    });
 }

    @Override
    public void onDataError(final String tag, final String data) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView!=null)
                    mView.onDataError(tag, data);
            }
        });
    }

    /**
     * After this, pending and future replies are discarded instead of reaching the view.
     */
    public void onDeatch(){
  mView =null;
 }

}
