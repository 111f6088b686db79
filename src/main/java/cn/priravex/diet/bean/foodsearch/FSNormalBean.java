/*
 * Serializable holder for one common food on the food search page: id, name, thumbnail address, a
 * usual amount with its unit name, and an energy value. Each field is read and written through a
 * plain getter and setter pair, with no checks and no derived values.
 */
package cn.priravex.diet.bean.foodsearch;

import java.io.Serializable;

/** A common food of the food search page with its usual amount. */
public class FSNormalBean implements Serializable {
    private String food_id;
    private String name;
    private String thumb_image_url;
    /**
     * Kept apart from unit_name, so any display has to pair the two itself.
     */
    private double amount;
    private String unit_name;
    private double calory;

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

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public double getCalory() {
        return calory;
    }

    public void setCalory(double calory) {
        this.calory = calory;
    }
}
