package cn.jalvovio.videodoctor.bean;

/** A video-doctor product as the server describes it (handed to the listener as parsed). */
public class ProductDetailBean {

    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
