/*
 * Carries one service record bound from JSON through Gson: ids for the record, profile and health
 * manager, int status and type codes, a day number, long timestamps, remarks, IM identifiers for
 * the health manager and camp group, and a raw dataJson string. Every method only reads or writes
 * one field, apart from toString, which prints all eighteen.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class RecordListItem {
    /**
     * Each SerializedName key matches its field name, so a field can be renamed without changing
     * the JSON key it binds.
     */
    @SerializedName("serviceType")
    private int serviceType;
    @SerializedName("healthRemark")
    private String healthRemark;
    @SerializedName("updateUser")
    private String updateUser;
    @SerializedName("remark")
    private String remark;
    /**
     * Times are longs; this class fixes no unit or time zone and never compares them.
     */
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("healthManagerId")
    private int healthManagerId;
    @SerializedName("healthManagerImAccount")
    private String healthManagerImAccount;
    /**
     * Kept as raw text: its contents are not bound to objects here, so a reader must parse it
     * separately.
     */
    @SerializedName("dataJson")
    private String dataJson;
    /**
     * No check that endDateTime falls after startDateTime.
     */
    @SerializedName("endDateTime")
    private long endDateTime;
    @SerializedName("startDateTime")
    private long startDateTime;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("profileId")
    private int profileId;
    @SerializedName("serviceStatus")
    private int serviceStatus;
    /**
     * An int day counter; nothing here ties it to startDateTime.
     */
    @SerializedName("serviceDayNo")
    private int serviceDayNo;
    @SerializedName("id")
    private int id;
    /**
     * A long, unlike the int ids, so group ids beyond int range still fit.
     */
    @SerializedName("campGroupId")
    private long campGroupId;
    @SerializedName("campGroupImName")
    private String campGroupImName;
    /**
     * openStatus, serviceStatus and serviceType are bare int codes whose values this class does
     * not define.
     */
    @SerializedName("openStatus")
    private int openStatus;

    public long getCampGroupId() {
        return campGroupId;
    }

    public String getHealthManagerImAccount() {
        return healthManagerImAccount;
    }

    public void setHealthManagerImAccount(String healthManagerImAccount) {
        this.healthManagerImAccount = healthManagerImAccount;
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

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setServiceType(int serviceType){
        this.serviceType = serviceType;
    }

    public int getServiceType(){
        return serviceType;
    }

    public void setHealthRemark(String healthRemark){
        this.healthRemark = healthRemark;
    }

    public String getHealthRemark(){
        return healthRemark;
    }

    public void setUpdateUser(String updateUser){
        this.updateUser = updateUser;
    }

    public String getUpdateUser(){
        return updateUser;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public String getRemark(){
        return remark;
    }

    public void setUpdateTime(long updateTime){
        this.updateTime = updateTime;
    }

    public long getUpdateTime(){
        return updateTime;
    }

    public void setHealthManagerId(int healthManagerId){
        this.healthManagerId = healthManagerId;
    }

    public int getHealthManagerId(){
        return healthManagerId;
    }

    public void setDataJson(String dataJson){
        this.dataJson = dataJson;
    }

    public String getDataJson(){
        return dataJson;
    }

    public void setEndDateTime(long endDateTime){
        this.endDateTime = endDateTime;
    }

    public long getEndDateTime(){
        return endDateTime;
    }

    public void setStartDateTime(long startDateTime){
        this.startDateTime = startDateTime;
    }

    public long getStartDateTime(){
        return startDateTime;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public long getCreateTime(){
        return createTime;
    }

    public void setProfileId(int profileId){
        this.profileId = profileId;
    }

    public int getProfileId(){
        return profileId;
    }

    public void setServiceStatus(int serviceStatus){
        this.serviceStatus = serviceStatus;
    }

    public int getServiceStatus(){
        return serviceStatus;
    }

    public void setServiceDayNo(int serviceDayNo){
        this.serviceDayNo = serviceDayNo;
    }

    public int getServiceDayNo(){
        return serviceDayNo;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    @Override
    public String toString() {
        // Numbers print bare and strings in single quotes; a null string prints as 'null', so the
        // output can't tell a null from that literal text.
        return "RecordListItem{" +
                "serviceType=" + serviceType +
                ", healthRemark='" + healthRemark + '\'' +
                ", updateUser='" + updateUser + '\'' +
                ", remark='" + remark + '\'' +
                ", updateTime=" + updateTime +
                ", healthManagerId=" + healthManagerId +
                ", healthManagerImAccount='" + healthManagerImAccount + '\'' +
                ", dataJson='" + dataJson + '\'' +
                ", endDateTime=" + endDateTime +
                ", startDateTime=" + startDateTime +
                ", createTime=" + createTime +
                ", profileId=" + profileId +
                ", serviceStatus=" + serviceStatus +
                ", serviceDayNo=" + serviceDayNo +
                ", id=" + id +
                ", campGroupId=" + campGroupId +
                ", campGroupImName='" + campGroupImName + '\'' +
                ", openStatus=" + openStatus +
                '}';
    }
}
