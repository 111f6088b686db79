/*
 * Parcelable daily sport summary holding a date-time string, totals for calories, distance, steps
 * and time, a calorie target, basal metabolism and an ArrayList of SportInfoItem entries.
 * writeToParcel writes the scalar fields first and then the list as a typed list. The protected
 * Parcel constructor, reached through CREATOR, reads them back in the same order and hands each
 * list element to SportInfoItem.CREATOR.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SportMainBean implements Parcelable {

    private String date_time;   //时间
    private double total_calories;  //总消耗的卡路里
    private double calories_target; //目标消耗的卡路里
    private int total_distance;  //总运动距离
    private int total_steps;  //总步数
    private int total_time; //总时长
    private double basal_metabolism;  // 基础代谢

    /**
     * Held by reference, and getSport_items returns that same list, so edits made through it
     * change this object and what a later writeToParcel sends.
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

    public void setSport_items(ArrayList<SportInfoItem> sport_items) {
        this.sport_items = sport_items;
    }

    @Override
    public String toString() {
        // sport_items is appended through the list's own toString. SportInfoItem defines no
        // toString, so each element prints in the default Object form.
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
        dest.writeTypedList(this.sport_items);
    }

    public SportMainBean() {
    }

    protected SportMainBean(Parcel in) {
        this.date_time = in.readString();
        this.total_calories = in.readDouble();
        this.calories_target = in.readDouble();
        this.total_distance = in.readInt();
        this.total_steps = in.readInt();
        this.total_time = in.readInt();
        this.basal_metabolism = in.readDouble();
        // createTypedArrayList pairs with writeTypedList and builds each element through
        // SportInfoItem.CREATOR, so SportInfoItem's own field order also governs this read.
        this.sport_items = in.createTypedArrayList(SportInfoItem.CREATOR);
    }

    public static final Creator<SportMainBean> CREATOR = new Creator<SportMainBean>() {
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
