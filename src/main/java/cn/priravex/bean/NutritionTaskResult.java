/*
 * Holds the result part of a NutritionItemItem: images and taste as string lists, a calorie value,
 * a nested Comment, a list of Recipes, free text, and clock date and time kept as strings. Gson
 * fills each field from the key in its @SerializedName, and a missing key leaves the field at its
 * default, such as null for the lists and 0 for calorie. recipesList here holds Recipes, a
 * different type from the RecipesItem used by NutritionTaskContent.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NutritionTaskResult {

    @SerializedName("images")
    private List<String> images;
    @SerializedName("nutritionSchemeItemId")
    private int nutritionSchemeItemId;
    @SerializedName("profileId")
    private int profileId;
    /**
     * calorie is a float, so Gson accepts a decimal value such as 350.5 here, while the int fields
     * below reject it.
     */
    @SerializedName("calorie")
    private float calorie;
    @SerializedName("appId")
    private int appId;
    @SerializedName("comment")
    private Comment comment;
    @SerializedName("clockinRecordId")
    private int clockinRecordId;
    @SerializedName("recordMethod")
    private int recordMethod;
    @SerializedName("taste")
    private List<String> taste;
    @SerializedName("recipesList")
    private List<Recipes> recipesList;
    @SerializedName("content")
    private String content;
    /**
     * clockDate and clockTime stay as strings, and no date parsing or format check happens in this
     * class.
     */
    @SerializedName("clockDate")
    private String clockDate;
    @SerializedName("clockTime")
    private String clockTime;

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public int getRecordMethod() {
        return recordMethod;
    }

    public void setRecordMethod(int recordMethod) {
        this.recordMethod = recordMethod;
    }

    public List<String> getTaste() {
        return taste;
    }

    public void setTaste(List<String> taste) {
        this.taste = taste;
    }

    public List<Recipes> getRecipesList() {
        return recipesList;
    }

    public void setRecipesList(List<Recipes> recipesList) {
        this.recipesList = recipesList;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public void setNutritionSchemeItemId(int nutritionSchemeItemId) {
        this.nutritionSchemeItemId = nutritionSchemeItemId;
    }

    public int getNutritionSchemeItemId() {
        return nutritionSchemeItemId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public void setClockinRecordId(int clockinRecordId) {
        this.clockinRecordId = clockinRecordId;
    }

    public int getClockinRecordId() {
        return clockinRecordId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only content, clockDate and clockTime are quoted here. The numbers, lists and comment print
     * bare through their own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "NutritionTaskResult{" +
                "images=" + images +
                ", nutritionSchemeItemId=" + nutritionSchemeItemId +
                ", profileId=" + profileId +
                ", calorie=" + calorie +
                ", appId=" + appId +
                ", comment=" + comment +
                ", clockinRecordId=" + clockinRecordId +
                ", recordMethod=" + recordMethod +
                ", taste=" + taste +
                ", recipesList=" + recipesList +
                ", content='" + content + '\'' +
                ", clockDate='" + clockDate + '\'' +
                ", clockTime='" + clockTime + '\'' +
                '}';
    }
}
