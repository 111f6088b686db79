package cn.jalvovio.videodoctor.bean;

/** Answer of opening a video-doctor case: the case's uuid. */
public class OpenResultBean {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
