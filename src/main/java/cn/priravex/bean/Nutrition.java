/*
 * Holds a task record with scheme, date, profile and app fields plus a list of NutritionItemItem
 * entries, bound from JSON by Gson through the @SerializedName keys. Each item nests its own
 * content and result objects, so one parse fills the whole tree. toString walks that tree by
 * relying on each nested type's toString.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Nutrition {

    @SerializedName("clockClass")
    private String clockClass;
    /**
     * Gson fails the whole parse if the value for an int field like this is not a whole number
     * that fits an int, for example 12.5.
     */
    @SerializedName("moduleCode")
    private int moduleCode;
    @SerializedName("moduleSchemeId")
    private int moduleSchemeId;
    @SerializedName("taskDate")
    private String taskDate;
    @SerializedName("moduleSchemeName")
    private String moduleSchemeName;
    @SerializedName("profileId")
    private int profileId;
    @SerializedName("appId")
    private int appId;
    @SerializedName("completeAction")
    private String completeAction;
    @SerializedName("has")
    private boolean has;
    @SerializedName("day")
    private int day;
    /**
     * Gson builds each element of this list from a nested JSON object. The list stays null, not
     * empty, when the key is missing.
     */
    @SerializedName("nutritionItem")
    private List<NutritionItemItem> nutritionItem;


    @SerializedName("dietaryCalorie")
    private float dietaryCalorie;

    public void setClockClass(String clockClass) {
        this.clockClass = clockClass;
    }

    public String getClockClass() {
        return clockClass;
    }

    public void setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public void setModuleSchemeId(int moduleSchemeId) {
        this.moduleSchemeId = moduleSchemeId;
    }

    public int getModuleSchemeId() {
        return moduleSchemeId;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setModuleSchemeName(String moduleSchemeName) {
        this.moduleSchemeName = moduleSchemeName;
    }

    public String getModuleSchemeName() {
        return moduleSchemeName;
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

    public void setCompleteAction(String completeAction) {
        this.completeAction = completeAction;
    }

    public String getCompleteAction() {
        return completeAction;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public boolean isHas() {
        return has;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setNutritionItem(List<NutritionItemItem> nutritionItem) {
        this.nutritionItem = nutritionItem;
    }

    public List<NutritionItemItem> getNutritionItem() {
        return nutritionItem;
    }

    /**
     * Wraps every value in single quotes, numbers included, so day 3 prints as day = '3'. Null
     * strings and a null list print as 'null', and the list prints through each
     * NutritionItemItem.toString.
     */
    @Override
    public String toString() {
        return
                "Nutrition{" +
                        "clockClass = '" + clockClass + '\'' +
                        ",moduleCode = '" + moduleCode + '\'' +
                        ",moduleSchemeId = '" + moduleSchemeId + '\'' +
                        ",taskDate = '" + taskDate + '\'' +
                        ",moduleSchemeName = '" + moduleSchemeName + '\'' +
                        ",profileId = '" + profileId + '\'' +
                        ",appId = '" + appId + '\'' +
                        ",completeAction = '" + completeAction + '\'' +
                        ",has = '" + has + '\'' +
                        ",day = '" + day + '\'' +
                        ",nutritionItem = '" + nutritionItem + '\'' +
                        "}";
    }
}
