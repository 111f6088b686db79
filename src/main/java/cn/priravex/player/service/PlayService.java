/*
 * Started and bound service that owns the MediaPlayer and a four-value play state that the control
 * methods check before acting. play(int) wraps the index into the list held by MusicPlayer, and
 * play(Music) resets the player and prepares asynchronously. The prepared callback calls start,
 * which needs audio focus before playing. While a track plays, a main-thread Runnable publishes
 * the position every 300 ms to the listener and as a broadcast. Completion either repeats the
 * track or moves on through next, and screen-off can open the lock screen page.
 */
package cn.priravex.player.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.priravex.player.enums.PlayModeEnum;
import cn.priravex.player.musiclock.LockReceiver;
import cn.priravex.player.musiclock.MusicLockActivity;
import cn.priravex.player.musiclock.ScreenReceiver;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 音乐播放服务：播放列表在 MusicPlayer 中，按播放模式切歌，发送播放状态广播，支持锁屏页和定时停止
 */
public class PlayService extends Service implements MediaPlayer.OnCompletionListener {
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;
    private static final long TIME_UPDATE = 300L;

    /**
     * Main-looper handler, so the publish Runnable always runs on the main thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected MediaPlayer mPlayer;
    protected int mPlayState = STATE_IDLE;
    protected Music mPlayingMusic;
    /**
     * -1 until the first play(int); playPause and SINGLE repeat clamp it to 0.
     */
    protected int mPlayingPosition = -1;
    protected AudioFocusManager mAudioFocusManager;
    protected LockReceiver lockReceiver;
    protected ScreenReceiver screenReceiver;
    /**
     * Set from LockReceiver's callback; the lock screen page is opened only while this is false.
     */
    protected boolean mLockState;
    private OnPlayerEventListener mPlayerListener;
    private OnPlayerEventListener mStartedFor; // the listener told of the playing track's start
    private PlayModeEnum mPlayMode = PlayModeEnum.LOOP;
    private boolean canLockScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        // A single MediaPlayer is reused for every track; play resets it rather than creating a
        // new one.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mAudioFocusManager = new AudioFocusManager(this);
        lockReceiver = new LockReceiver(getApplicationContext());
        lockReceiver.registerLockReceiver(new LockReceiver.LockStateListener() {
            @Override
            public void isLock(boolean isLock) {
                mLockState = isLock;
            }
        });
        screenReceiver = new ScreenReceiver(getApplicationContext());
        screenReceiver.registerScreenReceiver(new ScreenReceiver.ScreenListener() {
            @Override
            public void screenOn() {
            }

            @Override
            public void screenOff() {
                // Opens the lock screen page only if setCanLockScreen enabled it, the device is
                // not already locked, and a track is playing.
                if (canLockScreen && !mLockState && isPlaying()) {
                    Intent lockscreen = new Intent(getApplicationContext(), MusicLockActivity.class);
                    lockscreen.putExtra("from", "other");
                    if (mPlayingMusic != null) {
                        lockscreen.putExtra("message", mPlayingMusic.getTitle());
                    }
                    // Needed because the activity is started from a service, not from an activity.
                    lockscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockscreen);
                }
            }
        });
        // QuitTimer receives the main handler and a callback; each remaining time it reports goes
        // to the current listener's onTimer.
        QuitTimer.getInstance().init(this, mHandler, new EventCallback<Long>() {
            @Override
            public void onEvent(Long remain) {
                if (mPlayerListener != null) {
                    mPlayerListener.onTimer(remain);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a binder that hands in-process callers this service instance.
        return new PlayBinder();
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /*------------------------------ 设置 ------------------------------*/

    public OnPlayerEventListener getOnPlayEventListener() {
        return mPlayerListener;
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mPlayerListener = listener;
    }

    public void setPlayMode(PlayModeEnum mode) {
        mPlayMode = mode;
    }

    public void setCanLockScreen(boolean canLockScreen) {
        this.canLockScreen = canLockScreen;
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    protected List<Music> getMusicList() {
        return MusicPlayer.getMusicList();
    }

    /*------------------------------ 播放控制 ------------------------------*/

    public void play(int position) {
        List<Music> list = getMusicList();
        if (list.isEmpty()) {
            return;
        }
        // Wraps past either end: any negative index becomes the last one, and any index at or past
        // size becomes 0, e.g. with 3 tracks, 3 plays index 0 and -1 plays index 2.
        if (position < 0) {
            position = list.size() - 1;
        } else if (position >= list.size()) {
            position = 0;
        }
        mPlayingPosition = position;
        play(list.get(position));
    }

    public void play(Music music) {
        // Recorded before onChange, so getPlayingMusic reports the new track even when the
        // listener returns false and the player is left untouched.
        mPlayingMusic = music;
        if (mPlayerListener != null && !mPlayerListener.onChange(music)) {
            return;
        }
        try {
            // reset returns the player to idle from any state so setDataSource is allowed; a track
            // still playing stops here.
            mPlayer.reset();
            mPlayer.setDataSource(music.getPath());
            mPlayer.setOnPreparedListener(mPreparedListener);
            // prepareAsync returns at once; playback begins later in mPreparedListener.
            mPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
            Intent intent = new Intent("press_music_start");
            intent.setPackage(getPackageName());
            intent.putExtra("music", music);
            sendBroadcast(intent);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mPlayState = STATE_IDLE;
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerPause();
            }
            sendState("press_music_finish");
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Ignores a prepare that completes after stop has set the state back to idle.
            if (isPreparing()) {
                start();
            }
        }
    };

    void start() {
        // Starts only from preparing or paused; a call while playing or idle does nothing.
        if (!isPreparing() && !isPausing()) {
            return;
        }
        // If focus is denied nothing changes: the state stays preparing or paused and no callback
        // or broadcast is sent.
        if (mAudioFocusManager.requestAudioFocus()) {
            mPlayer.start();
            mPlayState = STATE_PLAYING;
            // Removing first keeps a single publish loop even if start runs twice.
            mHandler.removeCallbacks(mPublishRunnable);
            mHandler.post(mPublishRunnable);
            QuitTimer.getInstance().resume();
            // Remembers which listener saw this start, for the check in onCompletion.
            mStartedFor = mPlayerListener;
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerStart();
            }
            sendState("press_music_play");
        }
    }

    protected void pause() {
        if (!isPlaying()) {
            return;
        }
        mPlayer.pause();
        mPlayState = STATE_PAUSE;
        mHandler.removeCallbacks(mPublishRunnable);
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerPause();
        }
        sendState("press_music_pause");
    }

    public void playPause() {
        if (isPreparing()) {
            // A press during preparing cancels the load rather than waiting for it.
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            // From idle, replays the last position, or the first track if none was played yet.
            play(Math.max(mPlayingPosition, 0));
        }
    }

    public void next() {
        List<Music> list = getMusicList();
        if (list.isEmpty()) {
            return;
        }
        if (mPlayMode == PlayModeEnum.SHUFFLE) {
            // nextInt(size) gives 0 to size-1, so shuffle can pick the current track again.
            play(new Random().nextInt(list.size()));
        } else {
            // Wraps in play(int), so after the last track both LOOP and SINGLE skips return to
            // index 0.
            play(mPlayingPosition + 1);
        }
    }

    public void prev() {
        List<Music> list = getMusicList();
        if (list.isEmpty()) {
            return;
        }
        if (mPlayMode == PlayModeEnum.SHUFFLE) {
            play(new Random().nextInt(list.size()));
        } else {
            play(mPlayingPosition - 1);
        }
    }

    public void seekTo(int msec) {
        // Ignored while idle or preparing; the new position is published at once so a seek bar
        // need not wait for the next tick.
        if (isPlaying() || isPausing()) {
            mPlayer.seekTo(msec);
            if (mPlayerListener != null) {
                mPlayerListener.onPublish(msec);
            }
        }
    }

    public int getDuration() {
        return (isPlaying() || isPausing()) ? mPlayer.getDuration() : 0;
    }

    public void stop() {
        if (isIdle()) {
            return;
        }
        // pause reports onPlayerPause and press_music_pause only if it was playing; reset then
        // returns the player to idle.
        pause();
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        mHandler.removeCallbacks(mPublishRunnable);
        sendState("press_music_finish");
    }

    /**
     * 退出播放（定时停止到时调用）
     */
    public void quit() {
        stop();
        QuitTimer.getInstance().stop();
        // stopSelf ends the started state, and onDestroy follows once no client is still bound.
        stopSelf();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mPlayerListener != mStartedFor) { // the screen that started the track listens no more: its list ends here
            mPlayState = STATE_IDLE;
            sendState("press_music_finish");
            return;
        }
        // onComplete runs before the next track is chosen, so getPlayingMusic still returns the
        // finished track.
        if (mPlayerListener != null) {
            mPlayerListener.onComplete(mp);
        }
        // SINGLE replays the same index; LOOP and SHUFFLE go through next.
        if (mPlayMode == PlayModeEnum.SINGLE) {
            play(Math.max(mPlayingPosition, 0));
        } else {
            next();
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isIdle() {
        return mPlayState == STATE_IDLE;
    }

    /**
     * setPackage limits each broadcast to receivers in this app.
     */
    private void sendState(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself once playback is no longer playing; start posts it again.
            if (isPlaying()) {
                int position = mPlayer.getCurrentPosition();
                if (mPlayerListener != null) {
                    mPlayerListener.onPublish(position);
                }
                Intent intent = new Intent("press_update_seekbar");
                intent.setPackage(getPackageName());
                intent.putExtra("position", position);
                intent.putExtra("duration", mPlayer.getDuration());
                sendBroadcast(intent);
                // Reposts every 300 ms, about three updates per second.
                mHandler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    /*------------------------------ 音频焦点 ------------------------------*/

    protected boolean onFocusLossForever() {
        // False when no listener is set, so AudioFocusManager applies its default pause or resume.
        return mPlayerListener != null && mPlayerListener.onFocusLossForever();
    }

    protected boolean onFocusLossMoment() {
        return mPlayerListener != null && mPlayerListener.onFocusLossMoment();
    }

    protected boolean onFocusLossInstant() {
        return mPlayerListener != null && mPlayerListener.onFocusLossInstant();
    }

    protected boolean onFocuseGain() {
        return mPlayerListener != null && mPlayerListener.onFocuseGain();
    }

    @Override
    public void onDestroy() {
        // Stops the publish loop before the MediaPlayer is released, so no tick reads a released
        // player.
        mHandler.removeCallbacks(mPublishRunnable);
        QuitTimer.getInstance().stop();
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
        }
        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonAudioFocus();
        }
        if (lockReceiver != null) {
            lockReceiver.unRegisterLockReceiver();
        }
        if (screenReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
            // registered.
            try {
                screenReceiver.unRegisterScreenReceiver();
            } catch (IllegalArgumentException e) {
                // 已被子类替换注销
            }
        }
        super.onDestroy();
    }
}
