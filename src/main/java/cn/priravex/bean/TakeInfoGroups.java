/*
 * Groups medication reminders under one reminderTime string, with the list of TakeInfos entries
 * for that time. Gson fills both fields from the reminderTime and takeInfos keys, and takeInfos
 * stays null when the key is absent.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类描述:当前提醒服药的实体类
 */

public class TakeInfoGroups {
    @SerializedName("reminderTime")
    private String reminderTime;
    @SerializedName("takeInfos")
    private List<TakeInfos> takeInfos;

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public List<TakeInfos> getTakeInfos() {
        return takeInfos;
    }

    public void setTakeInfos(List<TakeInfos> takeInfos) {
        this.takeInfos = takeInfos;
    }
}
