/*
 * Holds one conversation entry mapped from JSON by Gson: the chat's identity and type, the user
 * and health manager accounts, an optional camp group, and service period and progress values. It
 * implements Serializable directly, so the whole object can pass through Java serialization with
 * every field included, since none is transient. Accessors only store and return values; no field
 * is derived from another.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImConversationListInfo implements Serializable {

    /**
     * id is a long, unlike the int id in HealthManagerInfo, so values above 2147483647 parse here.
     */
    @SerializedName("id")
    private long id;
    /**
     * chatType is a raw int code; nothing here maps it to kinds of chat or decides which of the
     * other fields apply.
     */
    @SerializedName("chatType")
    private int chatType;
    @SerializedName("name")
    private String name;
    @SerializedName("faceUrl")
    private String faceUrl;
    @SerializedName("introduction")
    private String introduction;
    /**
     * profileId is a long here while Clickin keeps its profileId as an int, so a value over the
     * int range fits only in this class.
     */
    @SerializedName("profileId")
    private long profileId;
    @SerializedName("userImAccount")
    private String userImAccount;
    /**
     * healthManagerId is a String; Gson reads a numeric JSON value into it as its text.
     */
    @SerializedName("healthManagerId")
    private String healthManagerId;
    @SerializedName("healthManagerImAccount")
    private String healthManagerImAccount;
    /**
     * mgrIdentityType and userGroupIdentityType are int codes with no meaning attached in this
     * class.
     */
    @SerializedName("mgrIdentityType")
    private int mgrIdentityType;
    /**
     * campGroupId stays 0 and campGroupImName null when the JSON carries no group, since
     * primitives and references keep their defaults.
     */
    @SerializedName("campGroupId")
    private long campGroupId;
    @SerializedName("campGroupImName")
    private String campGroupImName;
    @SerializedName("userGroupIdentityType")
    private int userGroupIdentityType;
    @SerializedName("serviceType")
    private int serviceType;
    /**
     * Start and end are longs stored as sent; nothing checks that end comes after start.
     */
    @SerializedName("startDateTime")
    private long startDateTime;
    @SerializedName("endDateTime")
    private long endDateTime;
    /**
     * serviceStatus is an int code; this class does not tie it to the dates.
     */
    @SerializedName("serviceStatus")
    private int serviceStatus;
    /**
     * totalServiceDay and currentDay are stored, not derived from the date range, so they can
     * disagree with it.
     */
    @SerializedName("totalServiceDay")
    private int totalServiceDay;
    @SerializedName("currentDay")
    private int currentDay;
    @SerializedName("createTime")
    private long createTime;
    /**
     * msg is a plain String; toString prints it without quotes, unlike the other strings.
     */
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public String getUserImAccount() {
        return userImAccount;
    }

    public void setUserImAccount(String userImAccount) {
        this.userImAccount = userImAccount;
    }

    public String getHealthManagerId() {
        return healthManagerId;
    }

    public void setHealthManagerId(String healthManagerId) {
        this.healthManagerId = healthManagerId;
    }

    public String getHealthManagerImAccount() {
        return healthManagerImAccount;
    }

    public void setHealthManagerImAccount(String healthManagerImAccount) {
        this.healthManagerImAccount = healthManagerImAccount;
    }

    public int getMgrIdentityType() {
        return mgrIdentityType;
    }

    public void setMgrIdentityType(int mgrIdentityType) {
        this.mgrIdentityType = mgrIdentityType;
    }

    public long getCampGroupId() {
        return campGroupId;
    }

    public void setCampGroupId(long campGroupId) {
        this.campGroupId = campGroupId;
    }

    public String getCampGroupImName() {
        return campGroupImName;
    }

    public void setCampGroupImName(String campGroupImName) {
        this.campGroupImName = campGroupImName;
    }

    public int getUserGroupIdentityType() {
        return userGroupIdentityType;
    }

    public void setUserGroupIdentityType(int userGroupIdentityType) {
        this.userGroupIdentityType = userGroupIdentityType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getTotalServiceDay() {
        return totalServiceDay;
    }

    public void setTotalServiceDay(int totalServiceDay) {
        this.totalServiceDay = totalServiceDay;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The label printed is ImHistoryConversationListInfo, not this class's name, so log searches
     * must use that prefix.
     */
    @Override
    public String toString() {
        return "ImHistoryConversationListInfo{" +
                "id=" + id +
                ", chatType=" + chatType +
                ", name='" + name + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", introduction='" + introduction + '\'' +
                ", profileId=" + profileId +
                ", userImAccount='" + userImAccount + '\'' +
                ", healthManagerId='" + healthManagerId + '\'' +
                ", healthManagerImAccount='" + healthManagerImAccount + '\'' +
                ", mgrIdentityType=" + mgrIdentityType +
                ", campGroupId=" + campGroupId +
                ", campGroupImName='" + campGroupImName + '\'' +
                ", userGroupIdentityType=" + userGroupIdentityType +
                ", serviceType=" + serviceType +
                ", startDateTime=" + startDateTime +
                ", endDateTime=" + endDateTime +
                ", serviceStatus=" + serviceStatus +
                ", totalServiceDay=" + totalServiceDay +
                ", currentDay=" + currentDay +
                ", createTime=" + createTime +
                ", msg=" + msg +
                '}';
    }
}
