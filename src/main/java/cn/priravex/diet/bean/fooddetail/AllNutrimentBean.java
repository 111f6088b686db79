/*
 * Data holder for one nutrient row, passed through a Parcel. writeToParcel and the Parcel
 * constructor must handle the four strings in the same order: name, value, unit, remark. A new
 * field has to go at the same position in both, or the values shift into the wrong fields on read.
 * Android uses CREATOR to rebuild single instances and arrays.
 */
package cn.priravex.diet.bean.fooddetail;

import android.os.Parcel;
import android.os.Parcelable;

/** One nutrient of a food: amount, unit and note; handed to the nutrient list as a Parcelable. */
public class AllNutrimentBean implements Parcelable {
    private String name;
    private String value;
    private String unit;
    private String remark;

    /**
     * No-argument constructor for code that builds the bean through its setters.
     */
    public AllNutrimentBean() {
    }

    /**
     * Protected, so it is reached only through CREATOR or from subclasses.
     */
    protected AllNutrimentBean(Parcel in) {
        name = in.readString();
        value = in.readString();
        unit = in.readString();
        remark = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean and newArray to size arrays of them.
     */
    public static final Creator<AllNutrimentBean> CREATOR = new Creator<AllNutrimentBean>() {
        @Override
        public AllNutrimentBean createFromParcel(Parcel in) {
            return new AllNutrimentBean(in);
        }

        @Override
        public AllNutrimentBean[] newArray(int size) {
            return new AllNutrimentBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // 0 because none of the four string fields is a file descriptor.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
