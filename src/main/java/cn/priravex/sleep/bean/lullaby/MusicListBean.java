/*
 * A read-only track record: it has getters and no setters, so its fields keep null or 0 unless
 * they are filled outside a constructor, for example by Java deserialization, which Serializable
 * allows.
 */
package cn.priravex.sleep.bean.lullaby;

import java.io.Serializable;

/** One lullaby track of the music list. */
public class MusicListBean implements Serializable {
    /**
     * The id is a long, so values beyond the int range fit.
     */
    private long id;
    private String title;
    private String description;
    private String file_url;
    private String cover_img_url;
    private String back_img_url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getBack_img_url() {
        return back_img_url;
    }
}
