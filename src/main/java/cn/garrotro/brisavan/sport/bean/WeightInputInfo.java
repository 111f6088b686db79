package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** A weight reading to upload (kg; height in cm and fat ratio in % are sent only when above 0). */
public class WeightInputInfo implements Serializable {
    private float weight;
    private float height;
    private float fat_ratio;
    private long measure_time;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getFat_ratio() {
        return fat_ratio;
    }

    public void setFat_ratio(float fat_ratio) {
        this.fat_ratio = fat_ratio;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }
}
