/*
 * Holds a sport type as a name, a GPS-support flag and an int icon value. It is Parcelable so it
 * can be passed between Android components. Both the write and the read use the order name, flag,
 * icon, with the flag stored as one byte.
 */
package cn.priravex.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportWayData implements Parcelable {

    /**
     * 运动方式名称
     */
    private String sportWay;
    /**
     * 是否支持GPS
     */
    private boolean isSupportGps;

    /**
     * 运动方式图标
     */
    private int sportWayIcon;

    public String getSportWay() {
        return sportWay;
    }

    public void setSportWay(String sportWay) {
        this.sportWay = sportWay;
    }

    public boolean isSupportGps() {
        return isSupportGps;
    }

    public void setSupportGps(boolean supportGps) {
        isSupportGps = supportGps;
    }

    public int getSportWayIcon() {
        return sportWayIcon;
    }

    /**
     * This icon is an int, unlike SportWayDetail, whose icon is a path String.
     */
    public void setSportWayIcon(int sportWayIcon) {
        this.sportWayIcon = sportWayIcon;
    }


    @Override
    public String toString() {
        return "SportWayData{" +
                "sportWay='" + sportWay + '\'' +
                ", isSupportGps=" + isSupportGps +
                ", sportWayIcon=" + sportWayIcon +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sportWay);
        // Only 1 or 0 is ever written. The reader treats any non-zero byte as true.
        dest.writeByte(this.isSupportGps ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sportWayIcon);
    }

    public SportWayData() {
    }

    /**
     * Mirrors writeToParcel's order of string, byte, int. Changing one side alone breaks the
     * values read after the change.
     */
    protected SportWayData(Parcel in) {
        this.sportWay = in.readString();
        this.isSupportGps = in.readByte() != 0;
        this.sportWayIcon = in.readInt();
    }

    public static final Parcelable.Creator<SportWayData> CREATOR = new Parcelable.Creator<SportWayData>() {
        @Override
        public SportWayData createFromParcel(Parcel source) {
            return new SportWayData(source);
        }

        @Override
        public SportWayData[] newArray(int size) {
            return new SportWayData[size];
        }
    };
}
