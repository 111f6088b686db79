/*
 * Background service that keeps one MultiMediaPlayer per entry of the shared music list, index for
 * index, so several sounds play at once. Playing a Music looks up its index, resets that player,
 * opens the file and prepares it asynchronously; mPreparedListener then starts it if it is still
 * preparing, provided audio focus is granted. Each completion replays the same Music with isLooped
 * set, so sounds repeat until paused or stopped. Changes reach mListener through onChange with the
 * whole player list, and other components through broadcasts. Aggregate queries combine per-player
 * states as any playing, all playing, all paused or all idle.
 */
package cn.priravex.player.multiplay;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.priravex.player.musiclock.LockReceiver;
import cn.priravex.player.musiclock.MusicLockActivity;
import cn.priravex.player.musiclock.ScreenReceiver;
import cn.priravex.player.player.Music;
import cn.priravex.player.service.EventCallback;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.player.service.PlayService;
import cn.priravex.player.service.QuitTimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放服务，提供多音效同时后台播放
 */
public class MultiPlayService extends PlayService {
    /**
     * Set by MpartMusicPlayer.setMusicEventListener; every callback is skipped while it is null.
     */
    protected OnMPlayerEventListener mListener;//播放管理器监听器
    /**
     * 存放Music对应的多媒体播放器
     * 每个播放器就是一个音效，由Music对象生成
     * */
    private List<MultiMediaPlayer> players = new ArrayList<>();
    private int mSize = 0;


    /**
     * Set true by a successful start, and false by stop, by pause of all players and by playPause
     * when pausing; playPause reads it to choose between pausing and resuming.
     */
    private boolean hasPlaying = false;

    /**
     * The list object MpartMusicPlayer owns, so both classes share one list.
     */
    protected final List<Music> mMusicList = MpartMusicPlayer.getMusicList();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        lockReceiver = new LockReceiver(this.getApplicationContext());
        lockReceiver.registerLockReceiver(new LockReceiver.LockStateListener() {
            @Override
            public void isLock(boolean isLock) {
                mLockState = isLock;
            }
        });


        // Drops any earlier screen receiver before registering a new one; an exception from
        // unregistering is ignored.
        if (screenReceiver != null) {
            try {
                screenReceiver.unRegisterScreenReceiver();
            } catch (Exception e) {

            }
        }

        screenReceiver = new ScreenReceiver(this.getApplicationContext());
        screenReceiver.registerScreenReceiver(new ScreenReceiver.ScreenListener() {
            @Override
            public void screenOn() {
            }

            @Override
            public void screenOff() {
                // The lock screen activity opens on screen off only when the lock receiver reports
                // unlocked and at least one player is playing.
                if (!mLockState && isPlaying()) {
                    Intent lockscreen = new Intent(MultiPlayService.this.getApplicationContext(), MusicLockActivity.class);
                    lockscreen.putExtra("from", "natrue");
                    if (mPlayingMusic != null) {
                        lockscreen.putExtra("message", "清风乐园" + mPlayingMusic.getTitle());
                    } else {
                        lockscreen.putExtra("message", "清风乐园 自然之音");
                    }
                    lockscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockscreen);
                }
            }
        });

        // Forwards each tick of the quit timer to the listener as onTimer.
        QuitTimer.getInstance().init(this, mHandler, new EventCallback<Long>() {
            @Override
            public void onEvent(Long aLong) {
                if (mListener != null) {
                    mListener.onTimer(aLong);
                }
            }
        });
    }

    /**
     * Releases every old player, then builds one new player per entry at volume 0.5 before the
     * list is replaced. The new players are all idle, so stop() only sends its finish broadcast.
     */
    public void setMusicList(List<Music> list) {
        for (int i = 0; i < players.size(); i++) {
            players.get(i).release();
        }
        players.clear();
        for (int i = 0; i < list.size(); i++) {
            MultiMediaPlayer mediaPlayer = new MultiMediaPlayer();
            mediaPlayer.setmVolume(0.5f);
            mediaPlayer.setOnCompletionListener(this);
            players.add(mediaPlayer);
        }
        mMusicList.clear();
        stop();
        mMusicList.addAll(list);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MPlayBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == null) {
            return;
        }
        if (mp instanceof MultiMediaPlayer) {
            Music music = ((MultiMediaPlayer) mp).getmMusic();
            ((MultiMediaPlayer) mp).mPlayState = MultiMediaPlayer.STATE_IDLE;
            play(music, true);
        } else {
            return;
        }
    }

    public OnPlayerEventListener getOnPlayEventListener() {
        return super.getOnPlayEventListener();
    }

    public void setOnPlayEventListener(OnMPlayerEventListener listener) {
        mListener = listener;
    }

    /**
     * 根据position播放音效
     */
    @Override
    public void play(int position) {
        if (mMusicList.isEmpty()) {
            return;
        }

        // Wraps out-of-range positions: with 3 tracks, -1 becomes 2 and 3 becomes 0; any position
        // past the end also becomes 0.
        if (position < 0) {
            position = mMusicList.size() - 1;
        } else if (position >= mMusicList.size()) {
            position = 0;
        }

        Music music = mMusicList.get(position);
        if (music != null) {
            play(music, false);
        }
    }

    /**
     * 播放音效
     *
     * @param isLooped 该音效是否重复播放
     */
    public void play(Music music, boolean isLooped) {
        // indexOf uses equals and returns the first match, so the player at that index is used.
        int i = mMusicList.indexOf(music);
        if (i == -1) {
            throw new RuntimeException("所播音乐必须在音乐列表中");
        }
        MultiMediaPlayer mediaPlayer = players.get(i);
        try {
            // reset returns the platform player to idle, so a new data source can be set even on a
            // player that was already playing.
            mediaPlayer.reset();
            mediaPlayer.mPlayState = MultiMediaPlayer.STATE_IDLE;
            mediaPlayer.setmMusic(music);

            File file = new File(music.getPath());
            // The stream is closed as soon as setDataSource returns.
            try (FileInputStream fin = new FileInputStream(file)) {
                mediaPlayer.setDataSource(fin.getFD());
            }

            mediaPlayer.prepareAsync();
            // mPreparedListener checks this PREPARING code, so a player stopped or reset before
            // preparing finishes is not started.
            mediaPlayer.mPlayState = MultiMediaPlayer.STATE_PREPARING;
            mPlayState = MultiMediaPlayer.STATE_PREPARING;

            mediaPlayer.setOnPreparedListener(mPreparedListener);
            // Looped replays from onCompletion do not notify onChange here.
            if (mListener != null && !isLooped) {
                mListener.onChange(players);
            }
            Intent intent = new Intent();
            intent.setAction("press_music_start");
            sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (((MultiMediaPlayer) mp).isPrepareing()) {
                start((MultiMediaPlayer) mp);
            }
        }
    };

    /**
     * 开始播放
     */
    void start(MultiMediaPlayer mediaPlayer) {
        // Only preparing or paused players start; idle and playing players are skipped.
        if (!mediaPlayer.isPrepareing() && !mediaPlayer.isPausing()) {
            return;
        }

        // If audio focus is refused, the player keeps its state and nothing is reported.
        if (mAudioFocusManager.requestAudioFocus()) {
            mediaPlayer.start();
            mediaPlayer.mPlayState = MultiMediaPlayer.STATE_PLAYING;
            mPlayState = MultiMediaPlayer.STATE_PLAYING;
            if (mListener != null) {
                mListener.onPlayerStart();
                mListener.onChange(players);
            }
            Intent intent = new Intent();
            intent.setAction("press_music_play");
            sendBroadcast(intent);
            hasPlaying = true;
        }
    }

    @Override
    protected void pause() {
        // Pauses every player; pause(mediaPlayer) skips those that are not playing.
        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer mediaPlayer = players.get(i);
            pause(mediaPlayer);
        }
        mPlayState = MultiMediaPlayer.STATE_PAUSE;
        hasPlaying = false;
    }

    /**
     * 全部音效播放/暂停切换
     */
    @Override
    public void playPause() {
        // Reads the flag before the loop, because start sets it to true during the loop.
        boolean wasPlaying = hasPlaying;
        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer mediaPlayer = players.get(i);
            if (wasPlaying) {
                pause(mediaPlayer);
            } else {
                // Resuming affects only paused or preparing players, since start returns early for
                // idle ones.
                start(mediaPlayer);
            }
        }
        if (wasPlaying) {
            hasPlaying = false;
        }
    }

    /**
     * 播放/暂停
     */
    public void playPause(Music music) {
        int i = mMusicList.indexOf(music);
        if (i == -1) {
            throw new RuntimeException("所播音乐必须在音乐列表中");
        }

        MultiMediaPlayer mediaPlayer = players.get(i);
        mediaPlayer.setOnCompletionListener(this);
        // Playing pauses, paused resumes, preparing is cancelled through stop, and idle starts a
        // fresh play.
        if (mediaPlayer.isPlaying()) {
            pause(mediaPlayer);
        } else if (mediaPlayer.isPausing()) {
            start(mediaPlayer);
        } else if (mediaPlayer.isPrepareing()) {
            stop(mediaPlayer);
        } else {
            play(music, false);
        }
    }


    void pause(MultiMediaPlayer mediaPlayer) {
        // Only a playing player is paused, so listeners and the broadcast fire once per real
        // pause.
        if (!mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        mediaPlayer.mPlayState = MultiMediaPlayer.STATE_PAUSE;
        if (mListener != null) {
            mListener.onPlayerPause();
            mListener.onChange(players);
        }
        Intent intent = new Intent();
        intent.setAction("press_music_pause");
        sendBroadcast(intent);
    }

    @Override
    public void stop() {
        // Sends the finish broadcast even when every player was already idle.
        for (int i = 0; i < players.size(); i++) {
            stop(players.get(i));
        }
        hasPlaying = false;
        mPlayState = MultiMediaPlayer.STATE_IDLE;
        Intent intent = new Intent();
        intent.setAction("press_music_finish");
        sendBroadcast(intent);
    }

    void stop(MultiMediaPlayer mediaPlayer) {
        // Idle players are skipped; the others are paused, reset and marked IDLE, which also stops
        // an unfinished prepare from starting.
        if (mediaPlayer.isIdle()) {
            return;
        }
        mediaPlayer.pause();
        mediaPlayer.reset();
        mediaPlayer.mPlayState = MultiMediaPlayer.STATE_IDLE;
        if (mListener != null) {
            mListener.onChange(players);
        }
    }

    @Override
    public boolean isPlaying() {
        // True if any player is playing; false when there are no players.
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllPlaying() {
        // True only if every player is playing, and also true when there are no players.
        for (int i = 0; i < players.size(); i++) {
            if (!players.get(i).isPlaying()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPausing() {
        // True only when every player is paused; true with no players.
        for (int i = 0; i < players.size(); i++) {
            if (!players.get(i).isPausing()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPreparing() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).isPrepareing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        // True only when every player is idle; true with no players.
        for (int i = 0; i < players.size(); i++) {
            if (!players.get(i).isIdle()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onFocusLossForever() {
        // Each audio focus callback returns the listener's answer, or false when no listener is
        // set.
        if (mListener != null) {
            return mListener.onFocusLossForever();
        }
        return false;
    }

    @Override
    protected boolean onFocusLossMoment() {
        if (mListener != null) {
            return mListener.onFocusLossMoment();
        }
        return false;
    }

    @Override
    protected boolean onFocusLossInstant() {
        if (mListener != null) {
            return mListener.onFocusLossInstant();
        }
        return false;
    }

    @Override
    protected boolean onFocuseGain() {
        if (mListener != null) {
            return mListener.onFocuseGain();
        }
        return false;
    }


    @Override
    public void onDestroy() {
        // Releases every player before the base class shuts down, and drops the listener so no
        // callback fires afterwards.
        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer mediaPlayer = players.get(i);
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        players.clear();
        mListener = null;
        mAudioFocusManager.abandonAudioFocus();

        super.onDestroy();
        Log.i("Service", "onDestroy: " + getClass().getSimpleName());
    }

    public void quit() {
        super.quit();
    }

    public class MPlayBinder extends Binder {
        public MultiPlayService getService() {
            // Returns this instance, which only works for callers in the same process.
            return MultiPlayService.this;
        }
    }

    /**
     * 用所选音效替换第一个暂停或空闲的音效
     */
    public void replace(Music music) {
        // Uses the first paused or idle player. With [A, B, C] and B's player paused, i is 1 and
        // the list becomes [A, music, C]; the player count stays the same.
        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer mediaPlayer = players.get(i);
            mediaPlayer.setOnCompletionListener(this);
            //用复制过的播放列表替换掉原来的列表
            if (mediaPlayer.isPausing() || mediaPlayer.isIdle()) {
                List<Music> list = new ArrayList<>();
                list.addAll(mMusicList);
                // subList is a view backed by the copy, so the add below inserts into the copy
                // right after the first i entries.
                list = list.subList(0, i);
                list.add(music);
                list.addAll(mMusicList.subList(i + 1, mMusicList.size()));
                mMusicList.clear();
                mMusicList.addAll(list);
                mediaPlayer.setmMusic(music);
                play(music, false);
                break;
            }
        }
    }

    /**
     * 添加播放器
     */
    public void add(Music music) {
        // Appends a new idle player with volume 0.5 together with its Music, keeping both lists
        // aligned; it does not start playing.
        MultiMediaPlayer mediaPlayer = new MultiMediaPlayer();
        mediaPlayer.setmVolume(0.5f);
        mediaPlayer.setOnCompletionListener(this);
        players.add(mediaPlayer);
        mediaPlayer.setmMusic(music);
        mMusicList.add(music);
        if (mListener != null) {
            mListener.onChange(players);
        }
    }

    public void remove(Music music) {
        int i = mMusicList.indexOf(music);
        if (i == -1) {
            return;
        }
        // Stops and releases the player, then removes the same index from both lists so they stay
        // aligned.
        MultiMediaPlayer mediaPlayer = players.get(i);
        stop(mediaPlayer);
        mediaPlayer.release();
        players.remove(i);
        mMusicList.remove(i);
        if (mListener != null) {
            mListener.onChange(players);
        }
    }
}
