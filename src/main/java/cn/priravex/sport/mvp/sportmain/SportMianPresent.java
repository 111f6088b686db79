/*
 * Connects SportMainModel to the SportMainAct screen. getData starts the model's request and
 * registers this presenter as the model's listener. The two callbacks post results and errors onto
 * the UI thread of the inherited context, then pass them to the view. The jump methods open the
 * sport way switch screen, the data source list and the calorie detail screen.
 */
package cn.priravex.sport.mvp.sportmain;

import android.content.Context;
import android.content.Intent;

import cn.priravex.sport.bean.SportMainBean;
import cn.priravex.sport.bean.SportUserBean;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.ui.SportChangeWayAct;
import cn.priravex.sport.ui.SportMainAct;
import cn.priravex.sport.ui.SportMore;
import cn.priravex.sport.ui.SportPowerConsumption;

public class SportMianPresent extends PresenterImpl<SportMainModel, SportMainAct> implements MvpInteface.onDataBackListener {


    @Override
    public void getData(Context context, String tag) {
        // The model reports back through its listener field, so this presenter must be set as that
        // listener for results to reach the view.
        mModel.getData(context, tag);
        mModel.setListener(this);
    }

    @Override
    public void onDataBack(final String tag, final Object data) {
        // runOnUiThread runs the call at once if it is already on the UI thread; otherwise it
        // queues the call.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.onDataBack(tag, data);
            }
        });
    }

    @Override
    public void onDataError(final String tag, final String data) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.onDataError(tag, data);
            }
        });
    }

    /**
     * 跳转到运动方式切换页
     */
    public void jumpSportRecord() {
        context.startActivity(new Intent(context, SportChangeWayAct.class));
    }

    /**
     * 跳转到数据来源列表页
     */
    public void jumpDataSource() {
        Intent intent = new Intent(context, SportMore.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到消耗卡路里详情
     */
    public void jumpPoweronsumption(SportMainBean sportBean) {
        Intent intent = new Intent(context, SportPowerConsumption.class);
        // The bean is sent as an extra under the key "sportBean", and the receiving screen has to
        // read it with that same key.
        intent.putExtra("sportBean",sportBean);
        context.startActivity(intent);
    }

    public void jumpSetUserInfo(SportUserBean sportUserBean,boolean isRecordAct){
    }
}
