/*
 * Carries one night's sleep summary between Android components as a Parcelable. It holds nine
 * string-valued sleep measures, plus a recording length as an int and a snore audio File. The
 * Parcel constructor and writeToParcel form a pair that must read and write the same eleven values
 * in the same order. CREATOR is how the platform rebuilds an instance through that constructor.
 */
package cn.priravex.sleep.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class SleepSdkBean implements Parcelable {
    /**
     * Every string measure starts as "0", so a bean made with the no-arg constructor holds a
     * parseable value before any setter runs. The Parcel constructor replaces these defaults, and
     * a null written to the parcel comes back as null, not "0".
     */
    private String startSleepTime = "0";
    private String stopSleepTime = "0";
    private String startSleepDuration = "0";//入睡时长
    private String sleepDuration = "0";//睡眠时长
    private String deepSleep = "0";
    private String lightSleep = "0";
    private String wakeDream = "0";
    private String bodyMovement = "0";
    private String sleepGrade = "0";//睡眠质量
    private int recordDuration;//记录时长
    private File recordSound;//打鼾音频文件

    @Override
    public String toString() {
        return "SleepSdkBean{" +
                "startSleepTime='" + startSleepTime + '\'' +
                ", stopSleepTime='" + stopSleepTime + '\'' +
                ", startSleepDuration='" + startSleepDuration + '\'' +
                ", sleepDuration='" + sleepDuration + '\'' +
                ", deepSleep='" + deepSleep + '\'' +
                ", lightSleep='" + lightSleep + '\'' +
                ", wakeDream='" + wakeDream + '\'' +
                ", bodyMovement='" + bodyMovement + '\'' +
                ", sleepGrade='" + sleepGrade + '\'' +
                ", recordDuration=" + recordDuration +
                ", recordSound=" + recordSound +
                '}';
    }

    public SleepSdkBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: nine strings, then the int,
     * then the serialized File. Swapping any two reads shifts later values into the wrong fields;
     * for example, deepSleep would receive lightSleep's value.
     */
    protected SleepSdkBean(Parcel in) {
        startSleepTime = in.readString();
        stopSleepTime = in.readString();
        startSleepDuration = in.readString();
        sleepDuration = in.readString();
        deepSleep = in.readString();
        lightSleep = in.readString();
        wakeDream = in.readString();
        bodyMovement = in.readString();
        sleepGrade = in.readString();
        recordDuration = in.readInt();
        // The cast is needed because readSerializable returns Serializable. A null recordSound
        // written by writeSerializable is read back as null.
        recordSound = (File) in.readSerializable();
    }

    /**
     * The Parcelable contract requires this static field. createFromParcel hands the parcel to the
     * protected constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<SleepSdkBean> CREATOR = new Parcelable.Creator<SleepSdkBean>() {
        @Override
        public SleepSdkBean createFromParcel(Parcel source) {
            return new SleepSdkBean(source);
        }

        @Override
        public SleepSdkBean[] newArray(int size) {
            return new SleepSdkBean[size];
        }
    };

    public String getStartSleepTime() {
        return startSleepTime;
    }

    public void setStartSleepTime(String startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public String getStopSleepTime() {
        return stopSleepTime;
    }

    public void setStopSleepTime(String stopSleepTime) {
        this.stopSleepTime = stopSleepTime;
    }

    public String getStartSleepDuration() {
        return startSleepDuration;
    }

    //默认单位 分钟
    public void setStartSleepDuration(String startSleepDuration) {
        this.startSleepDuration = startSleepDuration;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(String sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(String lightSleep) {
        this.lightSleep = lightSleep;
    }

    public String getWakeDream() {
        return wakeDream;
    }

    public void setWakeDream(String wakeDream) {
        this.wakeDream = wakeDream;
    }

    public String getBodyMovement() {
        return bodyMovement;
    }

    public void setBodyMovement(String bodyMovement) {
        this.bodyMovement = bodyMovement;
    }

    public String getSleepGrade() {
        return sleepGrade;
    }

    public void setSleepGrade(String sleepGrade) {
        this.sleepGrade = sleepGrade;
    }

    public File getRecordSound() {
        return recordSound;
    }

    public void setRecordSound(File recordSound) {
        this.recordSound = recordSound;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; the File travels as a serialized path
        // object, not as an open descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order. A new field has to be
        // appended at the same position in both methods.
        dest.writeString(this.startSleepTime);
        dest.writeString(this.stopSleepTime);
        dest.writeString(this.startSleepDuration);
        dest.writeString(this.sleepDuration);
        dest.writeString(this.deepSleep);
        dest.writeString(this.lightSleep);
        dest.writeString(this.wakeDream);
        dest.writeString(this.bodyMovement);
        dest.writeString(this.sleepGrade);
        dest.writeInt(this.recordDuration);
        dest.writeSerializable(this.recordSound);
    }
}
