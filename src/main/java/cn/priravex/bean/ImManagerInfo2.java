/*
 * Maps a JSON object about a manager's place in a camp group onto typed fields through Gson. Each
 * @SerializedName key matches its field name, so a Java field can be renamed without changing the
 * key that is read. Gson fills the fields reflectively, and keys absent from the JSON leave the
 * Java defaults of 0 or null. Getters and setters only copy values, and toString lists all
 * eighteen fields for logs.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class ImManagerInfo2 {

    /**
     * Gson matches keys exactly and case-sensitively, so a payload that sends campgroupimname
     * leaves this field null.
     */
    @SerializedName("campGroupImName")
    private String campGroupImName;

    /**
     * Status codes are bare ints with no enum or range check, and any value Gson reads, including
     * negatives, is kept.
     */
    @SerializedName("openStatus")
    private int openStatus;

    @SerializedName("campId")
    private int campId;

    @SerializedName("updateUser")
    private String updateUser;

    @SerializedName("remark")
    private String remark;

    /**
     * Timestamps are long so that large values such as 1700000000000 fit; that number would
     * overflow an int field, whose maximum is 2147483647.
     */
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Identifiers here are int, unlike the long ids of ImManagerInfo. For an int field, Gson
     * rejects a JSON number above 2147483647 with a JsonSyntaxException rather than truncating it.
     */
    @SerializedName("healthManagerId")
    private int healthManagerId;

    /**
     * Kept as a raw string, and Gson does not parse its contents. A payload that sends this key as
     * a JSON object instead of a quoted string makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("dataJson")
    private String dataJson;

    /**
     * No ordering between startDateTime and endDateTime is enforced, so any pair of values is
     * accepted and stored.
     */
    @SerializedName("endDateTime")
    private long endDateTime;

    @SerializedName("startDateTime")
    private long startDateTime;

    @SerializedName("createTime")
    private long createTime;

    @SerializedName("identityType")
    private int identityType;

    @SerializedName("profileId")
    private int profileId;

    @SerializedName("serviceStatus")
    private int serviceStatus;

    @SerializedName("campGroupId")
    private int campGroupId;

    @SerializedName("enterpriseId")
    private int enterpriseId;

    @SerializedName("id")
    private int id;

    @SerializedName("groupManagerFlag")
    private int groupManagerFlag;

    public void setCampGroupImName(String campGroupImName){
        this.campGroupImName = campGroupImName;
    }

    public String getCampGroupImName(){
        return campGroupImName;
    }

    public void setOpenStatus(int openStatus){
        this.openStatus = openStatus;
    }

    public int getOpenStatus(){
        return openStatus;
    }

    public void setCampId(int campId){
        this.campId = campId;
    }

    public int getCampId(){
        return campId;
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

    public void setIdentityType(int identityType){
        this.identityType = identityType;
    }

    public int getIdentityType(){
        return identityType;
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

    public void setCampGroupId(int campGroupId){
        this.campGroupId = campGroupId;
    }

    public int getCampGroupId(){
        return campGroupId;
    }

    public void setEnterpriseId(int enterpriseId){
        this.enterpriseId = enterpriseId;
    }

    public int getEnterpriseId(){
        return enterpriseId;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setGroupManagerFlag(int groupManagerFlag){
        this.groupManagerFlag = groupManagerFlag;
    }

    public int getGroupManagerFlag(){
        return groupManagerFlag;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes, for example ,openStatus =
        // '1'. The output is for reading only and is not valid JSON.
        return "ImManagerInfo2{" +
                "campGroupImName = '" + campGroupImName + '\'' +
                ",openStatus = '" + openStatus + '\'' +
                ",campId = '" + campId + '\'' +
                ",updateUser = '" + updateUser + '\'' +
                ",remark = '" + remark + '\'' +
                ",updateTime = '" + updateTime + '\'' +
                ",healthManagerId = '" + healthManagerId + '\'' +
                ",dataJson = '" + dataJson + '\'' +
                ",endDateTime = '" + endDateTime + '\'' +
                ",startDateTime = '" + startDateTime + '\'' +
                ",createTime = '" + createTime + '\'' +
                ",identityType = '" + identityType + '\'' +
                ",profileId = '" + profileId + '\'' +
                ",serviceStatus = '" + serviceStatus + '\'' +
                ",campGroupId = '" + campGroupId + '\'' +
                ",enterpriseId = '" + enterpriseId + '\'' +
                ",id = '" + id + '\'' +
                ",groupManagerFlag = '" + groupManagerFlag + '\'' +
                "}";
    }
}
