/*
 * Holds one check-in record decoded from JSON by Gson, with each field bound to a key through
 * @SerializedName and read or written through plain accessors. Nested entries arrive as a list of
 * ClockinItem, and toString dumps every field for logging.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Clickin {
	
	@SerializedName("clockClass")
	private String clockClass;
	@SerializedName("item")
	private List<ClockinItem> item;
	@SerializedName("moduleCode")
	private int moduleCode;
	@SerializedName("moduleSchemeId")
	private int moduleSchemeId;
	@SerializedName("taskDate")
	private String taskDate;
	@SerializedName("moduleSchemeName")
	private String moduleSchemeName;
	@SerializedName("profileId")
	private int profileId;
	@SerializedName("appId")
	private int appId;
	/**
	 * A primitive boolean, so a missing key reads as false rather than as absent; the getter
	 * follows the isX convention as isHas.
	 */
	@SerializedName("has")
	private boolean has;
	@SerializedName("day")
	private int day;
	@SerializedName("itemName")
	private String itemName;
	@SerializedName("taskStatus")
	private int taskStatus;

	public void setClockClass(String clockClass){this.clockClass = clockClass;}
	public String getClockClass()
	{return this.clockClass;}

	public void setItem(List<ClockinItem> item){this.item = item;}
	public List<ClockinItem> getItem()
	{return this.item;}

	public void setModuleCode(int moduleCode){this.moduleCode = moduleCode;}
	public int getModuleCode()
	{return this.moduleCode;}

	public void setModuleSchemeId(int moduleSchemeId){this.moduleSchemeId = moduleSchemeId;}
	public int getModuleSchemeId()
	{return this.moduleSchemeId;}

	public void setTaskDate(String taskDate){this.taskDate = taskDate;}
	public String getTaskDate()
	{return this.taskDate;}

	public void setModuleSchemeName(String moduleSchemeName){this.moduleSchemeName = moduleSchemeName;}
	public String getModuleSchemeName()
	{return this.moduleSchemeName;}

	public void setProfileId(int profileId){this.profileId = profileId;}
	public int getProfileId()
	{return this.profileId;}

	public void setAppId(int appId){this.appId = appId;}
	public int getAppId()
	{return this.appId;}

	public void setHas(boolean has){this.has = has;}
	public boolean isHas()
	{return this.has;}
	/**
	 * setDay and getDay carry no range check; any int is stored as given.
	 */
	public void setDay(int day) {
		this.day = day;
	}
	public int getDay() {
		return day;
	}
	public String getItemName() { return itemName; }
	public void setItemName(String itemName) { this.itemName = itemName; }
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	/**
	 * String fields are quoted and numbers left bare; the item list prints through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "Clickin{" +
				"clockClass='" + clockClass + '\'' +
				", item=" + item +
				", moduleCode=" + moduleCode +
				", moduleSchemeId=" + moduleSchemeId +
				", taskDate='" + taskDate + '\'' +
				", moduleSchemeName='" + moduleSchemeName + '\'' +
				", profileId=" + profileId +
				", appId=" + appId +
				", has=" + has +
				", day=" + day +
				", itemName='" + itemName + '\'' +
				", taskStatus=" + taskStatus +
				'}';
	}
}
