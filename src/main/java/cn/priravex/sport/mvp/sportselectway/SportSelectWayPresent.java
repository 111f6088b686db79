/*
 * Presenter for SportChangeWayAct. It loads data through a SportWayModel, posts results to the
 * view on the UI thread and starts the next screens. Every navigation method passes the chosen
 * SportWayDetail under the "SportWayData" extra, so each target screen reads it under that key.
 */
package cn.priravex.sport.mvp.sportselectway;

import android.content.Context;
import android.content.Intent;

import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.mvp.sportway.SportWayModel;
import cn.priravex.sport.service.location.LocationService;
import cn.priravex.sport.ui.SportChangeWayAct;
import cn.priravex.sport.ui.SportNoRecordAct;
import cn.priravex.sport.ui.SportRecordAct;
import cn.priravex.sport.ui.SportWay;
import cn.priravex.sport.ui.kt.SportManuallyInput;

public class SportSelectWayPresent extends PresenterImpl<SportWayModel, SportChangeWayAct> implements MvpInteface.onDataBackListener {
    @Override
    public void getData(Context context, String tag) {
        // The listener is set before the request starts, so any callback the model makes reaches
        // this presenter.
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
    /**
     * The flag drives two things: the service's "needGps" extra and the target screen. For
     * example, true starts LocationService with needGps=true and opens SportRecordAct, while false
     * opens SportNoRecordAct. The service is started in both cases.
     */
    public void jumpTo(boolean flag,SportWayDetail sportWayItem) {
        Intent seviceIntent = new Intent(context, LocationService.class);
        seviceIntent.putExtra("needGps",flag);
        context.startService(seviceIntent);
        if(flag==true){
            Intent intent = new Intent(context, SportRecordAct.class);
            intent.putExtra("SportWayData",sportWayItem);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, SportNoRecordAct.class);
            intent.putExtra("SportWayData",sportWayItem);
            context.startActivity(intent);
        }
    }

    public void jumpToInput(SportWayDetail sportWayItem) {
        Intent intent = new Intent(context, SportManuallyInput.class);
        intent.putExtra("SportWayData",sportWayItem);
        context.startActivity(intent);
    }

    /**
     * The result returns to the activity's onActivityResult under mRequestCode, so the caller must
     * use the same code to pick it out.
     */
    public void jumpToChangeSportWay(int mRequestCode) {
        Intent intent=new Intent(context, SportWay.class);
        context.startActivityForResult(intent,mRequestCode);
    }
}
