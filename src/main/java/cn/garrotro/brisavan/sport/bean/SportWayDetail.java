/*
 * Parcelable detail for one sport type: the mei_degreasing factor, a type number, an icon URL, a
 * type name, a GPS value kept as an int and a favourites flag. Several accessors use names that
 * differ from their fields: getIcon and setIcon reach icon_url, getName and setName reach
 * type_name, and getIs_gps and setIs_gps reach gps. writeToParcel and the protected Parcel
 * constructor share one field order, and CREATOR ties them together.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportWayDetail implements Parcelable {
    /**
     * Defaults to 3.5 for instances made with the no-arg constructor. The Parcel constructor
     * overwrites it with the value that was written, so a restored object keeps the sender's
     * factor rather than the default.
     */
    private double mei_degreasing = 3.5;
    private int type_no;
    private String icon_url;
    private String type_name;
    /**
     * gps is an int, not a boolean, so setIs_gps stores whatever value it is given without
     * reducing it to 0 or 1.
     */
    private int gps;
    private boolean favourites;

    public boolean getFavourites() {
        return favourites;
    }

    public void setFavourites(boolean favourites) {
        this.favourites = favourites;
    }

    public double getMei_degreasing() {
        return mei_degreasing;
    }

    public void setMei_degreasing(double mei_degreasing) {
        this.mei_degreasing = mei_degreasing;
    }

    public int getType_no() {
        return type_no;
    }

    public void setType_no(int type_no) {
        this.type_no = type_no;
    }

    public String getIcon() {
        return icon_url;
    }

    public void setIcon(String icon) {
        this.icon_url = icon;
    }

    public String getName() {
        return type_name;
    }

    public void setName(String name) {
        this.type_name = name;
    }

    public int getIs_gps() {
        return gps;
    }

    public void setIs_gps(int is_gps) {
        this.gps = is_gps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mei_degreasing);
        dest.writeInt(this.type_no);
        dest.writeString(this.icon_url);
        dest.writeString(this.type_name);
        dest.writeInt(this.gps);
        dest.writeByte((byte) (favourites ? 1 : 0));
    }

    public SportWayDetail() {
    }

    protected SportWayDetail(Parcel in) {
        this.mei_degreasing = in.readDouble();
        this.type_no = in.readInt();
        this.icon_url = in.readString();
        this.type_name = in.readString();
        this.gps = in.readInt();
        // The favourites byte was written as 1 or 0 and comes last, so it is read only after every
        // earlier field has been consumed in writeToParcel order.
        this.favourites = in.readByte() != 0;
    }

    public static final Creator<SportWayDetail> CREATOR = new Creator<SportWayDetail>() {
        @Override
        public SportWayDetail createFromParcel(Parcel source) {
            return new SportWayDetail(source);
        }

        @Override
        public SportWayDetail[] newArray(int size) {
            return new SportWayDetail[size];
        }
    };

    @Override
    public String toString() {
        return "SportWayDetail{" +
                "mei_degreasing=" + mei_degreasing +
                ", type_no=" + type_no +
                ", icon_url='" + icon_url + '\'' +
                ", type_name='" + type_name + '\'' +
                ", gps=" + gps +
                ", favourites='" + favourites + '\'' +
                '}';
    }
}
