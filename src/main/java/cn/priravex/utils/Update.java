/*
 * Plain data holder for one version. UpdateManager compares versionCode with the installed version
 * code and checks grade against Action.FORCE_UPDATE.
 */
package cn.priravex.utils;

/**
 * An available app version: name, code, download address, change log and grade
 * (Action.IMPORT_UPDATE, Action.FORCE_UPDATE...).
 */
public class Update {
    private String versionName;
    /**
     * The dialog appears only when this is strictly greater than the installed code. For example,
     * 12 against an installed 12 shows nothing.
     */
    private int versionCode;
    private String downloadUrl;
    private String updateLog;
    /**
     * Equal to Action.FORCE_UPDATE makes the dialog impossible to dismiss; any other value adds
     * the "以后再说" button.
     */
    private int grade;

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getUpdateLog() { return updateLog; }
    public void setUpdateLog(String updateLog) { this.updateLog = updateLog; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
}
