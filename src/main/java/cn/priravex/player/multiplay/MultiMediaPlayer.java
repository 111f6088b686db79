/*
 * MediaPlayer that also carries its Music, a volume applied to both channels, and a state code in
 * mPlayState that the service writes directly. The is* queries read only that code, not the
 * platform player's own state, so they are correct only as far as the service keeps the code
 * updated.
 */
package cn.priravex.player.multiplay;

import android.media.MediaPlayer;

import cn.priravex.player.player.Music;

/**
 * 多媒体播放实体类
 */
public class MultiMediaPlayer extends MediaPlayer {
    /**
     * Codes for mPlayState; the service sets them around reset, prepareAsync, start and pause.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;

    private Music mMusic;
    private float mVolume = 1.0f;//音量属性
    /**
     * Protected so the service, in the same package, can assign it directly.
     */
    protected int mPlayState = STATE_IDLE;
    private boolean isPlaying;
    private boolean prepareing;
    private boolean isPausing;
    private boolean isIdle;


    public boolean isPrepareing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    public void setPausing(boolean pausing) {
        isPausing = pausing;
    }

    public boolean isIdle() {
        return mPlayState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public Music getmMusic() {
        return mMusic;
    }

    public void setmMusic(Music mMusic) {
        this.mMusic = mMusic;
    }

    public float getmVolume() {
        return mVolume;
    }

    public void setmVolume(float mVolume) {
        this.mVolume = mVolume;
        // The same value goes to the left and right channels.
        super.setVolume(mVolume, mVolume);
    }
}
