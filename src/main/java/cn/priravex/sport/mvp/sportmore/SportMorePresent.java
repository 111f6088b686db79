/*
 * Presenter for the SportMore screen. getData forwards the request to SportMoreModel and listens
 * for its device map, which is posted to the view on the UI thread. It also toggles a view's
 * selected state when the data source changes, and it opens either the band-binding page or the
 * sport history screen.
 */
package cn.priravex.sport.mvp.sportmore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.ui.SportHistory;
import cn.priravex.sport.ui.SportMore;

public class SportMorePresent extends PresenterImpl<SportMoreModel, SportMore> implements MvpInteface.onDataBackListener {


    @Override
    public void getData(Context context, String tag) {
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
    public void onDataError(String tag, String data) {

    }

    /**
     * 更改数据来源
     */
    public void cahangeDataSource (View view){
        // Flips the selected flag, so each tap switches the view between selected and not
        // selected.
        if(view.isSelected()){
            view.setSelected(false);
        }else{
            view.setSelected(true);
        }
    }

    /**
     * 跳转到绑定手环
     */
    public void jumpToDevice(){
        Intent intent = new Intent();
        intent.putExtra("TypeName", "手环");
        // The jump goes through ModuleJumpUtil_New by route string instead of by class, and the
        // TypeName extra names the device type.
        ModuleJumpUtil_New.toJump(context, "mjk://bindDevice", intent,false);
    }
    /**
     * 跳转到我的运动历史
     */
    public void jumpToHistory(){
        context.startActivity(new Intent(context,SportHistory.class));

    }
}
