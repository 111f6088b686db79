/*
 * Tracks the player's current state and decides, for each requested action, whether that action is
 * allowed in that state. Callers ask canPerform before acting, but it only answers and logs. The
 * state moves only when the owner calls setState afterwards, so a permitted action that is never
 * followed by setState leaves later checks unchanged.
 */
package com.aliyun.vodplayer.core;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/** 
 * 类说明   播放器状态管理类
 */ 
public class PlayerStateManager {

    private static final String TAG = PlayerStateManager.class.getSimpleName();

    /**
     * Actions checked by canPerform; NoLimit means any action allowed in every state except Error.
     */
    enum PlayerAction {
        Prepare, Start, Pause, Release, Stop, Seek, ChangeQuality, NoLimit
    }

    /**
     * Starts at Idle, so until setState is called only Prepare, Stop, Release and NoLimit pass
     * canPerform.
     */
    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;

    public IAliyunVodPlayer.PlayerState getState() {
        return state;
    }

    /**
     * Package-private, so only code in this package moves the state; each change is logged.
     */
    void setState(IAliyunVodPlayer.PlayerState state) {
        this.state = state;
        VcPlayerLog.d(TAG, "播放器状态" + this.state);
    }
    
    /**
     * Refusals are logged as warnings and grants as debug lines. For example, Pause in Paused
     * returns false, while Stop and Release return true in every state, Error included.
     */
    public boolean canPerform(PlayerAction action) {
        boolean ret = false;

        if (action == PlayerAction.Prepare) {
            ret = state == IAliyunVodPlayer.PlayerState.Idle || state == IAliyunVodPlayer.PlayerState.Stopped
                    || state == IAliyunVodPlayer.PlayerState.Replay || state == IAliyunVodPlayer.PlayerState.ChangeQuality
                    || state == IAliyunVodPlayer.PlayerState.Completed;
        } else if (action == PlayerAction.Start) {
            ret = state == IAliyunVodPlayer.PlayerState.Prepared || state == IAliyunVodPlayer.PlayerState.Paused
                    || state == IAliyunVodPlayer.PlayerState.Started;
        } else if (action == PlayerAction.Seek) {
            ret = state == IAliyunVodPlayer.PlayerState.Started || state == IAliyunVodPlayer.PlayerState.Paused
                    || state == IAliyunVodPlayer.PlayerState.Prepared;
        } else if (action == PlayerAction.ChangeQuality) {
            ret = state == IAliyunVodPlayer.PlayerState.Started || state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Stopped|| state == IAliyunVodPlayer.PlayerState.Error;
        } else if (action == PlayerAction.Pause) {
            ret = state == IAliyunVodPlayer.PlayerState.Started;
        } else if (action == PlayerAction.Stop || action == PlayerAction.Release) {
            ret = true;
        } else if (action == PlayerAction.NoLimit) {
            ret = state != IAliyunVodPlayer.PlayerState.Error;
        }

        if (!ret) {
            VcPlayerLog.w(TAG, "播放器无法在" + state + "状态下进行" + action + "的操作");
        } else {
            VcPlayerLog.d(TAG, "播放器进行" + action);
        }

        return ret;
    }
}
