package cn.priravex.bean;

public class VideoBean {
    private String imageUrl;
    private String introduction;
    private String videoUrl;
    public String getImageUrl() { return imageUrl; }
    public String getIntroduction() { return introduction; }
    public String getVideoUrl() { return videoUrl; }
}
