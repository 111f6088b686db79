/*
 * Carries a sport session's summary: average speed, distance, duration, calories, start and end
 * location text, and whether GPS is needed. It implements Parcelable so an instance can go into an
 * Intent or Bundle. A Parcel is read back in sequence with no field names, so writeToParcel and
 * the Parcel constructor must handle the same fields in the same order and types.
 */
package cn.priravex.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportData implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. It passes the
     * Parcel to the protected constructor, and it builds arrays of the requested size.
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
    /**
     * 平均速度
     */
    private float avSpeed;
    /**
     * 运动距离
     */
    private float distance;
    /**
     * 运动时长
     */
    private long sportTime;
    /**
     * 消耗的卡路里
     */
    private float kcal;
    /**
     * 起点终点位置，格式为：latitude|longitude|name|latitude|longitude|name  纬度|经度|地址：纬度|经度|地址
     */
    private String location;
    /**
     * 是否是户外运动
     */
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
        // location may be null. writeString and readString carry a null through unchanged.
        dest.writeString(this.location);
        // The boolean travels as a single byte, written as 1 or 0. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isNeedGps ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets callers build an empty instance and fill it with setters, in addition to the Parcel
     * constructor.
     */
    public SportData() {
    }

    /**
     * Must read in exactly the write order: float, float, long, float, string, byte. Changing
     * either side alone shifts every later value, for example kcal would be read from the bytes
     * written for sportTime.
     */
    protected SportData(Parcel in) {
        this.avSpeed = in.readFloat();
        this.distance = in.readFloat();
        this.sportTime = in.readLong();
        this.kcal = in.readFloat();
        this.location = in.readString();
        this.isNeedGps = in.readByte() != 0;
    }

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
