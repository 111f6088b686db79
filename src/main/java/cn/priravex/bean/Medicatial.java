/*
 * Maps a medication module's JSON onto Gson-bound fields: module code, scheme id and name, has
 * flag, day number and module status. It also holds two nested lists, take-info groups and
 * reminder entries. The reminderInfos key is bound to a field named item, so getItem and setItem
 * read and write the list that the payload calls reminderInfos.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Medicatial {

    @SerializedName("takeInfoGroups")
    private List<TakeInfoGroups> takeInfoGroups;


    @SerializedName("moduleStatus")
    private int moduleStatus;

    @SerializedName("reminderInfos")
    private List<MedicatialReminderInfos> item;


    @SerializedName("moduleCode")
    private int moduleCode;

    /**
     * Held as long, whereas Knowledge declares moduleSchemeId as int. A value above 2147483647
     * binds here but would not bind there.
     */
    @SerializedName("moduleSchemeId")
    private long moduleSchemeId;

    @SerializedName("moduleSchemeName")
    private String moduleSchemeName;

    @SerializedName("has")
    private boolean has;

    @SerializedName("day")
    private int day;

    public int getModuleStatus() {
        return moduleStatus;
    }

    public void setModuleStatus(int moduleStatus) {
        this.moduleStatus = moduleStatus;
    }

    public List<TakeInfoGroups> getTakeInfoGroups() {
        return takeInfoGroups;
    }

    public void setTakeInfoGroups(List<TakeInfoGroups> takeInfoGroups) {
        this.takeInfoGroups = takeInfoGroups;
    }

    public void setItem(List<MedicatialReminderInfos> item) {
        this.item = item;
    }

    public List<MedicatialReminderInfos> getItem() {
        return item;
    }

    public void setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public void setModuleSchemeId(long moduleSchemeId) {
        this.moduleSchemeId = moduleSchemeId;
    }

    public long getModuleSchemeId() {
        return moduleSchemeId;
    }

    public void setModuleSchemeName(String moduleSchemeName) {
        this.moduleSchemeName = moduleSchemeName;
    }

    public String getModuleSchemeName() {
        return moduleSchemeName;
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

    @Override
    public String toString() {
        // The output starts with item, the reminder list, and prints it through List.toString,
        // which calls each element's toString.
        return "Medicatial{" +
                "item = '" + item + '\'' +
                ",moduleCode = '" + moduleCode + '\'' +
                ",moduleSchemeId = '" + moduleSchemeId + '\'' +
                ",moduleSchemeName = '" + moduleSchemeName + '\'' +
                ",has = '" + has + '\'' +
                ",day = '" + day + '\'' +
                "}";
    }
}
