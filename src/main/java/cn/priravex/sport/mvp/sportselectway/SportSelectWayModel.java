/*
 * Listens for broadcasts carrying a SportData parcel and forwards each one to the model listener.
 * getData stores the context and registers the receiver. onDestory unregisters it with that same
 * stored context, so getData must run first.
 */
package cn.priravex.sport.mvp.sportselectway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.mvp.base.ModelDataImpl;

public class SportSelectWayModel extends ModelDataImpl {
    private BroadcastReceiver receiver;
    private Context ctx;

    @Override
    public void getData(Context ctx,String tag) {
        this.ctx=ctx;
        // The tag is compared by reference, so registration happens only when the caller passes
        // the same String instance as Common.DATA_RECORD.
        if(tag== Common.DATA_RECORD){
            requestLocationInfo();
        }
    }
    private void requestLocationInfo() {
        // One receiver instance is reused, but every qualifying getData call registers it again.
        if(receiver==null){
            receiver=new LocationReceiver();
        }
         IntentFilter filter=new IntentFilter();
         filter.addAction(Common.DATA_RECORD);
        ctx.registerReceiver(receiver,filter);
    }
    public void onDestory() {
        unRegisterListener();
    }
    private void unRegisterListener() {
        if(receiver!=null){
            ctx.unregisterReceiver(receiver);
        }
        // The field is cleared so that a later getData builds a fresh receiver.
        receiver = null;
    }
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Common.DATA_RECORD.equals(intent.getAction())) {
                // If the extra is absent, info is null and is still forwarded.
                SportData info = intent.getParcelableExtra(Common.DATA_RECORD);
                if (listener!= null){
                    listener.onDataBack(Common.DATA_RECORD, info);
                }
            }

        }
    }
}
