/*
 * Holds a plan's overview as parsed by Gson: scheme and order ids, open and end dates, current and
 * total day counts, a status code, and nested objects for sport, medication, knowledge, nutrition,
 * check-in and the day's targets. Every field is bound by @SerializedName, so the JSON key comes
 * from the annotation, not from the Java name. The class only stores and prints data, and its
 * accessors read and write the fields directly.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class XTPlanInfoBean {

    /**新的处方id，如果为 0，表示没有，如果不为0，需要请求新的处方并刷新显示*/
    @SerializedName("hasNewPrescription")
    private int hasNewPrescription;

    @SerializedName("schemeName")
    private String schemeName;
    /**
     * schemeId and orderId are longs, so ids beyond the int range parse without overflow; a
     * missing key leaves 0.
     */
    @SerializedName("schemeId")
    private long schemeId;
    @SerializedName("orderId")
    private long orderId;
    //开放日期
    @SerializedName("openDate")
    private String openDate;
    //结束日期
    @SerializedName("endDate")
    private String endDate;
    //用户ID
    @SerializedName("profileId")
    private int profileId;
    //服务ID
    @SerializedName("appId")
    private int appId;
    //当前天数
    @SerializedName("currentDay")
    private int currentDay;
    //总天数
    @SerializedName("totalDay")
    private int totalDay;
    //运动处方
    @SerializedName("sport")
    private Sport sport;
    //用药处方
    @SerializedName("medicatial")
    private Medicatial medicatial;
    //知识讲堂
    @SerializedName("knowledge")
    private Knowledge knowledge;
    //全程营养
    @SerializedName("nutrition")
    private Nutrition nutrition;

    //打卡信息
    @SerializedName("clockin")
    private Clickin clickin;
    //运营状态
    @SerializedName("status")
    private int status;

    /**
     * Stays null when the JSON has no targetOfDay key, so callers must check it before reading the
     * day's targets; the other nested objects behave the same way.
     */
    @SerializedName("targetOfDay")
    private TargetOfDay targetOfDay;


    /**
     * Only returns the stored int; nothing in this class clears it after a new prescription is
     * fetched.
     */
    public int getHasNewPrescription() {
        return hasNewPrescription;
    }

    public void setHasNewPrescription(int hasNewPrescription) {
        this.hasNewPrescription = hasNewPrescription;
    }

    public TargetOfDay getTargetOfDay() {
        return targetOfDay;
    }

    public void setTargetOfDay(TargetOfDay targetOfDay) {
        this.targetOfDay = targetOfDay;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOpenDate(String openDate){
        this.openDate = openDate;
    }
    public String getOpenDate() {
        return openDate;
    }

    public void setEndDate(String endDate){
        this.endDate = endDate;
    }
    public String getEndDate() {
        return endDate;
    }

    public void setProfileId(int profileId){
        this.profileId = profileId;
    }
    public int getProfileId() {
        return profileId;
    }

    public void setAppId(int appId){
        this.appId = appId;
    }
    public int getAppId() {
        return appId;
    }

    /**
     * currentDay and totalDay are independent ints, and nothing here checks that currentDay stays
     * at or below totalDay.
     */
    public void setCurrentDay(int currentDay){
        this.currentDay = currentDay;
    }
    public int getCurrentDay() {
        return currentDay;
    }

    public void setSport(Sport sport){
        this.sport = sport;
    }
    public Sport getSport() {
        return sport;
    }

    public void setMedicatial(Medicatial medicatial){
        this.medicatial = medicatial;
    }
    public Medicatial getMedicatial() {
        return medicatial;
    }

    public void setKnowledge(Knowledge knowledge){
        this.knowledge = knowledge;
    }
    public Knowledge getKnowledge() {
        return knowledge;
    }

 
    public void setNutrition(Nutrition nutrition){
        this.nutrition = nutrition;
    }
    public Nutrition getNutrition() {
        return nutrition;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    /**
     * The clickin field is bound to the JSON key clockin, so the key must keep that spelling even
     * though the field and its accessors use clickin.
     */
    public Clickin getClickin() {
        return clickin;
    }

    public void setClickin(Clickin clickin) {
        this.clickin = clickin;
    }


 public int getStatus() {
  return status;
 }

 public void setStatus(int status) {
  this.status = status;
 }

 @Override
 public String toString() {
  // Lists fields in an order unlike their declarations. Nested objects print through string
  // concatenation, which calls each one's toString or yields null, so targetOfDay appears in
  // TargetOfDay's own format.
  return "XTPlanInfoBean{" +
          "endDate='" + endDate + '\'' +
          ", clickin=" + clickin +
          ", schemeName='" + schemeName + '\'' +
          ", schemeId=" + schemeId +
          ", orderId=" + orderId +
          ", totalDay=" + totalDay +
          ", nutrition=" + nutrition +
          ", currentDay=" + currentDay +
          ", profileId=" + profileId +
          ", appId=" + appId +
          ", openDate='" + openDate + '\'' +
          ", sport=" + sport +
          ", medicatial=" + medicatial +
          ", knowledge=" + knowledge +
          ", status=" + status +
          ", hasNewPrescription="+ hasNewPrescription +
          ", targetOfDay=" + targetOfDay +
          '}';
 }

}
