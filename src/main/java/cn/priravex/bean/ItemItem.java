/*
 * Holds one item deserialized by Gson: an id and four related ids, a medicine name, dosage and
 * unit, a task status and a list of reminder times. Each field's @SerializedName value is the JSON
 * key it maps to, so changing that string changes which key is read or written, while renaming
 * only the Java field does not. The getters and setters neither validate nor convert, and toString
 * prints every field for logging.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemItem {

	@SerializedName("unit")
	private String unit;

	@SerializedName("profileId")
	private int profileId;

	@SerializedName("appId")
	private int appId;

	@SerializedName("userSchemeDetailId")
	private long userSchemeDetailId;

	@SerializedName("moduleSchemeId")
	private long moduleSchemeId;

	@SerializedName("id")
	private long id;

	/**
	 * The setter stores the caller's list and the getter returns that same list, so changes made
	 * through either reference are seen by this object. If the key is absent from the JSON, this
	 * stays null.
	 */
	@SerializedName("reminderTime")
	private List<ReminderTimeItem> reminderTime;

	@SerializedName("medicineDosage")
	private String medicineDosage;

	@SerializedName("medicineName")
	private String medicineName;

	@SerializedName("userSchemeId")
	private long userSchemeId;

	/**
	 * As a primitive, a missing key leaves this at 0, so 0 cannot be told apart from an absent
	 * status.
	 */
	@SerializedName("taskStatus")
	private int taskStatus;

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
		// The string fields are wrapped in single quotes, and the list is printed through its own
		// toString, which in turn uses ReminderTimeItem's toString.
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
