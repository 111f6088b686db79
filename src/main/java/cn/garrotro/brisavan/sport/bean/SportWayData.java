/*
 * Parcelable choice of a sport way, made of a name string, a GPS support flag and an int icon
 * value. writeToParcel writes them as String, byte and int. The protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportWayData implements Parcelable {

    private String sportWay;
    private boolean isSupportGps;
    /**
     * sportWayIcon is a plain int that passes through unchanged, with no check on its value.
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
        dest.writeByte(this.isSupportGps ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sportWayIcon);
    }

    public SportWayData() {
    }

    protected SportWayData(Parcel in) {
        this.sportWay = in.readString();
        // The flag was written as 1 or 0, and any nonzero byte reads as true. The string-byte-int
        // order must stay fixed on both sides for the icon int to be read from the right place.
        this.isSupportGps = in.readByte() != 0;
        this.sportWayIcon = in.readInt();
    }

    public static final Creator<SportWayData> CREATOR = new Creator<SportWayData>() {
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
