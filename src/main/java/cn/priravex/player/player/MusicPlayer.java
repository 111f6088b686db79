/*
 * Process-wide entry point to playback: init starts and binds PlayService, and the static methods
 * forward controls to the bound service. The service reference arrives asynchronously through
 * PlayServiceConnection. Until binding completes, most calls do nothing, getters report 0 or
 * false, and play with a list retries later. The track list lives here and PlayService reads the
 * same instance, so edits through getMusicList change what next, prev and play(int) pick.
 */
package cn.priravex.player.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.priravex.player.enums.PlayModeEnum;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.player.service.PlayService;
import cn.priravex.player.utils.Preferences;
import cn.priravex.player.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单曲播放管理：启动并绑定 PlayService，持有播放列表，转发播放控制
 */
public class MusicPlayer {
    private PlayService mPlayService;
    /**
     * Holds the application context, so keeping it in a static singleton does not keep an activity
     * alive.
     */
    private Context mContext;
    private final List<Music> mMusicList = new ArrayList<>();

    private MusicPlayer() {
    }

    private static MusicPlayer getInstance() {
        return SingletonHolder.sMusicPlayer;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily and thread-safely.
     */
    private static class SingletonHolder {
        private static final MusicPlayer sMusicPlayer = new MusicPlayer();
    }

    public static void init(Application application) {
        MusicPlayer player = getInstance();
        player.mContext = application.getApplicationContext();
        ScreenUtils.init(player.mContext);
        Preferences.init(player.mContext);
        Intent intent = new Intent(player.mContext, PlayService.class);
        // Starting the service before binding keeps it running after the binding goes away, until
        // it stops itself.
        player.mContext.startService(intent);
        player.mContext.bindService(intent, new PlayServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static PlayService getPlayService() {
        return getInstance().mPlayService;
    }

    public static void setPlayService(PlayService service) {
        getInstance().mPlayService = service;
    }

    /**
     * Live list shared with PlayService; changes take effect on the next play, next or prev.
     */
    public static List<Music> getMusicList() {
        return getInstance().mMusicList;
    }

    public static void setMusicEventListener(OnPlayerEventListener listener) {
        if (getPlayService() != null) {
            getPlayService().setOnPlayEventListener(listener);
        }
    }

    /** 未初始化（服务未绑定）时抛出NullPointerException */
    public static void setCanLockScreen(boolean canLockScreen) {
        getInstance().mPlayService.setCanLockScreen(canLockScreen);
    }

    public static void setLoopMode() {
        setPlayMode(PlayModeEnum.LOOP);
    }

    public static void setShuffleMode() {
        setPlayMode(PlayModeEnum.SHUFFLE);
    }

    public static void setSingleMode() {
        setPlayMode(PlayModeEnum.SINGLE);
    }

    private static void setPlayMode(PlayModeEnum mode) {
        if (getPlayService() != null) {
            getPlayService().setPlayMode(mode);
        }
    }

    public static void play(Music music) {
        List<Music> list = getMusicList();
        // contains relies on Music.equals, which is identity here, so an equal-looking copy is
        // added a second time.
        if (!list.contains(music)) {
            list.add(music);
        }
        // Without a bound service, the track is still added to the list but is not played.
        if (getPlayService() != null) {
            getPlayService().play(list.indexOf(music));
        }
    }

    /**
     * 服务尚未绑定时稍后重试
     */
    public static void play(final List<Music> list, final int position) {
        if (getPlayService() == null) {
            // Retries every 300 ms until the service binds; if it never binds, the retries keep
            // going.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(list, position);
                }
            }, 300L);
            return;
        }
        List<Music> musicList = getMusicList();
        // Copying the shared list into itself would clear it first and leave it empty, so the same
        // instance is used as is. Any other list is copied, and later edits to the caller's list
        // do not affect playback.
        if (musicList != list) {
            musicList.clear();
            musicList.addAll(list);
        }
        // Out-of-range positions wrap in PlayService.play(int): a negative value picks the last
        // track, and a value at or past the size picks the first.
        getPlayService().play(position);
    }

    public static void playPause() {
        if (getPlayService() != null) {
            getPlayService().playPause();
        }
    }

    public static void next() {
        if (getPlayService() != null) {
            getPlayService().next();
        }
    }

    public static void prev() {
        if (getPlayService() != null) {
            getPlayService().prev();
        }
    }

    public static void seekTo(int msec) {
        if (getPlayService() != null) {
            getPlayService().seekTo(msec);
        }
    }

    public static int getDuration() {
        // Also 0 while the service is bound but idle or preparing.
        return getPlayService() == null ? 0 : getPlayService().getDuration();
    }

    public static boolean isPlaying() {
        return getPlayService() != null && getPlayService().isPlaying();
    }

    public static boolean isPausing() {
        return getPlayService() != null && getPlayService().isPausing();
    }

    public static void stop() {
        if (getPlayService() != null) {
            getPlayService().stop();
        }
    }

    private static class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The IBinder is the PlayBinder from PlayService.onBind in the same process, so the
            // cast yields the service instance directly.
            setPlayService(((PlayService.PlayBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Null again sends every guarded control back to its no-op path.
            setPlayService(null);
        }
    }
}
