/*
 * Keeps one process-wide list of WatchableObject records. Each record pairs a command key with a
 * start timestamp and int values; callers add records through the singleton and read them back
 * from the shared list.
 */
package com.zalsarel.android.api.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 添加一个watcher: AnalyticsTimer.getInstance().addWatcher(watcherObject);
 * 
 */
public class AnalyticsTimer {

	private static AnalyticsTimer sInstance;
	private List<WatchableObject> mWatchableObjects = new ArrayList<WatchableObject>();

	private AnalyticsTimer() {
	}

	/**
	 * Created on the first call and reused afterwards, so callers share one list.
	 */
	public static AnalyticsTimer getInstance() {
		if (sInstance == null) {
			sInstance = new AnalyticsTimer();
		}
		return sInstance;
	}

	public void addWatcher(WatchableObject watchableObject) {
		mWatchableObjects.add(watchableObject);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<WatchableObject> getmWatchableObjects() {
		return mWatchableObjects;
	}

	public static class WatchableObject {
		private long startTimeStamp;
		private String commandKey;
		private int[] watchValues;

		public long getStartTimeStamp() {
			return startTimeStamp;
		}

		public String getCommandKey() {
			return commandKey;
		}

		public int[] getWatchValues() {
			return watchValues;
		}

		public void setStartTimeStamp(long startTimeStamp) {
			this.startTimeStamp = startTimeStamp;
		}

		public void setCommandKey(String commandKey) {
			this.commandKey = commandKey;
		}

		/**
		 * Varargs: setWatchValues(1, 2) stores a new two-element array, while an array argument is
		 * stored itself.
		 */
		public void setWatchValues(int... watchValues) {
			this.watchValues = watchValues;
		}

	}

}
