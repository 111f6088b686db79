/*
 * Describes one sport type as listed by the data source: a mei_degreasing value, item id, icon
 * path, name, int GPS flag and data source. SportWayAdapter shows its icon and name, and shows a
 * GPS badge when is_gps equals 1. It is Parcelable, and it writes and reads its six fields in the
 * same order.
 */
package cn.priravex.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportWayDetail implements Parcelable {


    /**
     * mei_degreasing : 100.25
     * item_id : 1
     * icon : /icon/icon01.png
     * name : 跑步
     * is_gps : 1
     * data_source : huawei_wear
     */

    private double mei_degreasing;
    private int item_id;
    /**
     * SportWayAdapter passes this string to CommonImageUtil.handleImagePath, and Picasso loads the
     * result.
     */
    private String icon;
    private String name;
    /**
     * An int, not a boolean. SportWayAdapter compares it with 1, so any other value, such as 0 or
     * 2, shows no GPS badge.
     */
    private int is_gps;
    private String data_source;

    public double getMei_degreasing() {
        return mei_degreasing;
    }

    public void setMei_degreasing(double mei_degreasing) {
        this.mei_degreasing = mei_degreasing;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_gps() {
        return is_gps;
    }

    public void setIs_gps(int is_gps) {
        this.is_gps = is_gps;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is double, int, string, string, int, string. The Parcel constructor
        // relies on this exact sequence.
        dest.writeDouble(this.mei_degreasing);
        dest.writeInt(this.item_id);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeInt(this.is_gps);
        dest.writeString(this.data_source);
    }

    @Override
    public String toString() {
        return "SportWayDetail{" +
                "mei_degreasing=" + mei_degreasing +
                ", item_id=" + item_id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", is_gps=" + is_gps +
                ", data_source='" + data_source + '\'' +
                '}';
    }

    public SportWayDetail() {
    }

    /**
     * Reads in writeToParcel's order. Changing either side alone makes later fields decode from
     * the wrong bytes, for example name would read what was written for icon.
     */
    protected SportWayDetail(Parcel in) {
        this.mei_degreasing = in.readDouble();
        this.item_id = in.readInt();
        this.icon = in.readString();
        this.name = in.readString();
        this.is_gps = in.readInt();
        this.data_source = in.readString();
    }

    /**
     * Creator here is the same nested Parcelable.Creator type used in the other beans. Android
     * uses it to rebuild instances and arrays from a Parcel.
     */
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
}
