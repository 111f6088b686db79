/*
 * Unit weight entry that travels between Android components as a Parcelable. writeToParcel writes
 * the id, name, gram weight and calories in that order, and the protected constructor reads them
 * back in the same order. CREATOR is the static hook Android calls to rebuild instances and typed
 * arrays. The only constructor takes a Parcel, so outside code gets instances through CREATOR.
 */
package cn.priravex.diet.bean.fooddetail;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodDetailNutriWeightBean implements Parcelable
{

    private String unit_id;
    private String unit_name;
    private double unit_g;
    private int unit_calory;

    /**
     * Reads must follow the exact order and types of writeToParcel; adding or reordering a field
     * on one side shifts every later read.
     */
    protected FoodDetailNutriWeightBean(Parcel in)
    {
        unit_id = in.readString();
        unit_name = in.readString();
        unit_g = in.readDouble();
        unit_calory = in.readInt();
    }

    public static final Creator<FoodDetailNutriWeightBean> CREATOR = new Creator<FoodDetailNutriWeightBean>()
    {
        @Override
        public FoodDetailNutriWeightBean createFromParcel(Parcel in)
        {
            return new FoodDetailNutriWeightBean(in);
        }

        @Override
        public FoodDetailNutriWeightBean[] newArray(int size)
        {
            return new FoodDetailNutriWeightBean[size];
        }
    };

    public String getUnit_id()
    {
        return unit_id;
    }

    public void setUnit_id(String unit_id)
    {
        this.unit_id = unit_id;
    }

    public String getUnit_name()
    {
        return unit_name;
    }

    public void setUnit_name(String unit_name)
    {
        this.unit_name = unit_name;
    }

    public double getUnit_g()
    {
        return unit_g;
    }

    /**
     * Takes an int that widens to the double field, so values set here are whole grams even though
     * the getter returns a double.
     */
    public void setUnit_g(int unit_g)
    {
        this.unit_g = unit_g;
    }

    public int getUnit_calory()
    {
        return unit_calory;
    }

    public void setUnit_calory(int unit_calory)
    {
        this.unit_calory = unit_calory;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(unit_id);
        dest.writeString(unit_name);
        dest.writeDouble(unit_g);
        dest.writeInt(unit_calory);
    }
}
