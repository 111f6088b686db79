/*
 * Sports record for a free training session. After the parent's fromValue, it reads indices 4 to 7
 * of the MessagePack array as duration, energy, average heart rate and a list of heart rate
 * values.
 */
package com.alvalin.protocal.model.sport;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.value.Value;

public class FreeTrainningHistory extends SportsHistory {
	
	int duration;
	int energy;
	int aveHrm;
	List<Integer> hrmFiveRigon;
	
	public FreeTrainningHistory() {
		hrmFiveRigon = new ArrayList<Integer>();
	}
	
	@Override
	protected void addPrintString(StringBuilder builder) {
		builder.append("duration: " + duration + ", ");
		builder.append("energy: " + energy + ", ");
		builder.append("aveHrm: " + aveHrm + ", ");
		builder.append("hrmFiveRigon: " + hrmFiveRigon + ", ");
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
	
	public List<Integer> getHrmFiveRigon() {
		return hrmFiveRigon;
	}	
}
