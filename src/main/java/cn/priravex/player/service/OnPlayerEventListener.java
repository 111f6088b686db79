/*
 * Callbacks that PlayService makes to the one listener it holds, for track changes, play state,
 * progress and the quit timer; the focus methods let the listener replace the default pause and
 * resume.
 */
package cn.priravex.player.service;

import android.media.MediaPlayer;

import cn.priravex.player.player.Music;

/**
 * 播放进度、状态和音频焦点的回调
 */
public interface OnPlayerEventListener {

    /**
     * 切换到新的曲目，返回false时暂不播放
     */
    boolean onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /** 播放进度（毫秒） */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    void onComplete(MediaPlayer mp);

    void onMusicListUpdate();

    /** 定时停止剩余时间（毫秒），0表示未定时或已结束 */
    void onTimer(long remain);

    /* 以下返回true表示已自行处理，false时按默认处理（暂停或恢复） */
    boolean onFocusLossForever();

    boolean onFocusLossMoment();

    boolean onFocusLossInstant();

    boolean onFocuseGain();
}
