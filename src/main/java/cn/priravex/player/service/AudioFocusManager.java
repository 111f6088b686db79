/*
 * Turns audio focus changes into play and pause calls on PlayService, after giving the service's
 * listener a chance to handle each change itself. A transient loss that this class pauses sets a
 * flag, and the next gain resumes only in that case.
 */
package cn.priravex.player.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点：失去焦点时暂停（或由监听者自行处理），短暂失去后重新获得时继续播放
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final PlayService mPlayService;
    private final AudioManager mAudioManager;
    /**
     * Set only when this class paused playback on a transient loss, so a pause the user made is
     * not undone on gain.
     */
    private boolean isPausedByFocusLossTransient;

    public AudioFocusManager(PlayService playService) {
        mPlayService = playService;
        mAudioManager = (AudioManager) playService.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        // Without an AudioManager the request counts as granted, so playback is not blocked.
        return mAudioManager == null || mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // playPause from STATE_PAUSE calls start, which requests focus again before
                // playing.
                if (!mPlayService.onFocuseGain() && isPausedByFocusLossTransient && !mPlayService.isIdle()) {
                    mPlayService.playPause();
                }
                // Cleared on every gain, even when the listener handled it or nothing was resumed.
                isPausedByFocusLossTransient = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (!mPlayService.onFocusLossForever() && mPlayService.isPlaying()) {
                    mPlayService.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (!mPlayService.onFocusLossMoment() && mPlayService.isPlaying()) {
                    isPausedByFocusLossTransient = true;
                    mPlayService.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking only notifies the listener; its return value is ignored, and volume and
                // play state stay as they are.
                mPlayService.onFocusLossInstant();
                break;
        }
    }
}
