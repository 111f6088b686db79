package cn.priravex.pressure.bean;

import cn.priravex.player.player.Music;

/**
 * One nature sound of the mixer, read from the "naturelist" asset. Its Music is made from the
 * bean on first use and keeps the path of the cached file once downloaded.
 */
public class NatureBean {
    private long id;
    private String title;
    private String file_url;
    private transient int downProgrees;
    private transient boolean downing;
    private transient Music music;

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

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getDownProgrees() {
        return downProgrees;
    }

    public void setDownProgrees(int downProgrees) {
        this.downProgrees = downProgrees;
    }

    public boolean isDowning() {
        return downing;
    }

    public void setDowning(boolean downing) {
        this.downing = downing;
    }

    public Music getMusic() {
        if (music == null) {
            music = new Music();
            music.setId(id);
            music.setTitle(title);
            music.setPath(file_url);
        }
        return music;
    }
}
