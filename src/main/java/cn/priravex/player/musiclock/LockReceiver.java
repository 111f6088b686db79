/*
 * Passes the app's "press_music_lock" broadcast on to one listener: registerLockReceiver stores
 * the listener and registers this receiver on the given context, and each matching broadcast hands
 * its "islock" flag to that listener until unRegisterLockReceiver detaches it.
 */
package cn.priravex.player.musiclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LockReceiver extends BroadcastReceiver{
	private Context mContext;
	private LockStateListener lockListener;
	public LockReceiver(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("press_music_lock")) {
			if (lockListener != null) {
				// A broadcast without the "islock" extra is reported as false.
				boolean isLock = intent.getBooleanExtra("islock", false);
				lockListener.isLock(isLock);
			}
			
		}
	}
	
	 public void registerLockReceiver(LockStateListener listener){
		try {
			this.lockListener = listener;	    	
	    	IntentFilter lockFilter = new IntentFilter();
	    	lockFilter.addAction("press_music_lock");
	    	mContext.registerReceiver(this, lockFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    	
    }
    public void unRegisterLockReceiver(){
    	try {
    		// Unregistering a receiver that is not registered throws, and the catch only prints
    		// it.
    		mContext.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/** 是否锁屏状态 **/
	public interface LockStateListener{
		void isLock(boolean isLock);
	}

}
