/*
 * Serializable track record, so it can travel as an Intent extra, such as the one PlayService
 * broadcasts when a track starts.
 */
package cn.priravex.player.player;

import java.io.Serializable;

/**
 * 一首曲目：path 为本地文件路径或网络地址
 */
public class Music implements Serializable {
    /**
     * equals is not overridden, so list lookups in MusicPlayer match by object identity, not by
     * id.
     */
    private long id;
    private String title;
    private String subtitle;
    private String album;
    /**
     * Passed as is to MediaPlayer.setDataSource, so it must be a path or address the MediaPlayer
     * accepts.
     */
    private String path;
    private String coverPath;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
