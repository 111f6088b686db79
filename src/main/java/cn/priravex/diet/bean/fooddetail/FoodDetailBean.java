/*
 * Data holder for a food's detail, passed between screens as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same thirteen fields in the same order. units goes last as a typed
 * list, which relies on FoodDetailNutriWeightBean's CREATOR. remark_carbohydrate is a double while
 * remark_fat and remark_protein are ints, and each read matches its write; reading any field with
 * a different type would misalign every field after it.
 */
package cn.priravex.diet.bean.fooddetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A food's detail per 100 g: energy, the three macronutrients (g), their ratings (remark_*), the traffic light (0 grey, 1 green, 2 yellow, 3 red) and its units. */
public class FoodDetailBean implements Parcelable {
    private String food_id;
    private String name;
    private String appraise;
    private String large_image_url;
    /**
     * A bean whose light is never set reads 0, which the class note treats as grey.
     */
    private int light;
    private double calory;
    private double carbohydrate;
    private double fat;
    private double protein;
    private double remark_carbohydrate;
    private int remark_fat;
    private int remark_protein;
    private List<FoodDetailNutriWeightBean> units;

    public FoodDetailBean() {
    }

    /** Handed to the detail screen as a Parcelable (its units are Parcelable): read in writeToParcel's order. */
    protected FoodDetailBean(Parcel in) {
        food_id = in.readString();
        name = in.readString();
        appraise = in.readString();
        large_image_url = in.readString();
        light = in.readInt();
        calory = in.readDouble();
        carbohydrate = in.readDouble();
        fat = in.readDouble();
        protein = in.readDouble();
        // Read as a double to match its write; the two remarks after it are ints.
        remark_carbohydrate = in.readDouble();
        remark_fat = in.readInt();
        remark_protein = in.readInt();
        // If writeTypedList wrote a null list, createTypedArrayList returns null, so a bean
        // parcelled without units comes back with null units.
        units = in.createTypedArrayList(FoodDetailNutriWeightBean.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild a bean and newArray to size arrays of them.
     */
    public static final Creator<FoodDetailBean> CREATOR = new Creator<FoodDetailBean>() {
        @Override
        public FoodDetailBean createFromParcel(Parcel in) {
            return new FoodDetailBean(in);
        }

        @Override
        public FoodDetailBean[] newArray(int size) {
            return new FoodDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field, including the units list, holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(food_id);
        dest.writeString(name);
        dest.writeString(appraise);
        dest.writeString(large_image_url);
        dest.writeInt(light);
        dest.writeDouble(calory);
        dest.writeDouble(carbohydrate);
        dest.writeDouble(fat);
        dest.writeDouble(protein);
        // Must keep the same position and type as the read in the constructor.
        dest.writeDouble(remark_carbohydrate);
        dest.writeInt(remark_fat);
        dest.writeInt(remark_protein);
        // Writes a count, then each unit through its own writeToParcel; a null list is written as
        // a marker that the reader turns back into null.
        dest.writeTypedList(units);
    }

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public String getLarge_image_url() {
        return large_image_url;
    }

    public void setLarge_image_url(String large_image_url) {
        this.large_image_url = large_image_url;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public double getCalory() {
        return calory;
    }

    public void setCalory(double calory) {
        this.calory = calory;
    }

    public double getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(double carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getRemark_carbohydrate() {
        return remark_carbohydrate;
    }

    public void setRemark_carbohydrate(double remark_carbohydrate) {
        this.remark_carbohydrate = remark_carbohydrate;
    }

    public int getRemark_fat() {
        return remark_fat;
    }

    public void setRemark_fat(int remark_fat) {
        this.remark_fat = remark_fat;
    }

    public int getRemark_protein() {
        return remark_protein;
    }

    public void setRemark_protein(int remark_protein) {
        this.remark_protein = remark_protein;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it show in this bean.
     */
    public List<FoodDetailNutriWeightBean> getUnits() {
        return units;
    }

    public void setUnits(List<FoodDetailNutriWeightBean> units) {
        this.units = units;
    }
}
