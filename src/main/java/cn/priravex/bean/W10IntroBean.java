/*
 * Parcelable holder whose four strings and two int resource ids are written and read back in the
 * same fixed order.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the W10 introduction: title, text, and either a picture/video URL or local
 * picture and icon resources. Passed to its fragment as the "bean" argument.
 */
public class W10IntroBean implements Parcelable {
    private String title;
    private String intro;
    private String videoUrl;
    private String picUrl;
    /**
     * iconId and resId stay 0 until set, and 0 is not a valid Android resource id
     * (Resources.ID_NULL).
     */
    private int iconId;
    private int resId;

    public W10IntroBean() {
    }

    /**
     * Reads title, intro, videoUrl, picUrl, iconId and resId in writeToParcel's order. If the two
     * sides fall out of step, for example by swapping videoUrl and picUrl on one side only, each
     * value lands in the wrong field.
     */
    protected W10IntroBean(Parcel in) {
        title = in.readString();
        intro = in.readString();
        videoUrl = in.readString();
        picUrl = in.readString();
        iconId = in.readInt();
        resId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(videoUrl);
        dest.writeString(picUrl);
        dest.writeInt(iconId);
        dest.writeInt(resId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR. createFromParcel goes through the
     * protected constructor.
     */
    public static final Creator<W10IntroBean> CREATOR = new Creator<W10IntroBean>() {
        @Override
        public W10IntroBean createFromParcel(Parcel in) {
            return new W10IntroBean(in);
        }

        @Override
        public W10IntroBean[] newArray(int size) {
            return new W10IntroBean[size];
        }
    };

    public String getTitle() { return title; }
    /**
     * Setters store values as given, with no null or range checks.
     */
    public void setTitle(String title) { this.title = title; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public int getIconId() { return iconId; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
}
