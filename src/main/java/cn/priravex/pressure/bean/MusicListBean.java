/*
 * Carries the title, description and three URL strings of one track, with plain accessors and
 * nothing computed.
 */
package cn.priravex.pressure.bean;

import java.io.Serializable;

/** # One spring-water music track. */
public class MusicListBean implements Serializable {
    /**
     * Every field is a long or a String, so Java object serialization of the bean, for example
     * into an Intent extra, carries all of them.
     */
    private long id;
    private String title;
    private String description;
    /**
     * The three URLs are kept as plain strings; nothing here parses or checks them.
     */
    private String cover_img_url;
    private String back_img_url;
    private String file_url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    public String getBack_img_url() {
        return back_img_url;
    }

    public void setBack_img_url(String back_img_url) {
        this.back_img_url = back_img_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
