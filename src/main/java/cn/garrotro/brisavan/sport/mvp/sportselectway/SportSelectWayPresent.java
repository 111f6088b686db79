/*
 * Presenter for the SportChangeWayAct screen, backed by SportWayModel: it relays model results to
 * that view on the UI thread and starts the follow-on activities and LocationService once a sport
 * way is chosen.
 */
package cn.garrotro.brisavan.sport.mvp.sportselectway;

import android.content.Context;
import android.content.Intent;

import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.mvp.sportway.SportWayModel;
import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.ui.SportChangeWayAct;
import cn.garrotro.brisavan.sport.ui.SportNoRecordAct;
import cn.garrotro.brisavan.sport.ui.SportRecordAct;
import cn.garrotro.brisavan.sport.ui.SportWay;

public class SportSelectWayPresent extends PresenterImpl<SportWayModel,SportChangeWayAct> implements MvpInteface.onDataBackListener {
    @Override
    public void getData(Context context, String tag) {
        // The listener is set before getData, so a result the model reports during getData still
        // reaches this presenter.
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

    public void jumpTo(boolean needGps,SportWayDetail sportWayItem){
        // True opens SportRecordAct and false opens SportNoRecordAct; both receive the chosen way
        // under the SportWayData key.
        if(needGps){
            Intent intent=new Intent(context,SportRecordAct.class);
            intent.putExtra("SportWayData",sportWayItem);
            context.startActivity(intent);
        }else{
            Intent intent=new Intent(context, SportNoRecordAct.class);
            intent.putExtra("SportWayData",sportWayItem);
            context.startActivity(intent);
        }
        // LocationService is started in both cases and gets the same needGps flag as an extra.
        Intent seviceIntent= new Intent(context, LocationService.class);
        seviceIntent.putExtra("needGps",needGps);
        context.startService(seviceIntent);

    }

    public void jumpToInput(SportWayDetail sportWayItem){

    }

    public void jumpToChangeSportWay(int mRequestCode){
        // The result comes back to the Activity passed to setVM, tagged with mRequestCode.
        context.startActivityForResult(new Intent(context, SportWay.class),mRequestCode);
    }

}
