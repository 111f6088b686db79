/*
 * Describes samples taken at a fixed interval from a start time, and renders them as one string or
 * as one string per sample. Both renderers compute each sample's time as timeStamp plus index
 * times intervel minutes, and both read item_count entries rather than using dataArray's length.
 */
package com.alvalin.protocal.model.health;

import com.alvalin.protocal.utils.TimeTools;

import java.util.ArrayList;

public class History {
		/**
		 * The renderers read this many entries of dataArray. If the array is shorter, the index
		 * error is caught.
		 */
		public int item_count;
		public int intervel; // in minutes
		public long timeStamp; // time stamp in second
		
		
		
		
		public int[] dataArray;
		
		
		
		// return the info string
		public String toHistoryString(String name) {
			
			StringBuffer sb = new StringBuffer();
			sb.append(name);
			sb.append(" History: ");		
			try {			
				// For example, a start of 1000 with intervel 5 gives the times 1000, 1300 and
				// 1600.
				long curStartTime = timeStamp;
				
				if(item_count == 0) {
					sb.append("No Data");
				} else {
					for(int index = 0; index < item_count; index++) {
						sb.append("\r\n");
						sb.append("Time: ");
						sb.append(TimeTools.getTimeString(curStartTime));
						sb.append(", data: ");
						sb.append(dataArray[index]);
						curStartTime += intervel * 60;					
					}			
					
				}
			} catch (Exception e) {
				// Any failure, such as a null or short dataArray, discards the partial output and
				// returns this error text instead.
				return (name + " History: Error Data");
			}
			
			return sb.toString();
		}
		

		
		/**
		 * Clears the list first. With no samples the list ends empty, and on a failure it keeps
		 * only the entries added before the exception.
		 */
		public void formatToStrArray(ArrayList<String> arrayList) {
			
			try{
				arrayList.clear();
				
				long curStartTime = timeStamp;
				
				if(item_count == 0) {
					return;
				}			
			
				StringBuffer strBuffer = new StringBuffer();			
				
				for(int i=0; i < item_count; i++) {	
					// One buffer is reused for every sample, so it is emptied before each entry is
					// built.
					strBuffer.delete(0,strBuffer.length());
					strBuffer.append(TimeTools.getTimeString(curStartTime));
					strBuffer.append(", data: ");
					strBuffer.append(dataArray[i]);
					arrayList.add(strBuffer.toString());
					curStartTime += intervel * 60;		
								
				}
			}catch(Exception e){
				e.printStackTrace();
			}
				
		}

		public int getItem_count() {
			return item_count;
		}
		public void setItem_count(int item_count) {
			this.item_count = item_count;
		}
		public int[] getDataArray() {
			return dataArray;
		}
		public void setDataArray(int[] dataArray) {
			this.dataArray = dataArray;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		public void setTimeStamp(long timeStamp) {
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
			builder.append("timeStamp " +  timeStamp );
			builder.append(", interval " + intervel );
			builder.append(", item_count " + item_count);
			// Shows the real array length beside item_count, so a mismatch between the two is
			// visible.
			builder.append(", data count" + (dataArray == null ? 0 : dataArray.length));
			builder.append(" [");
			if(dataArray != null) {
				for(Integer v : dataArray) {
					builder.append(v + ",");
				}
			}
			builder.append("]");
			return builder.toString();
		}
		
		
}
