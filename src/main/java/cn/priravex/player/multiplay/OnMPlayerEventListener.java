/*
 * Callbacks for the UI: onChange receives the whole player list after each state change, along
 * with start and pause events, timer ticks and audio focus events. For the focus events, the
 * service returns the listener's boolean to its base class.
 */
package cn.priravex.player.multiplay;

import java.util.List;

/**
 * 播放管理器事件回调，用于更新UI
 */
public interface OnMPlayerEventListener {
    /**
     * 更换播放音效
     */
    void onChange(List<MultiMediaPlayer> players);

    /**
     * 开始播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 发布
     */
    void onPublish(int progress);

    /**
     * 缓冲更新
     */
    void onBufferingUpdate(int percent);

    /**
     * 播放完成
     */
    void onComplete(MultiMediaPlayer player);
    /**
     * 歌曲列表更新
     */
    void onMusicListUpdate();

    /**
     * 更新定时
     */
    void onTimer(long remain);

    /**
     * 音频焦点变化回调
     */
    boolean onFocusLossForever();
    boolean onFocusLossMoment();
    boolean onFocusLossInstant();
    boolean onFocuseGain();
}
