/*
 * Describes one health-exercise entry in a plan: course name and level, module code, id and name,
 * feedback, an optional other sport with its duration, a flag, a day number and completion states.
 * Every field carries @SerializedName matching its own name, so Gson maps JSON keys to these
 * fields regardless of later renames. Accessors store and return values unchanged, and missing
 * keys leave ints at 0, strings at null and the flag false.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 类描述: 运动保健 Bean
 */

public class Sport {
    //计划中 保健运动的完成情况 1:完成  0:未完成
    @SerializedName("finishAction")
    private int finishAction;
    //课程名称
    @SerializedName("courseName")
    private String courseName;
    //课程级别
    @SerializedName("courseLevel")
    private String courseLevel;
    //模块代码
    @SerializedName("moduleCode")
    private int moduleCode;
    //模块ID
    @SerializedName("moduleSchemeId")
    private int moduleSchemeId;
    //模块名称
    @SerializedName("moduleSchemeName")
    private String moduleSchemeName;
    //课程反馈
    @SerializedName("courseFeedback")
    private String courseFeedback;
    //其他运动名称
    @SerializedName("otherSportName")
    private String otherSportName;
    //其他运动时长
    @SerializedName("otherSportDuration")
    private String otherSportDuration;
    //是否是视频回访
    @SerializedName("has")
    private boolean has;
    //返回第几天
    @SerializedName("day")
    private int day;
    //状态
    @SerializedName("taskStatus")
    private int taskStatus;

    /**
     * courseImage is a string mapped from the courseImage key and, like the other strings, is null
     * when the JSON omits it.
     */
    @SerializedName("courseImage")
    private String courseImage;

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseFeedback() {
        return courseFeedback;
    }

    public void setCourseFeedback(String courseFeedback) {
        this.courseFeedback = courseFeedback;
    }

    public String getOtherSportName() {
        return otherSportName;
    }

    public void setOtherSportName(String otherSportName) {
        this.otherSportName = otherSportName;
    }

    /**
     * otherSportDuration is text rather than a number, so any unit or format arrives as sent and
     * is not checked or converted.
     */
    public String getOtherSportDuration() {
        return otherSportDuration;
    }

    public void setOtherSportDuration(String otherSportDuration) {
        this.otherSportDuration = otherSportDuration;
    }

    public void setFinishAction(int finishAction) {
        this.finishAction = finishAction;
    }

    /**
     * Returns the raw int. The 1/0 meaning in the field comment is not enforced, so any other
     * value passes through unchanged.
     */
    public int getFinishAction() {
        return finishAction;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseLevel(String courseLevel) {
        this.courseLevel = courseLevel;
    }

    public String getCourseLevel() {
        return courseLevel;
    }

    public void setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public void setModuleSchemeId(int moduleSchemeId) {
        this.moduleSchemeId = moduleSchemeId;
    }

    public int getModuleSchemeId() {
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

    /**
     * The boolean getter is named isHas rather than getHas, so tools that look up bean properties
     * by name see a property called has.
     */
    public boolean isHas() {
        return has;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * taskStatus is an int kept apart from finishAction. This class does not link the two, so one
     * can change without the other.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Strings are quoted and print as null when absent; has prints as true or false.
     */
    @Override
    public String toString() {
        return "Sport{" +
                "finishAction=" + finishAction +
                ", courseName='" + courseName + '\'' +
                ", courseLevel='" + courseLevel + '\'' +
                ", moduleCode=" + moduleCode +
                ", moduleSchemeId=" + moduleSchemeId +
                ", moduleSchemeName='" + moduleSchemeName + '\'' +
                ", courseFeedback='" + courseFeedback + '\'' +
                ", otherSportName='" + otherSportName + '\'' +
                ", otherSportDuration='" + otherSportDuration + '\'' +
                ", has=" + has +
                ", day=" + day +
                ", taskStatus=" + taskStatus +
                '}';
    }
}
