/*
 * Holds one alarm's settings and writes them out as MessagePack values. Either constructor sets
 * the repeat flags, type, id and time, and the enum form stores the type's integer code. fillList
 * overwrites the id with its argument and then appends the fields in a fixed order, so anything
 * reading that list depends on that order.
 */
package com.alvalin.protocal.model.alarm;

import java.util.List;

import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

public class AlarmSettings {
	/**
	 * The enum constructor stores getData(), so the type is 0, 1 or 2 when set that way, while
	 * setType accepts any int.
	 */
	static public enum AlarmType{
		ALARM_TYPE_NORMAL(0),
		ALARM_TYPE_SLEEP(1),
		ALARM_TYPE_STEPS(2);
		
		int data;
		AlarmType(int data){
			this.data = data;
		}	
		public int getData(){
			return data;
		}
		
		
	}
	long day_repeat_flag;
	
	// truncated to 10 characters by setDescriptions
	String descriptions;
	
	long type;
	long id;
	long time; // in second
	/**
	 * New alarms start enabled, and fillList writes this flag as 1 or 0.
	 */
	boolean open=true;
	
	public AlarmSettings() {
	}

	public AlarmSettings(long day_repeat_flag,
			long type, long id, long time) {
		super();
		this.day_repeat_flag = day_repeat_flag;
		this.type = type;
		this.id = id;
		this.time = time;
	}

	public AlarmSettings(long day_repeat_flag,
			AlarmType type, long id, long time) {
		this(day_repeat_flag, type.getData(), id, time);
	}
	
	

	@Override
	public String toString() {
		return "Time: " + this.time + ", repeat " + this.day_repeat_flag + ", id " + this.id + ", type " + this.type; 
	}

	public long getTime() {
		return time;
	}

	/**
	 * set the time in second  
	 * @param timeInSecond
	 */
	public void setTime(long timeInSecond) {
		this.time = timeInSecond;
	}

	public long getDay_repeat_flag() {
		return day_repeat_flag;
	}

	public void setDay_repeat_flag(long day_repeat_flag) {
		this.day_repeat_flag = day_repeat_flag;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public long getType() {
		return type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	
	public String getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(String descriptions) {
		// A null argument throws here. For example, a 12-character text keeps only characters 0 to
		// 9.
		if(descriptions.length() > 10) {
			this.descriptions = descriptions.substring(0, 10);
		} else {
			this.descriptions = descriptions;
		}
		
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/**
	 * Appends six values: id, time, type, repeat flag, description and open flag. The id argument
	 * replaces the stored id first, so the object afterwards matches what was written.
	 */
	public void fillList(List<Value> list, int id) {
		this.id = id;
		list.add(ValueFactory.newInteger(id));
		list.add(ValueFactory.newInteger(time));
		list.add(ValueFactory.newInteger(type));
		list.add(ValueFactory.newInteger(day_repeat_flag));
		// A description that was never set goes out as an empty string.
		list.add(ValueFactory.newString(descriptions == null ? "" : descriptions));
		list.add(ValueFactory.newInteger(open ? 1 : 0));	
	}
}
