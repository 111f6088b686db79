/*
 * Sports record for a fitness session, read from a MessagePack array. The parent's fromValue runs
 * first, then this class reads indices 4 to 8: duration, energy, average heart rate, a list of
 * heart rate values and a count.
 */
package com.alvalin.protocal.model.sport;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.value.Value;

public class FitnessHistory extends SportsHistory {
	
	int duration;
	int energy;
	int aveHrm;
	List<Integer> hrmFiveRigon;
	int count;        // Fitness count
	
	public FitnessHistory() {
		hrmFiveRigon = new ArrayList<Integer>();
	}
	
	@Override
	protected void addPrintString(StringBuilder builder) {
		builder.append("duration: " + duration + ", ");
		builder.append("energy: " + energy + ", ");
		builder.append("aveHrm: " + aveHrm + ", ");
		builder.append("hrmFiveRigon: " + hrmFiveRigon + ", ");
		builder.append("count: " + count + ", ");
	}

	@Override
	boolean fromValue(Value v) {
		super.fromValue(v);
		
		duration = v.asArrayValue().get(4).asIntegerValue().asInt();
		energy = v.asArrayValue().get(5).asIntegerValue().asInt();
		aveHrm = v.asArrayValue().get(6).asIntegerValue().asInt();
		
		if(v.asArrayValue().get(7).isArrayValue()) {
			List<Value> hrms = v.asArrayValue().get(7).asArrayValue().list();
			for(Value hr : hrms) {
				hrmFiveRigon.add(hr.asIntegerValue().asInt());
			}
		}
		count = v.asArrayValue().get(8).asIntegerValue().asInt();
		return true;
	}

	public int getDuration() {
		return duration;
	}

	public int getEnergy() {
		return energy;
	}

	public int getAveHrm() {
		return aveHrm;
	}

	@Override
	public boolean hasRealtimeHeartrate() {
		return false;
	}
	
	public List<Integer> getHrmFiveRigon() {
		return hrmFiveRigon;
	}
		
}
