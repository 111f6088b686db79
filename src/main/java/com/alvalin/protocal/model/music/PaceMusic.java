/*
 * One entry of the list readMusicList yields: two strings, artistName and musicName, null until
 * set, and two ints, id and fileSize, 0 until set. The setters store values as given without
 * checks.
 */
package com.alvalin.protocal.model.music;

public class PaceMusic {
    private String artistName;

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    private int fileSize;

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String musicName;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

}
