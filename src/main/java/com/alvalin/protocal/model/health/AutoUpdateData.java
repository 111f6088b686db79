/*
 * Holds a step snapshot (a buffer of recent step counts, two step totals and a time) and renders
 * it as text in toString.
 */
package com.alvalin.protocal.model.health;

import com.alvalin.protocal.utils.TimeTools;

public class AutoUpdateData {
	/**
	 * The number of history entries toString prints.
	 */
	public static final int HISTORY_STEP_BUF_LEN=5;
	private short[] historySteps;
	private int stepsAtCurrentTimezone;
	private int stepsAtBeijinTimezone;
	private long time;

	@Override
	public String toString(){
		StringBuffer bf = new StringBuffer();
		bf.append("HistoryStep:");
		bf.append("<");
		// A null array, or one shorter than five, prints as invalid data and skips the time and
		// totals. Entries beyond five are ignored. For entries 1 to 5 the text begins with
		// "HistoryStep:<1,2,3,4,5>Time:".
		if(historySteps != null && historySteps.length>=5){
			for(int i=0;i<HISTORY_STEP_BUF_LEN;i++){
				bf.append(historySteps[i]);
				if(i!=HISTORY_STEP_BUF_LEN-1){
					bf.append(",");
				}else{
					bf.append(">");
				}
			}
			// The time is turned into text by TimeTools before being appended.
			String str = TimeTools.getTimeString(time);
			bf.append("Time:");
			bf.append(str);
			bf.append(",");
			bf.append("stepsAtCurrentTimezone: ");
			bf.append(stepsAtCurrentTimezone);
			bf.append(",");
			bf.append("stepsAtBeijinTimezone: ");
			bf.append(stepsAtBeijinTimezone);
			return bf.toString();
		}else{
			bf.append("invalid data>");
			return bf.toString();
		}
	}

	public short[] getHistorySteps() {
		return historySteps;
	}

	public void setHistorySteps(short[] historySteps) {
		this.historySteps = historySteps;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStepsAtCurrentTimezone() {
		return stepsAtCurrentTimezone;
	}

	public void setStepsAtCurrentTimezone(int stepsAtCurrentTimezone) {
		this.stepsAtCurrentTimezone = stepsAtCurrentTimezone;
	}

	public int getStepsAtBeijinTimezone() {
		return stepsAtBeijinTimezone;
	}

	public void setStepsAtBeijinTimezone(int stepsAtBeijinTimezone) {
		this.stepsAtBeijinTimezone = stepsAtBeijinTimezone;
	}


}
