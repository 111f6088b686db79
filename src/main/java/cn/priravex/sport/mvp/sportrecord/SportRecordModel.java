/*
 * Receives live sport records by broadcast. For the DATA_RECORD tag, getData registers a receiver
 * on the given context, and the SportData from each matching broadcast is passed to the listener
 * under DATA_RECORD. onDestory unregisters the receiver. The receiver is created once and reused
 * for as long as the field holds it.
 */
package cn.priravex.sport.mvp.sportrecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.mvp.base.ModelDataImpl;

public class SportRecordModel extends ModelDataImpl {
    private Context ctx;
    private BroadcastReceiver receiver;

    @Override
    public void getData(Context ctx, String tag) {
        this.ctx = ctx;
        // Only DATA_RECORD starts listening, but the context is kept either way for the later
        // unregister.
        if(tag == Common.DATA_RECORD){
            requestGaoDeData();
        }
    }

    private void requestGaoDeData(){

        if(receiver==null){
            receiver = new LocationReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Common.DATA_RECORD);
        // On Android 13 and above the receiver is registered as not exported, so only the app's
        // own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(receiver, mFilter);
        }

    }
    public void onDestory(){
        unRegisterListener();
    }

    private void unRegisterListener() {
        if (receiver !=null){
            ctx.unregisterReceiver(receiver);
        }
        // Cleared so that a repeated onDestory skips the unregister.
        receiver = null;
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Common.DATA_RECORD.equals(intent.getAction())){
                SportData data = intent.getParcelableExtra(Common.DATA_RECORD);
                // Broadcasts that arrive while no listener is set are dropped.
                if(listener != null){
                    listener.onDataBack(Common.DATA_RECORD,data);
                }
            }

        }
    }
}
