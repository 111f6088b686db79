/*
 * Records one user's step count for one date, with Gson binding each field through @SerializedName
 * to a key of the same name.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class UserStep {

    //行为日期
    @SerializedName("dateTime")
    private String dateTime;
    //用户id
    @SerializedName("profileId")
    private int profileId;
    //步数
    @SerializedName("steps")
    private int steps;

    //set方法
    public void setDateTime(String dateTime){
        this.dateTime = dateTime;
    }
    public String getDateTime() {
        return dateTime;
    }

    //set方法
    public void setProfileId(int profileId){
        this.profileId = profileId;
    }
    public int getProfileId() {
        return profileId;
    }

    //set方法
    public void setSteps(int steps){
        this.steps = steps;
    }
    public int getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, even the ints, so 120 steps prints as steps = '120'
        // and a null dateTime prints as 'null'.
        return "UserStep{" +
                "dateTime = '" + dateTime + '\'' +
                ",profileId = '" + profileId + '\'' +
                ",steps = '" + steps + '\'' +
                "}";
    }
}
