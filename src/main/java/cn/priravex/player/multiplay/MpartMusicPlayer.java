/*
 * Static facade over one instance that starts and binds MultiPlayService, then forwards playback
 * calls to it. init must run first: it stores the application context, sets up the screen and
 * preference helpers, starts the service, then binds it. The service reference only arrives later
 * through PlayServiceConnection, so guarded calls do nothing until then, while play(list, positon)
 * retries every 300 ms. The instance also owns mMusicList, and the service reads this same list
 * object as its own, so edits on either side are seen by both. destroy unbinds, stops the service
 * and drops the context.
 */
package cn.priravex.player.multiplay;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;

import cn.priravex.player.enums.PlayModeEnum;
import cn.priravex.player.player.Music;
import cn.priravex.player.utils.Preferences;
import cn.priravex.player.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装播放类，提供API
 */
public class MpartMusicPlayer {

    /**
     * Set only through setPlayService from onServiceConnected; null before binding completes and
     * after destroy.
     */
    private MultiPlayService mPlayService;
    private PlayServiceConnection mPlayServiceConnection;
    private Context mContext;
    /**
     * The very list object MultiPlayService holds as its mMusicList, so the service's clear and
     * add calls change it too.
     */
    private final List<Music> mMusicList = new ArrayList<>();

    private MpartMusicPlayer() {
    }

    /**
     * 单例静态内部类实现单例
     */
    private static MpartMusicPlayer getInstance() {
        // The holder class is initialized on first access, so the JVM creates the instance once,
        // on the first call.
        return SingletonHolder.sMusicPlayer;
    }

    /**
     * 初始化Service等后台组件
     */
    public static void init(Application application) {
        // The context is stored before startService and bindService, because both read it through
        // getContext.
        getInstance().onInit(application);
        // Starting the service as well as binding it keeps it running until stopService, not only
        // while bound.
        getInstance().startService();
        getInstance().bindService();
    }

    public static void destroy() {
        getInstance().onDestroy();
    }

    /**
     * Unbinds first, then stops, since a started service that is still bound is not destroyed by
     * stopService alone.
     */
    private void onDestroy() {
        if (mPlayServiceConnection != null) {
            getContext().unbindService(mPlayServiceConnection);
            mPlayServiceConnection = null;
        }
        mPlayService = null;
        Intent intent = new Intent();
        intent.setClass(getContext(), MultiPlayService.class);
        getContext().stopService(intent);
        // After this, getContext returns null, so init must run again before any call that needs
        // the context.
        mContext = null;
    }

    private void onInit(Application application) {
        mContext = application.getApplicationContext();
        ScreenUtils.init(mContext);
        Preferences.init(mContext);
    }

    /**
     * 开启Service服务
     */
    private void startService() {
        Intent service = new Intent(getContext(), MultiPlayService.class);
        getContext().startService(service);
    }

    /**
     * 绑定Service服务
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MultiPlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE creates the service if needed; the binder is delivered later to
        // PlayServiceConnection, not during this call.
        getContext().bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static MultiPlayService getPlayService() {
        return getInstance().mPlayService;
    }

    public static void setPlayService(MultiPlayService service) {
        getInstance().mPlayService = service;
    }

    /**
     * 更新夜间模式
     */
    public static void updateNightMode(boolean mode) {
        Resources resources = MpartMusicPlayer.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Clears the night bits of uiMode before setting YES or NO, so exactly one night value
        // remains.
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode |= mode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        resources.updateConfiguration(config, dm);
    }

    /**
     * 设置音乐播放器监听器，需要在此监听播放器相关事件以更新UI
     */
    public static void setMusicEventListener(OnMPlayerEventListener listener) {
        // A listener passed before the service is bound is not stored anywhere.
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.setOnPlayEventListener(listener);
        }
    }

    public static List<Music> getMusicList() {
        return getInstance().mMusicList;
    }

    public static void setMusicList(List<Music> list) {
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.setMusicList(list);
        }
    }

    /**
     * 设置播放模式
     */
    public static void setPlayMode(PlayModeEnum mode) {
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.setPlayMode(mode);
        }
    }

    /**
     * 播放音乐
     */
    public static void play(Music music) {
        // Adds the track to the shared list if absent, because the service finds its player by the
        // track's index in that list.
        if (!getInstance().mMusicList.contains(music)) {
            getInstance().mMusicList.add(music);
        }
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.play(music, false);
        }
    }

    /**
     * If the service is not bound yet, reposts itself every 300 ms until it is; new Handler()
     * needs a Looper on the calling thread.
     */
    public static void play(final List<Music> list, final int positon) {
        if (getInstance().mPlayService == null) {
            Runnable playRunnable = new Runnable() {
                @Override
                public void run() {
                    play(list, positon);
                }
            };
            Handler handler = new Handler();
            handler.postDelayed(playRunnable, 300L);
        } else {
            // The copy keeps the entries when the caller passes the shared list itself: clearing
            // mMusicList, here or inside the service's setMusicList, would otherwise empty the
            // source too.
            List<Music> copy = new ArrayList<>(list);
            getInstance().mMusicList.clear();
            getInstance().mMusicList.addAll(copy);
            getInstance().mPlayService.setMusicList(copy);
            getInstance().mPlayService.play(positon);
        }
    }

    /**
     * 是否正在播放
     */
    public static boolean isPlaying() {
        // Unlike the guarded calls, these forward with no null check, so the service must already
        // be bound.
        return getInstance().mPlayService.isPlaying();
    }

    public static boolean isPausing() {
        return getInstance().mPlayService.isPausing();
    }

    public static void playPause() {
        getInstance().mPlayService.playPause();
    }

    public static void playPause(Music music) {
        getInstance().mPlayService.playPause(music);
    }

    public static int musicCounts() {
        return getInstance().mMusicList.size();
    }

    /**
     * 所选播放音乐替换一个暂停或空闲的音乐，全部在播放时抛出异常
     */
    public static void replce(Music music) throws RuntimeException {
        // Throws only when every player is playing; with no players, isAllPlaying is true, so it
        // throws then as well.
        if (getInstance().mPlayService != null) {
            if (getInstance().mPlayService.isAllPlaying()) {
                throw new RuntimeException("请先暂停一个音效后再选择播放");
            }
            getInstance().mPlayService.replace(music);
        }
    }

    public static void add(Music music) {
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.add(music);
        }
    }

    public static void remove(Music music) {
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.remove(music);
        }
    }

    /**
     * 停止播放
     */
    public static void stop() {
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.stop();
        }
    }

    /**
     * 停止播放并清空播放列表
     */
    public static void quit() {
        // Stops first, then clears the shared list and hands it to the service, which releases its
        // players and rebuilds none.
        stop();
        getInstance().mMusicList.clear();
        if (getInstance().mPlayService != null) {
            getInstance().mPlayService.setMusicList(getInstance().mMusicList);
        }
    }

    /**
     * Service连接桥梁
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because MultiPlayService.onBind returns an MPlayBinder.
            MultiPlayService playService = ((MultiPlayService.MPlayBinder) service).getService();
            MpartMusicPlayer.setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    /**
     * 单例静态内部类
     */
    private static class SingletonHolder {
        private static MpartMusicPlayer sMusicPlayer = new MpartMusicPlayer();
    }

}
