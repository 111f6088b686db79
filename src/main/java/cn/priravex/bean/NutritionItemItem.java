/*
 * Holds one item of a Nutrition record: its name, recommended time, status and ids. It also holds
 * a NutritionTaskContent and a NutritionTaskResult object, which Gson fills from nested JSON
 * objects under the keys nutritionTaskContent and nutritionTaskResult. Either nested object stays
 * null when its key is absent, so getNutritionTaskContent and getNutritionTaskResult can return
 * null.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class NutritionItemItem {

    @SerializedName("itemName")
    private String itemName;
    @SerializedName("nutritionTaskContent")
    private NutritionTaskContent nutritionTaskContent;
    @SerializedName("profileId")
    private int profileId;
    @SerializedName("appId")
    private int appId;
    @SerializedName("recommendedTime")
    private String recommendedTime;
    @SerializedName("nutritionTaskResult")
    private NutritionTaskResult nutritionTaskResult;
    /**
     * id is a long, so JSON values beyond the int range bind here, unlike profileId and appId,
     * which must fit an int.
     */
    @SerializedName("id")
    private long id;
    /**
     * taskStatus is kept as a raw int, and no mapping of its values is done here.
     */
    @SerializedName("taskStatus")
    private int taskStatus;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setNutritionTaskContent(NutritionTaskContent nutritionTaskContent) {
        this.nutritionTaskContent = nutritionTaskContent;
    }

    public NutritionTaskContent getNutritionTaskContent() {
        return nutritionTaskContent;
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

    public void setRecommendedTime(String recommendedTime) {
        this.recommendedTime = recommendedTime;
    }

    public String getRecommendedTime() {
        return recommendedTime;
    }

    public void setNutritionTaskResult(NutritionTaskResult nutritionTaskResult) {
        this.nutritionTaskResult = nutritionTaskResult;
    }

    public NutritionTaskResult getNutritionTaskResult() {
        return nutritionTaskResult;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Uses the same quoting style as Nutrition.toString. The nested objects print through their
     * own toString inside the quotes, and null ones print as 'null'.
     */
    @Override
    public String toString() {
        return
                "NutritionItemItem{" +
                        "itemName = '" + itemName + '\'' +
                        ",nutritionTaskContent = '" + nutritionTaskContent + '\'' +
                        ",profileId = '" + profileId + '\'' +
                        ",appId = '" + appId + '\'' +
                        ",recommendedTime = '" + recommendedTime + '\'' +
                        ",nutritionTaskResult = '" + nutritionTaskResult + '\'' +
                        ",id = '" + id + '\'' +
                        ",taskStatus = '" + taskStatus + '\'' +
                        "}";
    }
}
