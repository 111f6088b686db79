package cn.priravex.diet.bean.fooddetail;

import java.io.Serializable;
import java.util.List;

/** A food's detail per 100 g: energy, the three macronutrients (g), their ratings (remark_*), the traffic light (0 grey, 1 green, 2 yellow, 3 red) and its units. */
public class FoodDetailBean implements Serializable {
    private String food_id;
    private String name;
    private String appraise;
    private String large_image_url;
    private int light;
    private double calory;
    private double carbohydrate;
    private double fat;
    private double protein;
    private double remark_carbohydrate;
    private int remark_fat;
    private int remark_protein;
    private List<FoodDetailNutriWeightBean> units;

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

    public List<FoodDetailNutriWeightBean> getUnits() {
        return units;
    }

    public void setUnits(List<FoodDetailNutriWeightBean> units) {
        this.units = units;
    }
}
