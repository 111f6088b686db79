/*
 * Declares a package description with version code and name, md5, download URL and local file
 * path; init takes either a code plus SharedPreferences or a JSON string, and saveJson writes it
 * back.
 */
package cn.jalvovio.lib.model;

import android.content.SharedPreferences;

/**
 * Data model of the device SDK (implemented by cn.jalvovio.core.lib.model.UploadPackageBeanImpl).
 */
public interface UploadPackageBean extends DataBean {

    void init(int code, SharedPreferences sharedPreferences);

    void init(String uploadJson);

    void analyze(String json);

    String getUploadJson();

    int getVersionCode();

    String getVersionName();

    String getMd5();

    String getDownloadUrl();

    String getFilePath();

    void setFilePath(String filePath);

    void saveJson(SharedPreferences sharedPreferences);
}
