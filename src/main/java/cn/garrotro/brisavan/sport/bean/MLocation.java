/*
 * Holds one location fix of a session, linked to its line record by lineRecordId, with position,
 * speed, bearing, time, provider and an address, all through plain getters and setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** One location fix of a session, with the id of the line record it belongs to. */
public class MLocation implements Serializable {
    /**
     * Refers to the line record this fix belongs to; it reads as 0 if it was never set.
     */
    private long lineRecordId;
    /**
     * A double rather than a float, because a float keeps only about seven significant digits, too
     * coarse for a coordinate such as 31.2304567.
     */
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private long time;
    private String provider;
    /**
     * The field and its accessors use the spelling adress, so callers and any serialized form must
     * use that name.
     */
    private String adress;

    public long getLineRecordId() {
        return lineRecordId;
    }

    public void setLineRecordId(long lineRecordId) {
        this.lineRecordId = lineRecordId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }
}
