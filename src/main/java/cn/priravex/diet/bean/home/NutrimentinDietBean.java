/*
 * Serializable holder for one nutrient of the day. The eaten value, the recommended amount and the
 * unit are all kept as strings, so any arithmetic or comparison between eaten and recommended
 * needs parsing by the caller; getters and setters pass values through unchanged.
 */
package cn.priravex.diet.bean.home;

import java.io.Serializable;

/** One nutrient of the day: eaten value and recommended amount. */
public class NutrimentinDietBean implements Serializable {
    private String name;
    private String value;
    private String recommend;
    private String unit;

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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
