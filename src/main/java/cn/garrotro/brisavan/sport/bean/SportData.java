/*
 * Parcelable summary of one sport session: average speed, distance, elapsed sport time, calories,
 * a location string and a GPS flag. Besides the plain getters and setters, writeToParcel flattens
 * the six fields into an Android Parcel. The protected Parcel constructor, reached through
 * CREATOR, reads them back in exactly the same order to rebuild the object.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportData implements Parcelable {
    
    private float avSpeed;
    private float distance;
    private long sportTime;
    private float kcal;
    private String location;
    private boolean isNeedGps;

    public float getAvSpeed() {
        return avSpeed;
    }

    public void setAvSpeed(float avSpeed) {
        this.avSpeed = avSpeed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getSportTime() {
        return sportTime;
    }

    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    public float getKcal() {
        return kcal;
    }

    public void setKcal(float kcal) {
        this.kcal = kcal;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isNeedGps() {
        return isNeedGps;
    }

    public void setNeedGps(boolean needGps) {
        isNeedGps = needGps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.avSpeed);
        dest.writeFloat(this.distance);
        dest.writeLong(this.sportTime);
        dest.writeFloat(this.kcal);
        dest.writeString(this.location);
        dest.writeByte(this.isNeedGps ? (byte) 1 : (byte) 0);
    }

    public SportData() {
    }

    protected SportData(Parcel in) {
        this.avSpeed = in.readFloat();
        this.distance = in.readFloat();
        this.sportTime = in.readLong();
        this.kcal = in.readFloat();
        this.location = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written in writeToParcel restores the
        // original flag.
        this.isNeedGps = in.readByte() != 0;
    }

    /**
     * CREATOR is the static factory the platform uses to rebuild a SportData from a Parcel and to
     * allocate arrays of it.
     */
    public static final Creator<SportData> CREATOR = new Creator<SportData>() {
        @Override
        public SportData createFromParcel(Parcel source) {
            return new SportData(source);
        }

        @Override
        public SportData[] newArray(int size) {
            return new SportData[size];
        }
    };

    @Override
    public String toString() {
        return "SportData{" +
                "avSpeed=" + avSpeed +
                ", distance=" + distance +
                ", sportTime=" + sportTime +
                ", kcal=" + kcal +
                ", location='" + location + '\'' +
                ", isNeedGps=" + isNeedGps +
                '}';
    }
}
