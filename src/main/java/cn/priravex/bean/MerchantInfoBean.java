/*
 * Read-only merchant info: business name, description, app introduction and video URL.
 */
package cn.priravex.bean;

public class MerchantInfoBean {
    private String app_introduction;
    private String bus_name;
    private String description;
    private String video_url;
    public String getApp_introduction() { return app_introduction; }
    public String getBus_name() { return bus_name; }
    public String getDescription() { return description; }
    public String getVideo_url() { return video_url; }
}
