/*
 * Extends the shared sport record with pool swimming totals and a per-stroke detail list parsed
 * from the same MessagePack array. fromValue lets the base class fill positions 0 to 3, then reads
 * totals from positions 4 to 10. When the array is long enough, it also reads a nested detail
 * array at position 13. addPrintString appends all of these to the base toString output.
 */
package com.alvalin.protocal.model.sport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.value.ArrayValue;
import org.msgpack.value.Value;

public class SwimmingHistory extends SportsHistory {
	
	public static final int SWIMMING_BREAST_STROKE    = 1; // 蛙泳
	public static final int SWIMMING_FREE_STROKE      = 2; // 自由泳
	public static final int SWIMMING_BUTTERFLY_STROKE = 3; // 蝶泳
	public static final int SWIMMING_BACK_STROKE      = 4; // 仰泳
	
	/**
	 * Inner class, so each detail is created through a SwimmingHistory instance; only type and
	 * duration are stored, setCount stores nothing and getCount returns 0.
	 */
	public class SwimmingDetail{
		int type;
	    int duration; //持续时间取自明细数组的第三项
	    
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getCount() {
			return 0;
		}
		public void setCount(int count) {
		}
		public int getDuration() {
			return duration;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		
		@Override
		public String toString() {
			return "type: " + type + ", cost " + duration + " m";
		}
	}
	int distance;           /**< 运动距离，单位m */
	int duration;           /**< 运动时间，单位s */
	int energy;             /**< 消耗能量，单位kcal */
	int aveSpeed;           /**< 平均速度，单位0.1m/min */
	int validDuration;      /**< 有效时间，单位s */
	int swimmingCount;      /**< swimmingcount数组大小 */	
	int width;              /**< 泳池宽度 */	
	/**
	 * Filled in the order the entries appear at position 13; it stays empty when the record has 13
	 * or fewer elements.
	 */
	List<SwimmingDetail> swimmingDetail = new ArrayList<SwimmingDetail>();
	
	@Override
	protected void addPrintString(StringBuilder builder) {
		builder.append("distance: " + distance + ", ");
		builder.append("duration: " + duration + ", ");
		builder.append("energy: " + energy + ", ");
		builder.append("aveSpeed: " + aveSpeed + ", ");
		builder.append("validDuration: " + validDuration + ", ");
		builder.append("swimmingCount: " + swimmingCount + ", ");
		builder.append("width: " + width + ", ");
		builder.append("detail: " + swimmingDetail);
	}

	@Override
	boolean fromValue(Value v) {
		// The base call reads positions 0 to 3; the reads below need the array to reach at least
		// position 10.
		super.fromValue(v);
		distance = v.asArrayValue().get(4).asIntegerValue().asInt();
		duration = v.asArrayValue().get(5).asIntegerValue().asInt();
		energy = v.asArrayValue().get(6).asIntegerValue().asInt();
		aveSpeed = v.asArrayValue().get(7).asIntegerValue().asInt();
		validDuration = v.asArrayValue().get(8).asIntegerValue().asInt();
		swimmingCount = v.asArrayValue().get(9).asIntegerValue().asInt();
		width = v.asArrayValue().get(10).asIntegerValue().asInt();
		
		// Positions 11 and 12 are not read, and the detail array is only looked at when a 14th
		// element exists.
		if(v.asArrayValue().size()>13){
			ArrayValue arr = v.asArrayValue().get(13).asArrayValue();
			
			for(Value val : arr.list()){
				if(!val.isArrayValue()) {
					continue;
				}
				List<Value> tmp = val.asArrayValue().list();
				// Each detail entry needs at least three elements: stroke type at 0 and duration
				// at 2, with position 1 ignored. For example [2, 5, 30] yields a free-stroke
				// detail with duration 30, while a two-element entry is skipped.
				if(tmp.size()>2){
			 		SwimmingDetail t = new SwimmingDetail();
			 		int type = tmp.get(0).asIntegerValue().asInt();
			 		t.setType(type);
			 		t.setDuration(tmp.get(2).asIntegerValue().asInt());
			 		swimmingDetail.add(t);
				}
				
			}
		}
        return true;
	}
	
	
	public int getDistance() {
		return distance;
	}
	public int getDuration() {
		return duration;
	}
	public int getEnergy() {
		return energy;
	}
	public int getAveSpeed() {
		return aveSpeed;
	}
	public int getValidDuration() {
		return validDuration;
	}
	public int getSwimmingCount() {
		return swimmingCount;
	}
	public int getWidth() {
		return width;
	}
	/**
	 * Returns the list this record fills rather than a copy, so a caller's changes show up in the
	 * record.
	 */
	public List<SwimmingDetail> getSwimmingDetailEx() {
		return swimmingDetail;
	}
	/**
	 * Builds a new empty map on each call; parsed details are reached through getSwimmingDetailEx.
	 */
	public Map<Integer,SwimmingDetail> getSwimmingDetail() {
		Map<Integer,SwimmingDetail> tmp = new HashMap<Integer, SwimmingHistory.SwimmingDetail>();
		return tmp;
		
	}
}
