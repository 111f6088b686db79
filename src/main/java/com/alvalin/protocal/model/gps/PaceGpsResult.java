/*
 * Groups a list of GPS points with an integer time stamp and an interval. Both numbers are zero
 * and the list is null until the setters run.
 */
package com.alvalin.protocal.model.gps;

import java.util.List;

public class PaceGpsResult {
	
	List<GpsInfo> mGpsList;
	int timeStamp = 0;
	int intervel = 0;
	
	public List<GpsInfo> getGpsList() {
		return mGpsList;
	}
	public void setGpsList(List<GpsInfo> mGpsList) {
		this.mGpsList = mGpsList;
	}
	public int getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}
	public int getIntervel() {
		return intervel;
	}
	public void setIntervel(int intervel) {
		this.intervel = intervel;
	}

	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("count ");
		// Prints "count 0" when no list was set, so toString works before any data arrives.
		builder.append(mGpsList == null ? 0 : mGpsList.size());
		return builder.toString();
		
	}
	
}
