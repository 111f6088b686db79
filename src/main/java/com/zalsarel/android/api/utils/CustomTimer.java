/*
 * Counts seconds on a Timer started in the constructor and calls onTimeout with the tag once the
 * count reaches the timeout; stop cancels before that.
 */
package com.zalsarel.android.api.utils;

import java.util.Timer;
import java.util.TimerTask;

public class CustomTimer{
	private Timer mTimer = null;
	private int mTimeout;
	private String tag;

	public static abstract class CustomTimerCallback{
		protected abstract void onTimeout(String tag);
	}
	private CustomTimerCallback mCb = null;

	public CustomTimer(int timeout, CustomTimerCallback cb, String tag){
		mTimeout = timeout;

		mCb = cb;
		this.tag = tag;
		mTimer = new Timer(); 
		ProgressTask task = new ProgressTask(); 
		// The first tick runs at once, then one every 1000 ms; a timeout of 3 fires about 2
		// seconds in.
		mTimer.schedule(task, 0, 1000); 
	}

	public synchronized void stop(){
		if (mTimer != null){
			mTimer.cancel(); 
			mTimer = null;
		}
	}
	private class ProgressTask extends TimerTask{ 
		int i = 0; 
		@Override 
		public void run(){ 
			i++;
			if(i >= mTimeout){
				// Shares the lock with stop(); the callback runs outside it.
				synchronized (CustomTimer.this){
					if (mTimer != null){
						mTimer.cancel(); 
						mTimer = null;
					}
				}

				if (mCb != null){
					mCb.onTimeout(tag);
				}
			}
		} 
	} 
}
