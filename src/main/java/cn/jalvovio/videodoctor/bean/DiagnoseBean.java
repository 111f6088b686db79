/*
 * Holds a case's uuid, creation time and diagnosis as strings, readable through getters; nothing
 * in the class sets them.
 */
package cn.jalvovio.videodoctor.bean;

/** One past video-doctor case of the user. */
public class DiagnoseBean {

    private String uuid;
    private String create_time;
    private String diagnose;

    public String getUuid() {
        return uuid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDiagnose() {
        return diagnose;
    }
}
