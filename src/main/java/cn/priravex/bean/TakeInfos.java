/*
 * Holds one medication-reminder entry: drug name, dosage and unit, the person's profile id,
 * reminder time, task date, take and task status, scheme ids, plus an isHead flag. Each field maps
 * through @SerializedName to a JSON key, accessors store and return values unchanged, and toString
 * prints every field.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述:当前提醒服药的实体类
 */
public class TakeInfos {
    //是否是分组头
    @SerializedName("head")
    private boolean isHead;
    @SerializedName("appId")
    private int appId;
    //药物用量
    @SerializedName("medicineDosage")
    private String medicineDosage;
    //药物名称
    @SerializedName("medicineName")
    private String medicineName;
    //健康人员档案ID
    @SerializedName("profileId")
    private long profileId;
    //提醒用药时间
    @SerializedName("reminderTime")
    private String reminderTime;
    //历史用药记录始终为0,调用更改用药状态方法时赋值为1
    @SerializedName("takeStatus")
    private int takeStatus;
    //任务日期
    @SerializedName("taskDate")
    private String taskDate;
    //任务状态：0 未完成   1：已完成
    @SerializedName("taskStatus")
    private int taskStatus;
    //药物剂量单位
    @SerializedName("unit")
    private String unit;
    //用药任务详情id
    @SerializedName("userSchemeDetailId")
    private long userSchemeDetailId;
    //用药任务ID
    @SerializedName("userSchemeId")
    private long userSchemeId;

    /**
     * The boolean is read from the JSON key head, not isHead, so a payload that sends isHead
     * leaves it false. With the getter named isHead and the setter setHead, bean tools see a
     * property called head.
     */
    public boolean isHead() {
        return isHead;
    }

    /**
     * Assigns without this., which works because the parameter is named head and so does not
     * shadow the field isHead.
     */
    public void setHead(boolean head) {
        isHead = head;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    /**
     * reminderTime is a string here and in TakeInfoGroups. This class does not check that an
     * entry's time matches its group's.
     */
    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public int getTakeStatus() {
        return takeStatus;
    }

    /**
     * Stores the value as given. Nothing here turns it into 1, so whatever code changes the status
     * must pass that value itself.
     */
    public void setTakeStatus(int takeStatus) {
        this.takeStatus = takeStatus;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    /**
     * taskStatus and takeStatus are separate fields with similar names, and this class keeps no
     * link between them.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getUserSchemeDetailId() {
        return userSchemeDetailId;
    }

    public void setUserSchemeDetailId(long userSchemeDetailId) {
        this.userSchemeDetailId = userSchemeDetailId;
    }

    public long getUserSchemeId() {
        return userSchemeId;
    }

    public void setUserSchemeId(long userSchemeId) {
        this.userSchemeId = userSchemeId;
    }

    /**
     * Strings are quoted and print as null when missing; isHead prints as true or false.
     */
    @Override
    public String toString() {
        return "TakeInfos{" +
                "isHead=" + isHead +
                ", appId=" + appId +
                ", medicineDosage='" + medicineDosage + '\'' +
                ", medicineName='" + medicineName + '\'' +
                ", profileId=" + profileId +
                ", reminderTime='" + reminderTime + '\'' +
                ", takeStatus=" + takeStatus +
                ", taskDate='" + taskDate + '\'' +
                ", taskStatus=" + taskStatus +
                ", unit='" + unit + '\'' +
                ", userSchemeDetailId=" + userSchemeDetailId +
                ", userSchemeId=" + userSchemeId +
                '}';
    }
}
