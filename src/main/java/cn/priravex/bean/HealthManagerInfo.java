/*
 * Describes one health manager profile mapped from JSON by Gson: identity, display fields,
 * counters and a set of int flags, each bound to its key by @SerializedName. Accessors only store
 * and return values, with no validation or derived state, and toString renders every field for
 * debugging.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class HealthManagerInfo{
	
	/**
	 * Counters such as serviceNumber and recommendNumber are plain ints that nothing here
	 * increments; they hold whatever the source sent, or 0 if the key is missing.
	 */
	@SerializedName("serviceNumber")
	private int serviceNumber;
	/**
	 * Flag-like fields are ints, not booleans, so a JSON true or false fails to parse under Gson;
	 * only numbers fit.
	 */
	@SerializedName("systemDefaultFlag")
	private int systemDefaultFlag;
	@SerializedName("healthManagerType")
	private int healthManagerType;
	/**
	 * sex is a raw int code; this class defines no mapping for its values.
	 */
	@SerializedName("sex")
	private int sex;
	@SerializedName("dataStatus")
	private int dataStatus;
	@SerializedName("description")
	private String description;
	@SerializedName("remark")
	private String remark;
	@SerializedName("selfIntroduction")
	private String selfIntroduction;
	/**
	 * dataJson is a String, so Gson accepts it only as a JSON string value; if the source sends a
	 * nested object here, parsing throws instead of storing it.
	 */
	@SerializedName("dataJson")
	private String dataJson;
	/**
	 * userId is a String while id and middleId are ints; Gson writes a JSON number into a String
	 * field as its text, so userId tolerates either form.
	 */
	@SerializedName("userId")
	private String userId;
	@SerializedName("certificationFlag")
	private int certificationFlag;
	@SerializedName("qualityFlag")
	private int qualityFlag;
	/**
	 * faceUrl is stored as given; nothing checks that it is a valid URL.
	 */
	@SerializedName("faceUrl")
	private String faceUrl;
	@SerializedName("healthManagerLevel")
	private int healthManagerLevel;
	@SerializedName("workingSeniority")
	private int workingSeniority;
	/**
	 * createTime is a long, so values past 2147483647 fit here, unlike in the int fields.
	 */
	@SerializedName("createTime")
	private long createTime;
	@SerializedName("middleId")
	private int middleId;
	@SerializedName("nickname")
	private String nickname;
	/**
	 * id is an int: a JSON value such as 2147483648 is one past the int range and makes Gson's
	 * parse fail rather than wrap.
	 */
	@SerializedName("id")
	private int id;
	@SerializedName("dataSource")
	private int dataSource;
	@SerializedName("recommendNumber")
	private int recommendNumber;
	
	public void setServiceNumber(int serviceNumber){this.serviceNumber = serviceNumber;}
	public int getServiceNumber()
	{return this.serviceNumber;}

	public void setSystemDefaultFlag(int systemDefaultFlag){this.systemDefaultFlag = systemDefaultFlag;}
	public int getSystemDefaultFlag()
	{return this.systemDefaultFlag;}

	public void setHealthManagerType(int healthManagerType){this.healthManagerType = healthManagerType;}
	public int getHealthManagerType()
	{return this.healthManagerType;}

	public void setSex(int sex){this.sex = sex;}
	public int getSex()
	{return this.sex;}

	public void setDataStatus(int dataStatus){this.dataStatus = dataStatus;}
	public int getDataStatus()
	{return this.dataStatus;}

	public void setDescription(String description){this.description = description;}
	public String getDescription()
	{return this.description;}

	public void setRemark(String remark){this.remark = remark;}
	public String getRemark()
	{return this.remark;}

	public void setSelfIntroduction(String selfIntroduction){this.selfIntroduction = selfIntroduction;}
	public String getSelfIntroduction()
	{return this.selfIntroduction;}

	public void setDataJson(String dataJson){this.dataJson = dataJson;}
	public String getDataJson()
	{return this.dataJson;}

	public void setUserId(String userId){this.userId = userId;}
	public String getUserId()
	{return this.userId;}

	public void setCertificationFlag(int certificationFlag){this.certificationFlag = certificationFlag;}
	public int getCertificationFlag()
	{return this.certificationFlag;}

	public void setQualityFlag(int qualityFlag){this.qualityFlag = qualityFlag;}
	public int getQualityFlag()
	{return this.qualityFlag;}

	public void setFaceUrl(String faceUrl){this.faceUrl = faceUrl;}
	public String getFaceUrl()
	{return this.faceUrl;}

	public void setHealthManagerLevel(int healthManagerLevel){this.healthManagerLevel = healthManagerLevel;}
	public int getHealthManagerLevel()
	{return this.healthManagerLevel;}

	public void setWorkingSeniority(int workingSeniority){this.workingSeniority = workingSeniority;}
	public int getWorkingSeniority()
	{return this.workingSeniority;}

	public void setCreateTime(long createTime){this.createTime = createTime;}
	public long getCreateTime()
	{return this.createTime;}

	public void setMiddleId(int middleId){this.middleId = middleId;}
	public int getMiddleId()
	{return this.middleId;}

	public void setNickname(String nickname){this.nickname = nickname;}
	public String getNickname()
	{return this.nickname;}

	public void setId(int id){this.id = id;}
	public int getId()
	{return this.id;}

	public void setDataSource(int dataSource){this.dataSource = dataSource;}
	public int getDataSource()
	{return this.dataSource;}

	public void setRecommendNumber(int recommendNumber){this.recommendNumber = recommendNumber;}
	public int getRecommendNumber()
	{return this.recommendNumber;}

	/**
	 * Every value is wrapped in single quotes, numbers included, so an id of 5 prints as id = '5'.
	 */
	@Override
	public String toString() {
		return "HealthManagerInfo{" +
				"serviceNumber = '" + serviceNumber + '\'' +
				",systemDefaultFlag = '" + systemDefaultFlag + '\'' +
				",healthManagerType = '" + healthManagerType + '\'' +
				",sex = '" + sex + '\'' +
				",dataStatus = '" + dataStatus + '\'' +
				",description = '" + description + '\'' +
				",remark = '" + remark + '\'' +
				",selfIntroduction = '" + selfIntroduction + '\'' +
				",dataJson = '" + dataJson + '\'' +
				",userId = '" + userId + '\'' +
				",certificationFlag = '" + certificationFlag + '\'' +
				",qualityFlag = '" + qualityFlag + '\'' +
				",faceUrl = '" + faceUrl + '\'' +
				",healthManagerLevel = '" + healthManagerLevel + '\'' +
				",workingSeniority = '" + workingSeniority + '\'' +
				",createTime = '" + createTime + '\'' +
				",middleId = '" + middleId + '\'' +
				",nickname = '" + nickname + '\'' +
				",id = '" + id + '\'' +
				",dataSource = '" + dataSource + '\'' +
				",recommendNumber = '" + recommendNumber + '\'' +
				"}";
		}
}
