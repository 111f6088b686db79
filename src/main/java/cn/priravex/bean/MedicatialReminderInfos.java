/*
 * Represents one medication reminder as bound by Gson. It holds the medicine name, dosage and
 * unit, a start date, an interval in days, an openReminder code, a task status, the owning ids and
 * a list of reminder times. Fields are plain storage: no method validates, converts or derives
 * anything. Callers interpret the codes and work out any schedule themselves.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicatialReminderInfos {

    /**
     * Stored as sent, and zero or negative values are not rejected here.
     */
    @SerializedName("intervalDays")
    private int intervalDays;

    @SerializedName("openReminder")
    private int openReminder;

    /**
     * Kept as the raw string from the payload. No date format is parsed or checked, so an
     * unparseable value is stored unchanged.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("taskStatus")
    private int taskStatus;

    @SerializedName("unit")
    private String unit;

    @SerializedName("profileId")
    private int profileId;

    @SerializedName("appId")
    private int appId;

    /**
     * The scheme and entry ids are long, while profileId and appId above are int. Gson throws a
     * JsonSyntaxException if a JSON number exceeds the int range for those two.
     */
    @SerializedName("userSchemeDetailId")
    private long userSchemeDetailId;

    @SerializedName("moduleSchemeId")
    private long moduleSchemeId;

    @SerializedName("id")
    private long id;

    /**
     * This is null if the payload omits reminderTime, and each element binds to a
     * ReminderTimeItem.
     */
    @SerializedName("reminderTime")
    private List<ReminderTimeItem> reminderTime;

    @SerializedName("medicineDosage")
    private String medicineDosage;

    @SerializedName("medicineName")
    private String medicineName;

    @SerializedName("userSchemeId")
    private long userSchemeId;

    public int getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public int getOpenReminder() {
        return openReminder;
    }

    public void setOpenReminder(int openReminder) {
        this.openReminder = openReminder;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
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

    public void setUserSchemeDetailId(long userSchemeDetailId) {
        this.userSchemeDetailId = userSchemeDetailId;
    }

    public long getUserSchemeDetailId() {
        return userSchemeDetailId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getReminderTime.
     */
    public void setReminderTime(List<ReminderTimeItem> reminderTime) {
        this.reminderTime = reminderTime;
    }

    public long getModuleSchemeId() {
        return moduleSchemeId;
    }

    public void setModuleSchemeId(long moduleSchemeId) {
        this.moduleSchemeId = moduleSchemeId;
    }

    public List<ReminderTimeItem> getReminderTime() {
        return reminderTime;
    }

    public void setMedicineDosage(String medicineDosage) {
        this.medicineDosage = medicineDosage;
    }

    public String getMedicineDosage() {
        return medicineDosage;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setUserSchemeId(long userSchemeId) {
        this.userSchemeId = userSchemeId;
    }

    public long getUserSchemeId() {
        return userSchemeId;
    }

    @Override
    public String toString() {
        // Strings are single-quoted and numbers printed bare, for example unit='mg', profileId=3,
        // and reminderTime is rendered through List.toString.
        return "ItemItem{" +
                "unit='" + unit + '\'' +
                ", profileId=" + profileId +
                ", appId=" + appId +
                ", userSchemeDetailId=" + userSchemeDetailId +
                ", moduleSchemeId=" + moduleSchemeId +
                ", id=" + id +
                ", reminderTime=" + reminderTime +
                ", medicineDosage='" + medicineDosage + '\'' +
                ", medicineName='" + medicineName + '\'' +
                ", userSchemeId=" + userSchemeId +
                ", taskStatus=" + taskStatus +
                '}';
    }
}
