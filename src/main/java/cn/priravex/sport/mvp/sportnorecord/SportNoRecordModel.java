/*
 * Listens for sport record broadcasts. getData stores the context and, for the DATA_RECORD tag,
 * registers a receiver for that action. The receiver's onReceive forwards the SportData extra to
 * the listener. onDestory must be called to unregister the receiver through the same stored
 * context.
 */
package cn.priravex.sport.mvp.sportnorecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.mvp.base.ModelDataImpl;

public class SportNoRecordModel extends ModelDataImpl {
    private Context ctx;
    private BroadcastReceiver receiver;

    @Override
    public void getData(Context ctx, String tag) {
        this.ctx = ctx;
        // Other tags store the context but register nothing.
        if(tag == Common.DATA_RECORD){
            requestData();
        }
    }

    private void requestData(){

        if(receiver==null){
            receiver = new LocationReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Common.DATA_RECORD);
        // On Android 13 and above the receiver is registered with RECEIVER_NOT_EXPORTED, which
        // keeps other apps from delivering to it.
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
        // The receiver is non-null only after requestData, and requestData runs after ctx is set,
        // so ctx is present here. Setting the receiver to null afterwards makes a second call do
        // nothing.
        if (receiver !=null){
            ctx.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Common.DATA_RECORD.equals(intent.getAction())){
                // The payload is read under the same key as the action, and a missing extra
                // arrives as null.
                SportData data = intent.getParcelableExtra(Common.DATA_RECORD);
                if(listener != null){
                    listener.onDataBack(Common.DATA_RECORD,data);
                }
            }

        }
    }
}
