/*
 * Holds the metadata of an update package (version code and name, digest, download URL) parsed
 * from a JSON string, plus a local file path kept beside it. An instance is filled either from
 * SharedPreferences entries keyed by a numeric code or from a JSON string; both paths run analyze,
 * and the getters are meaningful only after that. saveJson writes the raw JSON and the path back
 * under keys built from the parsed versionCode. The class also travels between components as a
 * Parcelable.
 */
package cn.jalvovio.core.lib.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.lib.model.UploadPackageBean;

import org.json.JSONObject;

public class UploadPackageBeanImpl implements UploadPackageBean {


    private final String TAG = getClass().getSimpleName();
    /**
     * The raw JSON text as given or as read from preferences; saveJson stores this text, not a
     * rebuild of the parsed fields.
     */
    private String uploadJson;
    private int versionCode;
    private String versionName;
    private String md5;
    private String downloadUrl;

    /**
     * Stored under its own key, separate from the JSON, and never parsed.
     */
    private String filePath;


    public UploadPackageBeanImpl() {
    }

    @Override
    public void init(int code, SharedPreferences sharedPreferences) {

        // Both keys end with the caller's code, the same suffix saveJson builds from the parsed
        // versionCode, so data saved for version 12 is found again with init(12, prefs).
        uploadJson = sharedPreferences.getString("uploadJson_" + code, "");
        filePath = sharedPreferences.getString("uploadFile_" + code, "");

        Log.e(TAG, "UploadPackageBeanImpl: uploadJson " + uploadJson);
        Log.e(TAG, "UploadPackageBeanImpl: filePath " + filePath);
        analyze(uploadJson);

    }

    @Override
    public void init(String uploadJson) {

        this.uploadJson = uploadJson;
        analyze(uploadJson);
    }


    @Override
    public void analyze(String json) {


        // Fields are assigned one at a time, so if a later key is missing or has the wrong type,
        // earlier fields already hold new values and later ones keep old ones; the failure is only
        // printed.
        try {

            JSONObject jsonObject=new JSONObject(json);

            versionCode = jsonObject.getInt("versionCode");
            versionName =jsonObject.getString("versionName");
            md5 = jsonObject.getString("md5");
            downloadUrl = jsonObject.getString("downloadUrl");



        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public String getUploadJson() {
        return uploadJson;
    }


    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getMd5() {

        // Returns one letter case whatever the JSON used, and an empty string instead of null.
        if (!TextUtils.isEmpty(md5)) {
            return md5.toLowerCase();
        }

        return "";
    }

    @Override
    public String getDownloadUrl() {

        return downloadUrl;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }


    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void saveJson(SharedPreferences sharedPreferences) {

        if (sharedPreferences != null) {
            // commit writes synchronously. The key uses the parsed versionCode, so after a failed
            // parse it is 0 or a value left by an earlier parse.
            sharedPreferences.edit().putString("uploadJson_" + versionCode, uploadJson).commit();
            Log.e(TAG, "saveJson: 保存成功");
        }

        // An empty path is not written, so a path stored earlier under this version is kept.
        if (sharedPreferences != null && !TextUtils.isEmpty(filePath)) {
            sharedPreferences.edit().putString("uploadFile_" + versionCode, filePath).commit();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these six values in this same order and with these same
        // types.
        dest.writeString(uploadJson);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(md5);
        dest.writeString(downloadUrl);
        dest.writeString(filePath);
    }

    protected UploadPackageBeanImpl(Parcel in) {
        uploadJson = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        md5 = in.readString();
        downloadUrl = in.readString();
        filePath = in.readString();
    }

    public static final Parcelable.Creator<UploadPackageBeanImpl> CREATOR = new Creator<UploadPackageBeanImpl>() {
        @Override
        public UploadPackageBeanImpl createFromParcel(Parcel source) {
            return new UploadPackageBeanImpl(source);
        }

        @Override
        public UploadPackageBeanImpl[] newArray(int size) {
            return new UploadPackageBeanImpl[size];
        }
    };
}
