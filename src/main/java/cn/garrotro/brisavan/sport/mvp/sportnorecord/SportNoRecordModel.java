/*
 * Listens for broadcasts with the Common.DATA_RECORD action and hands the SportData each carries
 * to the listener inherited from ModelDataImpl. getData keeps the context and registers the
 * receiver, and onDestory unregisters it from that same context, so getData must run first.
 */
package cn.garrotro.brisavan.sport.mvp.sportnorecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.mvp.base.ModelDataImpl;

public class SportNoRecordModel extends ModelDataImpl {
    private Context ctx;
    private BroadcastReceiver receiver;

    @Override
    public void getData(Context ctx, String tag) {
        this.ctx=ctx;
        if(tag== Common.DATA_RECORD)
        requestData();

    }

    private void requestData() {
        if(receiver==null)receiver=new LocationReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(Common.DATA_RECORD);
        // From Android 13 a receiver registered at runtime must say whether it is exported; not
        // exported limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(receiver,filter);
        }
    }

    public void onDestory() {
        unRegisterListener();
    }

    private void unRegisterListener() {
        if(receiver!=null)
            ctx.unregisterReceiver(receiver);
        // Cleared so a second onDestory skips unregisterReceiver instead of calling it again.
        receiver=null;
    }

    class  LocationReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Common.DATA_RECORD.equals(intent.getAction())){
                SportData data= intent.getParcelableExtra(Common.DATA_RECORD);
                // A broadcast arriving while no listener is set is dropped.
                if(listener!=null)listener.onDataBack(Common.DATA_RECORD,data);
            }

        }
    }
}
