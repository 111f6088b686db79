/*
 * Sports record for a run. After the parent's fromValue, it reads indices 4 to 11 of a MessagePack
 * array as distance, duration, energy, average speed, total steps, average heart rate, a heart
 * rate list and a per-kilometre speed list, plus altitude at index 12 when present. The setters
 * let callers build or change a record without an array.
 */
package com.alvalin.protocal.model.sport;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.value.Value;

public class RunningHistory extends SportsHistory {
	
	int distance;
	int duration;
	int energy;
	int aveSpeed;
	int totalSteps;
	int aveHrm;
	List<Integer> hrmFiveRigon;
	List<Integer> speedPerKm;
	int altitude;

	public RunningHistory() {
		hrmFiveRigon = new ArrayList<Integer>();
		speedPerKm = new ArrayList<Integer>();
	}

	@Override
	protected void addPrintString(StringBuilder builder) {
		builder.append("distance: " + distance + ", ");
		builder.append("duration: " + duration + ", ");
		builder.append("energy: " + energy + ", ");
		builder.append("aveSpeed: " + aveSpeed + ", ");
		builder.append("totalSteps: " + totalSteps + ", ");
		builder.append("aveHrm: " + aveHrm + ", ");
		builder.append("hrmFiveRigon: " + hrmFiveRigon + ", ");
		builder.append("speedPerKm: " + speedPerKm + ", ");
		builder.append("altitude: " + altitude + ", ");
	}

	@Override
	boolean fromValue(Value v) {
		super.fromValue(v);

		distance = v.asArrayValue().get(4).asIntegerValue().asInt();
		duration = v.asArrayValue().get(5).asIntegerValue().asInt();
		energy = v.asArrayValue().get(6).asIntegerValue().asInt();
		aveSpeed = v.asArrayValue().get(7).asIntegerValue().asInt();
		totalSteps = v.asArrayValue().get(8).asIntegerValue().asInt();
		aveHrm = v.asArrayValue().get(9).asIntegerValue().asInt();
		if (v.asArrayValue().get(10).isArrayValue()) {
			List<Value> hrms = v.asArrayValue().get(10).asArrayValue().list();
			for (Value hr : hrms) {
				hrmFiveRigon.add(hr.asIntegerValue().asInt());
			}
		}
		// A non-array at index 11 leaves speedPerKm as it was. Otherwise each integer is added in
		// order, so entry 0 belongs to the first kilometre slot of the array.
		if (v.asArrayValue().get(11).isArrayValue()) {
			List<Value> speeds = v.asArrayValue().get(11).asArrayValue().list();
			for (Value sp : speeds) {
				speedPerKm.add(sp.asIntegerValue().asInt());
			}
		}
		// altitude is optional
		if(v.asArrayValue().size() >= 13) {
			// With a 12-element array, altitude keeps its previous value, which is 0 on a new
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

	public int getTotalSteps() {
		return totalSteps;
	}

	public int getAveHrm() {
		return aveHrm;
	}

	public List<Integer> getHrmFiveRigon() {
		return hrmFiveRigon;
	}

	public List<Integer> getSpeedPerKm() {
		return speedPerKm;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setAveSpeed(int aveSpeed) {
		this.aveSpeed = aveSpeed;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public void setAveHrm(int aveHrm) {
		this.aveHrm = aveHrm;
	}

	public void setHrmFiveRigon(List<Integer> hrmFiveRigon) {
		// Replaces the list instance, so a later fromValue appends into the list passed here, and
		// a null list would make that append throw.
		this.hrmFiveRigon = hrmFiveRigon;
	}

	public void setSpeedPerKm(List<Integer> speedPerKm) {
		// Same as the heart rate setter: fromValue later appends into this list, so it must not be
		// null at that point.
		this.speedPerKm = speedPerKm;
	}

	public int getAltitude() {
		return altitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

}
