/*
 * Holds the content part of a NutritionItemItem: a list of RecipesItem entries, a recommended
 * intake kept as a string, and profile and app ids. Gson binds each field under the listed keys.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NutritionTaskContent {

    @SerializedName("recipes")
    private List<RecipesItem> recipes;
    /**
     * recommendedIntake is a String, so whatever number or unit the JSON sends is kept as text and
     * not parsed here.
     */
    @SerializedName("recommendedIntake")
    private String recommendedIntake;
    @SerializedName("profileId")
    private int profileId;
    @SerializedName("appId")
    private int appId;

    public void setRecipes(List<RecipesItem> recipes) {
        this.recipes = recipes;
    }

    public List<RecipesItem> getRecipes() {
        return recipes;
    }

    public void setRecommendedIntake(String recommendedIntake) {
        this.recommendedIntake = recommendedIntake;
    }

    public String getRecommendedIntake() {
        return recommendedIntake;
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

    /**
     * recipes prints through List.toString, and so through RecipesItem.toString for each entry.
     */
    @Override
    public String toString() {
        return
                "NutritionTaskContent{" +
                        "recipes = '" + recipes + '\'' +
                        ",recommendedIntake = '" + recommendedIntake + '\'' +
                        ",profileId = '" + profileId + '\'' +
                        ",appId = '" + appId + '\'' +
                        "}";
    }
}
