/*
 * Counts one-second ticks on a java.util.Timer from construction and calls the callback with the
 * tag once the count reaches the timeout; stop cancels it before that.
 */
package com.zalsarel.lib.core.utils;

import java.util.Timer;
import java.util.TimerTask;

public class CustomTimer {
	private Timer mTimer = null;
	private int mTimeout = 0;
	private CustomTimerCallback mCb;
	private String tag;
	

	public CustomTimer(int timeout, CustomTimerCallback cb, String tag) {
		mCb = cb;
		this.tag = tag;
		this.mTimeout = timeout;
		mTimer = new Timer();
		ProgressTask t = new ProgressTask();
		// A delay of 0 runs the first tick at once, so with timeout 3 the ticks fall near 0 s, 1 s
		// and 2 s, and onTimeout fires at about 2 s.
		mTimer.schedule(t, 0, 1000);
		this.mCb = cb;
		this.tag = tag;
	}

	// Ticks once per second and fires the callback after mTimeout ticks
	private class ProgressTask extends TimerTask {
		int i = 0;
		@Override
		public void run() {
			i++;
			if (i >= mTimeout) {
				mTimer.cancel();
				mTimer = null;
				if (mCb != null) mCb.onTimeout(tag);
			}
		}
	};
	
	public void stop() {
		// The field is read once into a local, so a tick that sets mTimer to null between the
		// check and the cancel cannot cause a null dereference.
		Timer timer = mTimer;
		if (timer != null) {
			timer.cancel();
			mTimer = null;
		}
	}
	
	
	public static abstract class CustomTimerCallback {
		protected abstract void onTimeout(String tag);
	}
	
}
