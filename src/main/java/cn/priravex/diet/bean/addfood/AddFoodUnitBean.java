/*
 * Data holder for one food on the add-food screen, filled through its setters. It is Serializable
 * so it can travel in an Intent or Bundle. Its units list holds the food's serving units.
 */
package cn.priravex.diet.bean.addfood;

import java.io.Serializable;
import java.util.List;

/** A food with its units as the add-food screen shows it; calory is per 100 g. */
public class AddFoodUnitBean implements Serializable {
    private String food_id;
    private String food_name;
    private String thumb_image_url;
    /**
     * A float keeps decimals such as 52.5; a bean whose calory is never set reads 0.
     */
    private float calory;
    /**
     * Null until set. getUnits returns the stored list itself, so a caller that changes it changes
     * this bean.
     */
    private List<UnitBean> units;

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public float getCalory() {
        return calory;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public List<UnitBean> getUnits() {
        return units;
    }

    public void setUnits(List<UnitBean> units) {
        this.units = units;
    }
}
