/*
 * Holds a sport summary. It has a date string, total and target calories, totals for distance,
 * steps and time, basal metabolism, and the SportInfoItem records behind those totals. In the
 * Parcel it writes the scalar fields first and the item list last. The Parcel constructor reads
 * them in that same order, using SportInfoItem.CREATOR to rebuild each list element.
 */
package cn.priravex.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SportMainBean implements Parcelable {

    /**
     * date_time : 2016-10-19
     * total_calories : 444.28
     * calories_target : 444.28
     * total_distance : 444
     * total_steps : 444
     * total_time : 444
     * basal_metabolism : 444
     */

    private String date_time;
    private double total_calories;
    private double calories_target;
    private int total_distance;
    private int total_steps;
    private int total_time;
    private double basal_metabolism;
    /**
     * Declared as ArrayList, which is the type createTypedArrayList returns in the Parcel
     * constructor.
     */
    private ArrayList<SportInfoItem> sport_items;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public double getTotal_calories() {
        return total_calories;
    }

    public void setTotal_calories(double total_calories) {
        this.total_calories = total_calories;
    }

    public double getCalories_target() {
        return calories_target;
    }

    public void setCalories_target(double calories_target) {
        this.calories_target = calories_target;
    }

    public int getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(int total_distance) {
        this.total_distance = total_distance;
    }

    public int getTotal_steps() {
        return total_steps;
    }

    public void setTotal_steps(int total_steps) {
        this.total_steps = total_steps;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public double getBasal_metabolism() {
        return basal_metabolism;
    }

    public void setBasal_metabolism(double basal_metabolism) {
        this.basal_metabolism = basal_metabolism;
    }

    public ArrayList<SportInfoItem> getSport_items() {
        return sport_items;
    }

    /**
     * Stores the caller's list itself, with no copy, so later edits to that list show up here.
     */
    public void setSport_items(ArrayList<SportInfoItem> sport_items) {
        this.sport_items = sport_items;
    }


    @Override
    public String toString() {
        // Includes sport_items. SportInfoItem has no toString override, so each element prints in
        // Object's default class-and-hash form.
        return "SportMainBean{" +
                "date_time='" + date_time + '\'' +
                ", total_calories=" + total_calories +
                ", calories_target=" + calories_target +
                ", total_distance=" + total_distance +
                ", total_steps=" + total_steps +
                ", total_time=" + total_time +
                ", basal_metabolism=" + basal_metabolism +
                ", sport_items=" + sport_items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date_time);
        dest.writeDouble(this.total_calories);
        dest.writeDouble(this.calories_target);
        dest.writeInt(this.total_distance);
        dest.writeInt(this.total_steps);
        dest.writeInt(this.total_time);
        dest.writeDouble(this.basal_metabolism);
        // writeTypedList writes the item count and then each item through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.sport_items);
    }

    public SportMainBean() {
    }

    /**
     * Reads string, double, double, int, int, int, double and then the typed list, which is the
     * write order. The list must stay last because its length is variable.
     */
    protected SportMainBean(Parcel in) {
        this.date_time = in.readString();
        this.total_calories = in.readDouble();
        this.calories_target = in.readDouble();
        this.total_distance = in.readInt();
        this.total_steps = in.readInt();
        this.total_time = in.readInt();
        this.basal_metabolism = in.readDouble();
        // Needs SportInfoItem.CREATOR to construct each element from the Parcel.
        this.sport_items = in.createTypedArrayList(SportInfoItem.CREATOR);
    }

    public static final Parcelable.Creator<SportMainBean> CREATOR = new Parcelable.Creator<SportMainBean>() {
        @Override
        public SportMainBean createFromParcel(Parcel source) {
            return new SportMainBean(source);
        }

        @Override
        public SportMainBean[] newArray(int size) {
            return new SportMainBean[size];
        }
    };
}
