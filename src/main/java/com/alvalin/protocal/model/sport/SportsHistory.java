/*
 * Decodes workout summary records from MessagePack arrays and hands each one to a subclass chosen
 * by its sport type code. addToResult walks an outer array of records and reads the type code at
 * position 0. It builds the matching subclass and keeps the record only when that record's
 * fromValue accepts it. The shared header (type, detail-data bit flags, start and end time) is
 * parsed here, and subclasses extend fromValue and the addPrintString hook with their own fields.
 * compareTo orders records by descending start time.
 */
package com.alvalin.protocal.model.sport;

import com.alvalin.protocal.utils.TimeTools;

import java.util.List;

import org.msgpack.value.Value;

public class SportsHistory implements Comparable<SportsHistory> {

	/**
	 * Sport type codes as found at position 0 of each record; addToResult and toString both switch
	 * on them, so a new code needs a case in each.
	 */
	public static final int PACE_SPORTS_NONE         = 0;
	public static final int PACE_SPORTS_WALK         = 1;
	public static final int PACE_SPORTS_RUNNING      = 2;
	public static final int PACE_SPORTS_RUNNING_INDOOR = 3; // 室内跑步
	public static final int PACE_SPORTS_RIDING       = 4;
	public static final int PACE_SPORTS_SWIMMING     = 5; // 游泳
	public static final int PACE_SPORTS_FREE_TRAINNING     = 6; // 自由计数健身
	public static final int PACE_SPORTS_TRAINING_DEEP_SQUAT     = 7; // 蹲起健身
	public static final int PACE_SPORTS_TRAINING_JUMPING_JACK     = 8; // 开合跳健身
    public static final int PACE_SPORTS_RUNNING_DEFAT     = 9; // 减脂跑

	int id;     
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


    /** 用于标识gps、rtHeartrate、RtSpeed、RtSteprate等字段使用情况
	 bit1	1表示有gpsdata数据
	 bit2	1表示有realtimespeed数据
	 bit3	1表示有realtimeheartreate及heartretedata数据
	 bit4	1表示有realtimesteprate数据 */
    public static final int PACE_SPORTS_DETAIL_HAS_GPS = 0x01;
    /**
     * The masks are declared out of bit order: GPS is 0x01, speed 0x02, heart rate 0x04 and step
     * rate 0x08, which are bits 1 to 4 of the comment above.
     */
    public static final int PACE_SPORTS_DETAIL_HAS_RTHRM = 0x01<<2;
    public static final int PACE_SPORTS_DETAIL_HAS_RTSPEED = 0x01<<1;
    public static final int PACE_SPORTS_DETAIL_HAS_RTSTEPRATE = 0x01<<3;

	int type;
	/**
	 * Bit set tested by the has* methods; for example 0x05 sets the GPS and heart-rate bits, so
	 * hasGps and hasRealtimeHeartrate return true while hasSpeed and hasSteprate return false.
	 */
	int detailDataFlag;
	/**
	 * Read as a long and narrowed to int in fromValue, then printed both raw and through
	 * TimeTools.getTimeString in toString.
	 */
	int startTime;
	int endTime;
	
	public int getType() {
		return type;
	}

	public int getDetailDataFlag() {
		return detailDataFlag;
	}
	
	public int getStartTime() {
		return startTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public boolean hasGps() {
		return (detailDataFlag&PACE_SPORTS_DETAIL_HAS_GPS)!=0;
	}
	public boolean hasRealtimeHeartrate() {
		return (detailDataFlag&PACE_SPORTS_DETAIL_HAS_RTHRM)!=0;
	}
	public boolean hasSpeed() {
		return (detailDataFlag&PACE_SPORTS_DETAIL_HAS_RTSPEED)!=0;
	}
	public boolean hasSteprate() {
		return (detailDataFlag&PACE_SPORTS_DETAIL_HAS_RTSTEPRATE)!=0;
	}

	/**
	 * Fills the four header fields from positions 0 to 3. It returns false and leaves every field
	 * untouched when the value is not an array or has fewer than four elements; subclasses call it
	 * before reading their own positions from 4 on.
	 */
	boolean fromValue(Value v) {
		if(!v.isArrayValue() || v.asArrayValue().size()<4) {
			return false;
		}
		type = v.asArrayValue().get(0).asIntegerValue().asInt();
		detailDataFlag = v.asArrayValue().get(1).asIntegerValue().asInt();
		// The cast from long keeps only the low 32 bits, so a value above Integer.MAX_VALUE
		// becomes a negative int.
		startTime = (int) v.asArrayValue().get(2).asIntegerValue().asLong();
		endTime = (int) v.asArrayValue().get(3).asIntegerValue().asLong();
		return true;
	}
	
	/**
	 * Appends parsed records to the caller's list without clearing it. An outer value that is not
	 * a non-empty array adds nothing, and inner entries that are not arrays are skipped.
	 */
	public static void addToResult(Value v, List<SportsHistory> result) {
		if(!v.isArrayValue() || v.asArrayValue().size()<1) {
			return;
		}
		List<Value> arr = v.asArrayValue().list();
		for(Value val : arr) {
			if(!val.isArrayValue()) {
				continue;
			}
			int type = val.asArrayValue().get(0).asIntegerValue().asInt();
			// Walk, outdoor running, indoor running and fat-burning running all share one record
			// class; PACE_SPORTS_NONE and any unknown code fall to default and are dropped.
			switch(type){
			case PACE_SPORTS_RUNNING:
			case PACE_SPORTS_WALK:
			case PACE_SPORTS_RUNNING_INDOOR:
            case PACE_SPORTS_RUNNING_DEFAT: {
				SportsHistory tmp = new RunningHistory();
				if(tmp.fromValue(val)) {
					result.add(tmp);
				}
			}break;
			case PACE_SPORTS_SWIMMING: {
				SportsHistory tmp = new SwimmingHistory();
				if(tmp.fromValue(val)) {
					result.add(tmp);
				}
			}break;
			case PACE_SPORTS_FREE_TRAINNING: {
				SportsHistory tmp = new FreeTrainningHistory();
				if(tmp.fromValue(val)) {
					result.add(tmp);
				}
			}break;
			case PACE_SPORTS_TRAINING_DEEP_SQUAT: {
				SportsHistory tmp = new DeepSquatFitnessHistory();
				if(tmp.fromValue(val)) {
					result.add(tmp);
				}
			}break;
			case PACE_SPORTS_TRAINING_JUMPING_JACK: {
				SportsHistory tmp = new JumpingJackFitnessHistory();
				if(tmp.fromValue(val)) {
					result.add(tmp);
				}
			}break;
			case PACE_SPORTS_RIDING: {
				SportsHistory tmp = new RidingHistory();
				if(tmp.fromValue(val)) {
					result.add(tmp);
				}
			}break;
			default:
				break;
			}
		}
	}

	/**
	 * Hook called last by toString so subclasses can append their own fields after the shared
	 * ones; the base version adds nothing.
	 */
	protected void addPrintString(StringBuilder builder) {
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		switch(type) {
			case PACE_SPORTS_RUNNING:
				builder.append("室外跑步");
				break;
			case PACE_SPORTS_RUNNING_INDOOR:
				builder.append("室内跑步");
				break;
			case PACE_SPORTS_RUNNING_DEFAT:
			    builder.append("减脂跑");
			    break;
			case PACE_SPORTS_WALK:
				builder.append("健走");
				break;
			case PACE_SPORTS_RIDING:
				builder.append("骑行");
				break;
			case PACE_SPORTS_SWIMMING:
				builder.append("游泳");
				break;
			case PACE_SPORTS_FREE_TRAINNING:
				builder.append("自由训练");
				break;
			case PACE_SPORTS_TRAINING_DEEP_SQUAT:
				builder.append("深蹲");
				break;
			case PACE_SPORTS_TRAINING_JUMPING_JACK:
				builder.append("开合跳");
				break;
			default:
				builder.append("未知");
				break;
		}
		builder.append(" -- ");
		builder.append("type: " + type + ", ");
		builder.append("startTime: " + startTime + "-" + TimeTools.getTimeString(startTime) + ", ");
		builder.append("endTime: " + endTime + "-" + TimeTools.getTimeString(endTime) + ", ");
		builder.append("hasGps: " + hasGps() + ", ");
		builder.append("hasRealtimeHeartrate: " + hasRealtimeHeartrate() + ", ");
		builder.append("hasSpeed: " + hasSpeed() + ", ");
		builder.append("hasSteprate: " + hasSteprate() + ", ");
		addPrintString(builder);
		return builder.toString();
	}

	@Override
	public int compareTo(SportsHistory history) {
		if(history==null){
			return 1;
		}
		if(startTime>history.getStartTime()){
			return -1;
		}else if(startTime<history.getStartTime()){
			return 1;
		}else{
			return 0;
		}
	}

}
