/*
 * Carries the data for the diet home page in one serializable object: the sex flag, totals for
 * carbohydrate, fat, protein and calories, a recommended intake figure, and two lists (nutrient
 * elements and diet entries). Callers fill it through the setters and read it back through the
 * getters, with no logic in between.
 */
package cn.priravex.diet.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, writing an instance also writes both lists, so their element types must be
 * serializable as well or serialization fails with NotSerializableException.
 */
public class HomeFoodBean implements Serializable{
    private int sex;//性别
    private double carbohydrate_total;//碳水化合物
    private double fat_total;//脂肪
    private double protein_total;//蛋白质
    private double calory_total;//卡路里
    /**
     * Both lists stay null until their setters are called, and the getters hand back the stored
     * reference itself, so a caller that edits a returned list edits this bean's data.
     */
    private List<NutrimentinDietBean> elements;//营养元素列表
    private List<DietBean> diet;//饮食列表

    //推荐摄入量
    private double recomment_intake;

    /**
     * Returns the value as set; nothing here derives it from the totals or from sex.
     */
    public double getRecomment_intake() {
        return recomment_intake;
    }

    public void setRecomment_intake(double recomment_intake) {
        this.recomment_intake = recomment_intake;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public double getCarbohydrate_total() {
        return carbohydrate_total;
    }

    public void setCarbohydrate_total(double carbohydrate_total) {
        this.carbohydrate_total = carbohydrate_total;
    }

    public double getFat_total() {
        return fat_total;
    }

    public void setFat_total(double fat_total) {
        this.fat_total = fat_total;
    }

    public double getProtein_total() {
        return protein_total;
    }

    public void setProtein_total(double protein_total) {
        this.protein_total = protein_total;
    }

    public double getCalory_total() {
        return calory_total;
    }

    public void setCalory_total(double calory_total) {
        this.calory_total = calory_total;
    }

    public List<NutrimentinDietBean> getElements() {
        return elements;
    }

    public void setElements(List<NutrimentinDietBean> elements) {
        this.elements = elements;
    }

    public List<DietBean> getDiet() {
        return diet;
    }

    public void setDiet(List<DietBean> diet) {
        this.diet = diet;
    }

    /**
     * Prints every field except recomment_intake, so that value will not appear in logs built from
     * this string.
     */
    @Override
    public String toString() {
        return "HomeFoodBean{" +
                "sex=" + sex +
                ", carbohydrate_total=" + carbohydrate_total +
                ", fat_total=" + fat_total +
                ", protein_total=" + protein_total +
                ", calory_total=" + calory_total +
                ", elements=" + elements +
                ", diet=" + diet +
                '}';
    }
}
