/*
 * Holds latitude, longitude and altitude, and can fill itself from a MessagePack array.
 */
package com.alvalin.protocal.model.gps;

import org.msgpack.value.Value;

public class GpsInfo {
	double latitude,longitude,altitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Returns false and leaves the fields untouched unless v is an array with at least two
	 * elements. The elements must be float values, otherwise asFloatValue throws. Altitude is read
	 * only when a third element exists, so with two elements it keeps its earlier value.
	 */
	public boolean fromValue(Value v) {
		if(!v.isArrayValue() || v.asArrayValue().size() < 2) {
			return false;
		}
		latitude = v.asArrayValue().get(0).asFloatValue().toDouble();
		longitude = v.asArrayValue().get(1).asFloatValue().toDouble();
		if(v.asArrayValue().size() > 2) {
			altitude =  v.asArrayValue().get(2).asFloatValue().toDouble();
		}
		return true;
	}	
	
	@Override
	public String toString() {
		String string = "";
		string += "latitude " + latitude + ",";
		string += "longitude " + longitude + ",";
		string += "altitude " + altitude;
		return string;
	}
	
}
