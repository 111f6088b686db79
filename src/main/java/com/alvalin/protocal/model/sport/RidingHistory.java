/*
 * Sports record for a ride. After the parent's fromValue, it reads indices 4 to 11 of a
 * MessagePack array as distance, duration, energy, average and fastest speed, average heart rate,
 * a heart rate list and valid duration, plus altitude at index 12 when present. addPrintString
 * adds these fields to the parent's text.
 */
package com.alvalin.protocal.model.sport;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.value.Value;

public class RidingHistory extends SportsHistory {
	
	int distance;
	int duration;
	int energy;
	int aveSpeed;
	int fastedSpeed;
	int aveHrm;
	List<Integer> hrmFiveRigon;
	int validDuration;
	int altitude;
	List<Integer> speedPerKm;
	
	public RidingHistory() {
		hrmFiveRigon = new ArrayList<Integer>();
		speedPerKm = new ArrayList<Integer>();
	}
	
	
	@Override
	protected void addPrintString(StringBuilder builder) {
		builder.append("distance: " + distance + ", ");
		builder.append("duration: " + duration + ", ");
		builder.append("energy: " + energy + ", ");
		builder.append("aveSpeed: " + aveSpeed + ", ");
		builder.append("fastedSpeed: " + fastedSpeed + ", ");
		builder.append("aveHrm: " + aveHrm + ", ");
		builder.append("hrmFiveRigon: " + hrmFiveRigon + ", ");
		builder.append("speedPerKm: " + speedPerKm + ", ");
		builder.append("validDuration: " + validDuration + ", ");
		builder.append("altitude: " + altitude + ", ");
	}

	@Override
	boolean fromValue(Value v) {
		super.fromValue(v);
		
		distance = v.asArrayValue().get(4).asIntegerValue().asInt();
		duration = v.asArrayValue().get(5).asIntegerValue().asInt();
		energy = v.asArrayValue().get(6).asIntegerValue().asInt();
		aveSpeed = v.asArrayValue().get(7).asIntegerValue().asInt();
		fastedSpeed = v.asArrayValue().get(8).asIntegerValue().asInt();
		aveHrm = v.asArrayValue().get(9).asIntegerValue().asInt();		
		// A non-array at index 10 is skipped. Otherwise its values are appended to the existing
		// list.
		if(v.asArrayValue().get(10).isArrayValue()) {
			List<Value> hrms = v.asArrayValue().get(10).asArrayValue().list();
			for(Value hr : hrms) {
				hrmFiveRigon.add(hr.asIntegerValue().asInt());
			}
		}
				
		validDuration = v.asArrayValue().get(11).asIntegerValue().asInt();
		
		// altitude is optional
		if(v.asArrayValue().size() >= 13) {
			// With only 12 elements, altitude keeps its previous value, which is 0 on a new
			// object.
			altitude = v.asArrayValue().get(12).asIntegerValue().asInt();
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

	public int getFastedSpeed() {
		return fastedSpeed;
	}

	public int getAveHrm() {
		return aveHrm;
	}
	
	public int getValidDuration() {
		return validDuration;
	}
	
	public List<Integer> getHrmFiveRigon() {
		return hrmFiveRigon;
	}	
	
	public int getAltitude() {
		return altitude;
	}


	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}
	
}
