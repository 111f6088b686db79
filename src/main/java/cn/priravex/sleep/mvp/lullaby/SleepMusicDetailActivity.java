/*
 * Plays the track list passed in the launching intent from the given index and shows title, cover,
 * play state, playback progress and cache progress on a circular seek bar. initData converts the
 * beans and asks the presenter to play. The presenter answers either with play(position) or with
 * showWifiWarn; play runs onPrepared, which starts MusicPlayer and binds the track through
 * setMusic. Player callbacks keep position and the UI in step, and onChange decides from cache,
 * network type and foreground state whether a track switch goes ahead. A connectivity receiver
 * restarts the current track after a reconnect, and onPlayerStart then seeks back to the last
 * published position.
 */
package cn.priravex.sleep.mvp.lullaby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.player.utils.CacheProxy;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.sleep.utils.NetBroadcastReceiver;
import cn.priravex.pressure.widget.CircularSeekBar;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.ArrayList;

public class SleepMusicDetailActivity extends MiaoActivity implements OnPlayerEventListener, ISleepPlayerContact.ISleepPlayerView, CacheListener {

    private View btnPre, btnNext;
    private ImageView btnPlay;
    private TextView tvPlay;
    private ImageView imBack;
    private TextView tvTitle, tvSubTitle;
    private ImageView imBlurBg;
    private ImageView fresco_center_im;


    /**
     * Track duration as returned by MusicPlayer.getDuration. It starts at 1 so the progress * 100
     * / mDuration divisions have a non-zero divisor before onPlayerStart reads the real value.
     */
    private int mDuration = 1;
    /**
     * Last cache percentage (0 to 100) from progress(). The reconnect handler compares it with
     * totalSecondProgress so a fully cached track is not replayed.
     */
    private int currSecondProgress = 0;
    private int totalSecondProgress = 100;
    /**
     * Last playback position from onPublish, in the player's own units. onPlayerStart seeks back
     * to it after a network resume, and onComplete resets it.
     */
    private int pulishProgress = 0;
    private String title;
    private String subTitle;
    private String musicPath;
    private String bgImage;
    private String coverImage;
    private CircularSeekBar seek_circular;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * isFirstIn stays true until the first onPlayerStart, so connectivity events before then are
     * ignored. isNetResume marks a restart caused by reconnecting, and isNetWrongPause marks that
     * the player was not playing when that restart was requested.
     */
    private boolean isNetResume = false, isNetWrongPause = false, isFirstIn = true;
    private ArrayList<MusicListBean> springBeanList;
    private ArrayList<Music> musics;
    private HttpProxyCacheServer proxy;

    private int position;
    /**
     * Set to true only when the user accepts the data-charge dialog and never set back, so later
     * tracks on mobile data play without asking again.
     */
    private boolean ignorNet4G = false;
    private Music mMusic;
    private Context mContext;
    private boolean isActivityResumed = false;
    /**
     * True after onPlayerPause or onComplete and false after onPlayerStart. onChange uses it to
     * allow background track changes on mobile data.
     */
    private boolean isCurrMusicCompleteOrPause = false;
    private boolean prepared = false;
    private ISleepPlayerContact.ISleepMusicPresenter presenter;
    /**
     * Time of the last accepted previous/next click. Both buttons share it, so any two clicks
     * within 500 ms count as one.
     */
    private long clickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        isActivityResumed = true;
        Intent intent = getIntent();
        // The caller must supply both extras: generateMusics iterates springBeanList, and position
        // must be a valid index into it.
        springBeanList = (ArrayList<MusicListBean>) intent.getSerializableExtra("music");
        position = intent.getIntExtra("position", 0);
        presenter = new SleepPlayerPresenter(getApplicationContext());
        presenter.attachView(this);
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(SleepMusicDetailActivity.this);
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netBroadcastReceiver, intentFilter);
        netBroadcastReceiver.setEvevt(new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                if (netMobile == -1) {
                    // 无网络
                } else {
                    // Nothing is replayed before the first track has started. After that, a
                    // reconnect replays the current index unless caching has reached 100 percent;
                    // e.g. at 60 the track restarts, at 100 it does not.
                    if (!isFirstIn) {
                        if (currSecondProgress != totalSecondProgress) {
                            isNetResume = true;
                            // Both branches make the same play call. The flag only records whether
                            // playback was running, so onPlayerStart knows to switch the button
                            // back to its pause icon.
                            if (MusicPlayer.isPlaying()) {
                                isNetWrongPause = false;
                                MusicPlayer.play(musics, position);
                            } else {
                                MusicPlayer.play(musics, position);
                                isNetWrongPause = true;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;

    }

    @Override
    protected void onResume() {
        isActivityResumed = true;
        statistisTag = "歌曲详情页面";
        super.onResume();
        // If setCanLockScreen throws NullPointerException, the player is initialised with the
        // application instead of the lock-screen flag being set.
        try {
            MusicPlayer.setCanLockScreen(true);
        } catch (NullPointerException e) {
            MusicPlayer.init(getApplication());
        }
    }

    @Override
    protected void onPause() {
        isActivityResumed = false;
        super.onPause();
    }

    @Override
    public void initView() {
        findViewById(R.id.rlHeader).setPadding(0, getStatusHeight(context), 0, 0);
        imBack = (ImageView) findViewById(R.id.im_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        imBlurBg = (ImageView) findViewById(R.id.im_blur_bg);
        seek_circular = (CircularSeekBar) findViewById(R.id.song_progress_circular);
        // The bar works in percent: progress is the playback percentage and second progress is the
        // cache percentage. Touch stays disabled until onPrepared enables it.
        seek_circular.setMax(100);
        seek_circular.setCanTouch(false);
        btnPlay = (ImageView) findViewById(R.id.im_playbtn);
        tvPlay = (TextView) findViewById(R.id.tv_playbtn);
        btnPre = findViewById(R.id.im_prebtn);
        btnNext = findViewById(R.id.im_nextbtn);
        fresco_center_im = (ImageView) findViewById(R.id.fresco_center_im);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MusicPlayer.setMusicEventListener(SleepMusicDetailActivity.this);
    }

    @Override
    public void createPresenter() {

    }


    @Override
    public void showLoding(String hint) {

    }

    @Override
    public void hideLoding() {

    }

    /**
     * 初始化缓存相关api
     */
    @Override
    public void initData() {
        // The proxy must be set before generateMusics, because presenter.play can reach setMusic,
        // which unregisters and registers on it.
        proxy = CacheProxy.getProxy(getApplication());
        isNetResume = false;
        isNetWrongPause = false;

        generateMusics(position);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                if ((time - clickTime) > 500) {
                    try {
                        // position is not changed here; it moves when onChange reports the new
                        // track. At the first or last track the index falls out of range, and that
                        // case is left to the catch below.
                        MusicPlayer.play(musics, position - 1);
                        seek_circular.setSecondProgress(0);
                        seek_circular.setProgress(0);
                    } catch (Throwable e) {
                        //防止出现越界崩溃
                    }
                    clickTime = System.currentTimeMillis();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                if ((time - clickTime) > 500) {
                    try {
                        MusicPlayer.play(musics, position + 1);
                        seek_circular.setSecondProgress(0);
                        seek_circular.setProgress(0);
                    } catch (Throwable e) {
                        //防止出现越界崩溃
                    }
                    clickTime = System.currentTimeMillis();
                }
            }
        });

    }

    /**
     * Builds musics in the same order as springBeanList, so indexes match between the two lists.
     * It then shows the start track and hands the choice of how to start to the presenter.
     */
    private void generateMusics(int positon) {
        musics = new ArrayList<>();
        for (int i = 0; i < springBeanList.size(); i++) {
            MusicListBean musicListBean = springBeanList.get(i);
            Music music = new Music();
            music.setId(musicListBean.getId());
            // coverPath, drawn in the centre image, comes from back_img_url; album, drawn on the
            // blurred background in onPlayerStart, comes from cover_img_url.
            music.setCoverPath(musicListBean.getBack_img_url());
            music.setSubtitle(musicListBean.getDescription());
            music.setAlbum(musicListBean.getCover_img_url());
            music.setTitle(musicListBean.getTitle());
            music.setPath(musicListBean.getFile_url());
            musics.add(music);
        }
        // An empty list or an out-of-range index makes get throw here, before anything is played.
        Music music = musics.get(positon);
        tvTitle.setText(music.getTitle());
        tvSubTitle.setText(music.getSubtitle());
        String uri = CommonImageUtil.handleImagePath(fresco_center_im, music.getCoverPath(), DensityUtil.dip2px(context, 120), false);
        fresco_center_im.setImageURI(Uri.parse(uri));
        presenter.play(musics, positon);
    }

    /**
     * Binds one track to the screen: resets both progress rings, stores the title, subtitle and
     * image paths that onPlayerStart uses later, rebinds the play button, and moves the cache
     * listener to this track's URL.
     */
    private void setMusic(final Music music) {
        seek_circular.setSecondProgress(0);
        seek_circular.setProgress(0);
        // A plain black background is shown when a network is available and the bundled player
        // background otherwise. The remote background image is only handled later, in
        // onPlayerStart.
        if (CommonNetUtil.checkNetStatus(getApplication())) {
            imBlurBg.setImageResource(R.drawable.sleep_solid_black);
        } else {
            imBlurBg.setImageResource(R.drawable.sleep_bg_player);
        }
        mMusic = music;
        title = music.getTitle();
        subTitle = music.getSubtitle();
        coverImage = music.getCoverPath();
        bgImage = music.getAlbum();
        // Rebinding to playPause replaces the handler that the negative button in showWifiWarn
        // installs.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayer.playPause();
            }
        });
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        // 注销上次缓存监听，添加本次缓存监听
        proxy.unregisterCacheListener(this);
        proxy.registerCacheListener(this, music.getPath());
        try {
            String uri = CommonImageUtil.handleImagePath(fresco_center_im, coverImage, DensityUtil.dip2px(context, 120), false);
            fresco_center_im.setImageURI(Uri.parse(uri));
        } catch (Exception e) {
            Log.e("zzzz", e.getMessage());
        }
    }

    /**
     * Runs each time the presenter approves a start: enables seeking, starts the track at
     * position, binds it with setMusic and installs the seek handler.
     */
    private void onPrepared() {
        prepared = true;
        seek_circular.setCanTouch(true);
        MusicPlayer.play(musics, position);
        setMusic(musics.get(position));
        MusicPlayer.setMusicEventListener(SleepMusicDetailActivity.this);
        seek_circular.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // Converts the ring's percent to a player position; e.g. 25 percent of a duration
                // of 240000 gives 25 * 240000 / 100 = 60000. Multiplying first keeps integer
                // precision, and the product must fit in an int.
                MusicPlayer.seekTo(seekBar.getProgress() * mDuration / 100);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        isActivityResumed = false;
        super.onDestroy();
        // The receiver from onCreate is unregistered on every destroy. Player and listeners are
        // released only when the activity is finishing.
        unregisterReceiver(netBroadcastReceiver);
        if (isFinishing()) {
            try {
                if (proxy != null) {
                    proxy.unregisterCacheListener(this);
                }
            } catch (Exception e) {
                CommonLog.e(TAG, "缓存异常：" + e.toString());
            }
            MusicPlayer.stop();
            seek_circular.setOnSeekBarChangeListener(null);
            MusicPlayer.setMusicEventListener(null);
            // detachView also unregisters the presenter's cache listener and disposes its
            // subscriptions.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_player;
    }


    /**
     * Called with the track the player is switching to; the boolean goes back to the player. In
     * the foreground the switch is accepted (position updated, setMusic called) when the track is
     * cached, the data warning was accepted, there is no network, or the network is wifi.
     * Otherwise it binds the track, asks through a dialog and returns false. In the background
     * only wifi or no network accepts a new index.
     */
    @Override
    public boolean onChange(final Music music) {
        String musicUrl = music.getPath();
        boolean hasCache = proxy.isCached(musicUrl);
        if (isActivityResumed) {
            if (!hasCache && !ignorNet4G) {
                if (CommonNetUtil.checkNetStatus(getApplication())) {
                    String netStatus = CommonNetUtil.getNetworkStateStr(getApplication());
                    if ("wifi".equals(netStatus)) {
                        position = musics.indexOf(music);
                        setMusic(music);
                    } else {
                        // The track is bound before the dialog opens and the method returns false.
                        // The dialog cannot be cancelled, so one of its buttons decides:
                        // continuing sets ignorNet4G and replays, and the other stops the player.
                        if (isActivityResumed) {
                            setMusic(music);
                            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
                            builder.setCanCancel(false).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    ignorNet4G = true;
                                    position = musics.indexOf(music);
                                    MusicPlayer.play(musics, position);
                                }
                            }).setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    position = musics.indexOf(music);
                                    MusicPlayer.stop();
                                }
                            });
                            CommonMsgDialog commonMsgDialog = builder.create();
                            commonMsgDialog.show();
                            return false;
                        } else {
                            MusicPlayer.play(musics, position);
                            return false;
                        }
                    }
                } else {
                    position = musics.indexOf(music);
                    setMusic(music);
                }
            } else {
                //有缓存或者假如忽略流量
                position = musics.indexOf(music);
                setMusic(music);
            }
        } else {//页面no active
            if (CommonNetUtil.checkNetStatus(getApplication())) {
                String netStatus = CommonNetUtil.getNetworkStateStr(getApplication());
                if ("wifi".equals(netStatus)) {
                    position = musics.indexOf(music);
                    setMusic(music);
                } else {
                    // On mobile data in the background, the current index is re-bound only if that
                    // track had completed or paused.
                    if (musics.indexOf(music) == position) {
                        //验证当前歌曲是完成状态
                        if (isCurrMusicCompleteOrPause) {
                            setMusic(music);
                        } else {
                            return false;
                        }
                    } else {
                        // A different track is refused. If the current one had completed or
                        // paused, it is started again at the unchanged position.
                        if (isCurrMusicCompleteOrPause) {
                            MusicPlayer.play(musics, position);
                        }
                        return false;
                    }

                }
            } else {//如果无网络
                position = musics.indexOf(music);
                setMusic(music);
            }
        }
        return true;
    }

    /**
     * Two paths. After a reconnect restart it seeks to the saved position and keeps the old
     * mDuration. Otherwise it reads the new duration, shows the pause icon and loads the images
     * stored by setMusic.
     */
    @Override
    public void onPlayerStart() {
        isCurrMusicCompleteOrPause = false;
        isFirstIn = false;
        if (isNetResume) {
            Log.e("zzzx", "isNetResume");
            MusicPlayer.seekTo(pulishProgress);
            // e.g. a saved position of 60000 with mDuration 240000 puts the ring at 60000 * 100 /
            // 240000 = 25 percent.
            seek_circular.setProgress(pulishProgress * 100 / mDuration);
            if (isNetWrongPause) {
                Log.e("zzzx", "isNetWrongPause");
                isNetWrongPause = false;
                btnPlay.setImageResource(R.drawable.sleep_music_pause);
                tvPlay.setText("暂停");
            }
            isNetResume = false;
        } else {
            mDuration = MusicPlayer.getDuration();
            Log.e("zzz", "onPlayerStart----");
            btnPlay.setImageResource(R.drawable.sleep_music_pause);
            tvPlay.setText("暂停");
            try {
                CommonImageUtil.handleImagePath(imBlurBg, bgImage, DensityUtil.dip2px(context, DensityUtil.getScreenWidth(context)), false);
                String uri = CommonImageUtil.handleImagePath(fresco_center_im, coverImage, DensityUtil.dip2px(context, 120), false);
                fresco_center_im.setImageURI(Uri.parse(uri));
            } catch (Exception e) {
                Log.e("zzzz", e.getMessage());
            }
        }
    }


    @Override
    public void onPlayerPause() {
        isCurrMusicCompleteOrPause = true;
        Log.e("zzz", "onPlayerPause----");
        btnPlay.setImageResource(R.drawable.sleep_music_start);
        tvPlay.setText("播放");
    }


    /**
     * Progress ring in percent, e.g. 30000 of 120000 gives 25. The raw value is kept for the
     * reconnect seek.
     */
    @Override
    public void onPublish(int progress) {
        Log.e("zzz", "onPublish----" + progress);
        seek_circular.setProgress(progress * 100 / mDuration);
        pulishProgress = progress;
    }


    @Override
    public void onBufferingUpdate(int percent) {

    }


    /**
     * With pulishProgress at 0, a later reconnect restart begins from the start. With
     * currSecondProgress at 0, the reconnect handler does not skip the track as fully cached.
     */
    @Override
    public void onComplete(MediaPlayer player) {
        isCurrMusicCompleteOrPause = true;
        btnPlay.setImageResource(R.drawable.sleep_music_start);
        tvPlay.setText("播放");
        currSecondProgress = 0;
        pulishProgress = 0;
    }


    @Override
    public void onTimer(long remain) {

    }


    @Override
    public void onMusicListUpdate() {

    }


    @Override
    public boolean onFocusLossForever() {
        return false;
    }


    @Override
    public boolean onFocusLossMoment() {
        return false;
    }


    @Override
    public boolean onFocusLossInstant() {
        return false;
    }


    @Override
    public boolean onFocuseGain() {
        return false;
    }

    /**
     * Takes a cache percentage from 0 to 100. It is fed by this activity's onCacheAvailable, by
     * the presenter's listener, and by the presenter's play with 100 for a cached track.
     */
    @Override
    public void progress(int percentsAvailable) {
        Log.e("zzz", percentsAvailable + "");
        currSecondProgress = percentsAvailable;
        seek_circular.setSecondProgress(percentsAvailable);
    }

    /**
     * Presenter callback once a start is allowed. position must be set before onPrepared, which
     * plays and binds musics.get(position).
     */
    @Override
    public void play(int position) {
        this.position = position;
        onPrepared();
    }

    /**
     * 显示wifi警告
     */
    @Override
    public void showWifiWarn() {
        if (!ignorNet4G) {
            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
            builder.setCanCancel(false).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ignorNet4G = true;
                    presenter.continueDown(position, musics);
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MusicPlayer.playPause();
                        }
                    });
                }
            }).setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    //不播放，重设play
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.play(musics, position);
                        }
                    });
                }
            });
            CommonMsgDialog commonMsgDialog = builder.create();
            commonMsgDialog.show();
        } else {//继续播放操作
            presenter.continueDown(position, musics);
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayer.playPause();
                }
            });
        }
    }


    @Override
    public void onDownError(String msg) {
        // A fixed download-failed text is toasted through onError, and the cache ring is cleared.
        onError(0, "下载失败，请您在稳定的网络情况下进行下载");
        seek_circular.setSecondProgress(0);
    }


    @Override
    public void onError(int code, String message) {
        MToast.showToast(message);
    }

    /**
     * Registered per track in setMusic; forwards the percentage to progress.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        progress(percentsAvailable);
    }

}
