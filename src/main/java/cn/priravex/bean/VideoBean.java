/*
 * Holds an image URL, introduction text and video URL, and can be passed through an Android
 * Parcel.
 */
package cn.priravex.bean;

public class VideoBean implements android.os.Parcelable {
    private String imageUrl;
    private String introduction;
    private String videoUrl;
    public String getImageUrl() { return imageUrl; }
    public String getIntroduction() { return introduction; }
    public String getVideoUrl() { return videoUrl; }
    public VideoBean() {
    }
    /**
     * Reads imageUrl, introduction and videoUrl in the same order that writeToParcel writes them,
     * so both sides must change together.
     */
    protected VideoBean(android.os.Parcel in) {
        imageUrl = in.readString();
        introduction = in.readString();
        videoUrl = in.readString();
    }
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(introduction);
        dest.writeString(videoUrl);
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened.
        return 0;
    }
    /**
     * The platform uses this to rebuild a VideoBean from a Parcel, and newArray returns an array
     * of nulls.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override public VideoBean createFromParcel(android.os.Parcel in) { return new VideoBean(in); }
        @Override public VideoBean[] newArray(int size) { return new VideoBean[size]; }
    };
}
