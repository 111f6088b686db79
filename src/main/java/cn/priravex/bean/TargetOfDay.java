/*
 * Carries one day's target values for a plan, mapped by Gson. Each field's @SerializedName matches
 * its own name, so the JSON keys are fixed by the annotations, and renaming a field alone leaves
 * the wire format unchanged. XTPlanInfoBean holds an instance under the key targetOfDay and prints
 * it through this toString.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class TargetOfDay {

    @SerializedName("day")
    private int day;
    @SerializedName("dietaryCalorie")
    private float dietaryCalorie;
    @SerializedName("has")
    private boolean has;
    @SerializedName("sleep")
    private int sleep;
    @SerializedName("sportConsumption")
    private int sportConsumption;
    @SerializedName("weight")
    private int weight;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getDietaryCalorie() {
        return dietaryCalorie;
    }

    public void setDietaryCalorie(float dietaryCalorie) {
        this.dietaryCalorie = dietaryCalorie;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getSportConsumption() {
        return sportConsumption;
    }

    public void setSportConsumption(int sportConsumption) {
        this.sportConsumption = sportConsumption;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order; dietaryCalorie is a float and prints with a
        // decimal point, so 1800 shows as 1800.0.
        return "TargetOfDay{" +
                "day=" + day +
                ", dietaryCalorie=" + dietaryCalorie +
                ", has=" + has +
                ", sleep=" + sleep +
                ", sportConsumption=" + sportConsumption +
                ", weight=" + weight +
                '}';
    }
}
