/*
 * Plays a list of tracks passed in the launching intent. It shows the title and a round cover,
 * uses a circular seek bar for the playback position, and uses the bar's secondary progress for
 * how much of the current track the HTTP cache proxy holds. The presenter decides whether a
 * selected track may start; when it may, the presenter calls back play(position), and onPrepared
 * starts MusicPlayer and binds the track with setMusic. MusicPlayer then drives the activity
 * through its listener callbacks: onChange accepts or refuses each track switch, while start,
 * pause, publish and complete update the controls. These callbacks share position, ignorNet4G and
 * the resume/pause flags with the network receiver, which restarts the current track after a
 * connectivity change.
 */
package cn.priravex.pressure.vp.music_spring;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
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
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.utils.NetBroadcastReceiver;
import cn.priravex.pressure.widget.CircularSeekBar;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.YuanXingTransform;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Registered both with MusicPlayer and with the cache proxy, so progress() is fed by this class's
 * own CacheListener and by the presenter's listener.
 */
public class SpringPlayerActivity extends MiaoActivity implements OnPlayerEventListener, ISpringPlayerContact.ISpringPlayerView, CacheListener {
    private ImageView imBack;
    private TextView tvTitle, tvSubTitle;
    private ImageView fresco_center_im;
    private CircularSeekBar seek_circular;
    private ImageView imBlurBg;
    private ImageView btnPlay;
    private TextView tvPlay;
    private View btnPre, btnNext;
    /**
     * Starts at 1, not 0, so the percentage divisions in onPublish and onPlayerStart cannot divide
     * by zero before onPlayerStart reads the real duration.
     */
    private int mDuration = 1;
    private Music mMusic;
    private String title, subTitle, bgImage, coverImage;
    /**
     * Cache percentage of the current track as last passed to progress(). The network receiver
     * treats currSecondProgress equal to totalSecondProgress (100) as fully cached and does not
     * restart playback then.
     */
    private int currSecondProgress = 0;
    private int totalSecondProgress = 100;
    /**
     * Last playback position from onPublish, in the units of getDuration and seekTo. A
     * network-triggered restart seeks back to it, and onComplete clears it.
     */
    private int pulishProgress = 0;
    /**
     * isNetResume makes the next onPlayerStart seek back instead of reloading the view.
     * isNetWrongPause records that the player was not playing when that restart was issued.
     */
    private boolean isNetResume = false;
    private boolean isNetWrongPause = false;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * True until the first onPlayerStart, so connectivity changes before anything has played are
     * ignored.
     */
    private boolean isFirstIn = true;
    private HttpProxyCacheServer proxy;
    private long startCollectTime;
    private long clickTime;
    /**
     * Set once the user accepts mobile data in either prompt. It stays true for this activity
     * instance, so later uncached tracks skip the prompt.
     */
    private boolean ignorNet4G = false;
    /**
     * Kept by onCreate, onResume and onPause; onChange uses it to choose between the dialog path
     * and the background rules.
     */
    private boolean isActivityResumed = false;
    /**
     * True after a pause or completion and false after a start; read only by onChange's background
     * branch.
     */
    private boolean isCurrMusicCompleteOrPause = false;

    private boolean prepared = false;

    private String musicPath;
    /**
     * musics is built from these beans one-to-one in generateMusics, so an index is valid in both
     * lists.
     */
    private ArrayList<MusicListBean> springBeanList;
    private ArrayList<Music> musics;
    /**
     * Index into musics of the track on screen. It changes in play() and in onChange only when a
     * switch is accepted or a dialog button is chosen.
     */
    private int position;

    private ISpringPlayerContact.ISpringPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isActivityResumed = true;
        MusicPlayer.setMusicEventListener(this);
        Intent intent = getIntent();
        // These fields are assigned before super.onCreate, ahead of any setup the base class does
        // there. The cast expects the "music" extra to be an ArrayList of MusicListBean.
        springBeanList = (ArrayList<MusicListBean>) intent.getSerializableExtra("music");
        position = intent.getIntExtra("position", 0);
        presenter = new SpringPlayerPresenter(this, getApplicationContext());
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);
        //注册网络广播
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBroadcastReceiver, intentFilter);
        netBroadcastReceiver.setEvevt(new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                // -1 from the receiver is skipped. Any other value restarts the current track
                // unless nothing has played yet or the cache already holds all of it.
                if (netMobile == -1) {
                    return;
                }
                if (isFirstIn)
                    return;
                if (currSecondProgress == totalSecondProgress)//播放完成
                    return;
                // Both branches replay the same track and differ only in isNetWrongPause. When
                // that flag is set, onPlayerStart restores the pause-button look, because the
                // player was stopped when the restart began.
                isNetResume = true;
                if (MusicPlayer.isPlaying()) {
                    isNetWrongPause = false;
                    MusicPlayer.play(musics, position);
                } else { // 没有处于播放状态的，手动点击播放，进行恢复播放
                    MusicPlayer.play(musics, position);
                    isNetWrongPause = true;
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
        statistisTag = "音乐播放页面";
        super.onResume();
        // If setCanLockScreen throws NullPointerException, the player is initialised with the
        // application instead; the lock-screen flag is not set again in that case.
        try {
            MusicPlayer.setCanLockScreen(true);
        } catch (NullPointerException e) {
            MusicPlayer.init(getApplication());
        }
    }

    @Override
    protected void onPause() {
        // Cleared so that callbacks arriving while the activity is not in the foreground follow
        // onChange's background rules.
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
        // The bar runs 0–100 and stays untouchable until onPrepared enables it.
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
    }


    @Override
    public void initData() {
        // Shared cache proxy. Its isCached result and its listeners drive onChange and the
        // secondary progress.
        proxy = CacheProxy.getProxy(getApplication());
        isNetResume = false;
        isNetWrongPause = false;

        // Builds musics and asks the presenter to start the initial track. The presenter answers
        // with play() or showWifiWarn().
        generateMusics(position);

        clickTime = 0;

        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous and next buttons share clickTime, so a tap within 500 ms of the
                // last accepted tap on either button is dropped. The target index comes from
                // position, which only moves once onChange accepts the switch.
                long currTime = System.currentTimeMillis();
                if ((currTime - clickTime) < 500)
                    return;
                clickTime = System.currentTimeMillis();
                // Whatever play throws is swallowed, and in that case the seek bar is not reset.
                try {
                    MusicPlayer.play(musics, position - 1);
                    seek_circular.setSecondProgress(0);
                    seek_circular.setProgress(0);
                } catch (Exception e) {

                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currTime = System.currentTimeMillis();
                if ((currTime - clickTime) < 500)
                    return;
                clickTime = System.currentTimeMillis();
                try {
                    // Same as the previous-track handler, with position + 1.
                    MusicPlayer.play(musics, position + 1);
                    seek_circular.setSecondProgress(0);
                    seek_circular.setProgress(0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Replaces musics with one Music per bean, mapping the back image to the cover path and the
     * cover image to the album. It then shows the title, subtitle and round cover of the track at
     * positon and hands the list to presenter.play. An out-of-range positon throws from
     * musics.get.
     */
    private void generateMusics(int positon) {
        musics = new ArrayList<>();
        for (int i = 0; i < springBeanList.size(); i++) {
            MusicListBean dataBean = springBeanList.get(i);
            Music music = new Music();
            music.setId(dataBean.getId());
            music.setCoverPath(dataBean.getBack_img_url());
            music.setSubtitle(dataBean.getDescription());
            music.setAlbum(dataBean.getCover_img_url());
            music.setTitle(dataBean.getTitle());
            music.setPath(dataBean.getFile_url());
            musics.add(music);
        }
        Music music = musics.get(positon);
        tvTitle.setText(music.getTitle());
        tvSubTitle.setText(music.getSubtitle());
        String imagePath = CommonImageUtil.handleImagePath(imBlurBg, music.getCoverPath(), DensityUtil.dip2px(this, 750.0F));
        Picasso.with(this)
                .load(imagePath)
                .transform(new YuanXingTransform())
                .placeholder(R.mipmap.press_bg_player)
                .error(R.mipmap.press_bg_player)
                .into(fresco_center_im);
        presenter.play(musics, positon);
    }


    /**
     * Resets both progress rings, binds the play button and points this activity's cache listener
     * at the track's URL. It neither starts playback nor changes position.
     */
    private void setMusic(Music music) {
        seek_circular.setSecondProgress(0);
        seek_circular.setProgress(0);

        // With a connection the background is solid black until onPlayerStart loads the real
        // image; offline it shows the placeholder picture.
        if(CommonNetUtil.checkNetStatus(getApplication())){
            imBlurBg.setImageResource(R.drawable.press_solid_black);
        }else{
            imBlurBg.setImageResource(R.mipmap.press_bg_player);
        }

        mMusic = music;
        title = music.getTitle();
        subTitle = music.getSubtitle();
        bgImage = music.getCoverPath();
        coverImage = music.getAlbum();

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startCollectTime is refreshed only if more than a second has passed since it was
                // last set.
                if (System.currentTimeMillis() - startCollectTime > 1000) {
                    startCollectTime = System.currentTimeMillis();
                }
                MusicPlayer.playPause();
            }
        });

        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);

        // Unregistering first keeps the activity listening to one URL at a time, so the secondary
        // progress reflects only the current track.
        proxy.unregisterCacheListener(this);
        proxy.registerCacheListener(this, music.getPath());

        String imagePath = CommonImageUtil.handleImagePath(imBlurBg, bgImage, DensityUtil.dip2px(this, 750.0F));
        Picasso.with(this).load(imagePath).transform(new YuanXingTransform()).placeholder(R.mipmap.press_bg_player).error(R.mipmap.press_bg_player).into(fresco_center_im);
    }

    /**
     * Runs on every play the presenter approves: it enables seeking, starts the track at position,
     * binds it with setMusic and re-registers as the player listener.
     */
    private void onPrepared() {
        prepared = true;
        seek_circular.setCanTouch(true);
        MusicPlayer.play(musics, position);
        setMusic(musics.get(position));
        MusicPlayer.setMusicEventListener(this);

        seek_circular.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // Maps 0–100 back to a player position: progress 50 with mDuration 240000 gives
                // 120000. The product is int arithmetic, so it overflows once mDuration exceeds
                // about 21.4 million.
                MusicPlayer.seekTo((seekBar.getProgress() * mDuration / 100));
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The proxy listener and the network receiver are released on every destroy; an exception
        // while unregistering the cache listener is ignored.
        super.onDestroy();
        try {
            if (proxy != null)
                proxy.unregisterCacheListener(this);
        } catch (Exception e) {

        }
        unregisterReceiver(netBroadcastReceiver);
        // Player teardown runs only when the activity is finishing.
        if (isFinishing()) {
            MusicPlayer.stop();
            presenter.unBind();
            presenter = null;
        }
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.pressure_activity_spring_player;
    }

    /**
     * 切换曲目时调用；未缓存且处于非wifi网络时先提示流量
     */
    @Override
    public boolean onChange(final Music music) {
        // Returns true after accepting the track, which updates position and calls setMusic.
        // Returns false when the switch waits on the dialog or is refused in the background.
        String url = music.getPath();
        boolean cached = proxy.isCached(url);
        //在界面中
        if (isActivityResumed) {
            // Foreground, with an uncached track on a live network that the user has not yet
            // cleared for mobile data. Wifi accepts at once; any other network shows the data
            // prompt.
            if (!cached && !ignorNet4G && CommonNetUtil.checkNetStatus(getApplication())) {
                final String stateStr = CommonNetUtil.getNetworkStateStr(getApplication());
                if ("wifi".equals(stateStr)) {
                    position = musics.indexOf(music);
                    setMusic(music);
                    return true;
                }
                if (isActivityResumed) {
                    // setMusic shows the new track while the dialog is open, but position keeps
                    // the old index until a button is pressed.
                    setMusic(music);
                    CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
                    builder.setCanCancel(false).
                            setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // ignorNet4G is set before replaying, so when onChange runs
                                    // for this track again it falls through to the accepting path.
                                    ignorNet4G = true;
                                    position = musics.indexOf(music);
                                    MusicPlayer.play(musics, position);
                                }
                            }).
                            setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining records the chosen index but stops the player.
                                    position = musics.indexOf(music);
                                    MusicPlayer.stop();
                                }
                            });
                    CommonMsgDialog commonMsgDialog = builder.create();
                    commonMsgDialog.show();
                    return false;
                }
                MusicPlayer.play(musics, position);
                return false;
            }
        } else {
            // In the background, wifi accepts any switch. On other connected networks, the current
            // track is accepted only if it has paused or completed; otherwise a paused or
            // completed current track is replayed and the switch refused. For example, position 2
            // paused and a request for 3 on mobile data plays track 2 again and returns false.
            if (CommonNetUtil.checkNetStatus(getApplication())) {
                final String stateStr = CommonNetUtil.getNetworkStateStr(getApplication());
                if ("wifi".equals(stateStr)) {
                    position = musics.indexOf(music);
                    setMusic(music);
                    return true;
                } else {
                    int newposition = musics.indexOf(music);
                    if (newposition == position) {
                        if (isCurrMusicCompleteOrPause) {
                            setMusic(music);
                            return true;
                        }
                    }
                    if (isCurrMusicCompleteOrPause)
                        MusicPlayer.play(musics, position);
                    return false;
                }
            }
        }
        // Reached when the track is cached, mobile data was already accepted, or there is no
        // network (in either branch).
        position = musics.indexOf(music);
        setMusic(music);
        return true;

    }

    @Override
    public void onPlayerStart() {
        isCurrMusicCompleteOrPause = false;
        isFirstIn = false;
        // After a network restart, seek back to the last published position and redraw with the
        // old mDuration. For example, pulishProgress 60000 of 240000 shows 25.
        if (isNetResume) {
            MusicPlayer.seekTo(pulishProgress);
            seek_circular.setProgress((pulishProgress * 100) / mDuration);
            if (isNetWrongPause) {
                isNetWrongPause = false;
                btnPlay.setImageResource(R.mipmap.press_bt_pause);
                tvPlay.setText("暂停");
            }
            isNetResume = false;
        } else {
            // Normal start: read the new duration, then load the background and round cover;
            // image-loading exceptions are ignored.
            mDuration = MusicPlayer.getDuration();
            btnPlay.setImageResource(R.mipmap.press_bt_pause);
            tvPlay.setText("暂停");
            try {
                String imagePath = CommonImageUtil.handleImagePath(imBlurBg, bgImage, DensityUtil.dip2px(this, 750.0F));
                Picasso.with(context)
                        .load(imagePath)
                        .into(imBlurBg);
                Picasso.with(context).load(coverImage).transform(new YuanXingTransform()).placeholder(R.mipmap.press_bg_player).error(R.mipmap.press_bg_player).into(fresco_center_im);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPlayerPause() {
        // Pausing sets the same flag as completing; onChange's background branch reads it.
        isCurrMusicCompleteOrPause = true;
        btnPlay.setImageResource(R.mipmap.press_bt_start);
        tvPlay.setText("播放");
    }

    @Override
    public void onPublish(int progress) {
        // Converts player position to 0–100: 30000 of 120000 gives 25. progress*100 overflows int
        // beyond about 21.4 million.
        seek_circular.setProgress((progress * 100) / mDuration);
        pulishProgress = progress;
    }

    @Override
    public void onBufferingUpdate(int percent) {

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

    @Override
    public void onComplete(MediaPlayer player) {
        isCurrMusicCompleteOrPause = true;
        // presenter is null once onDestroy has run for a finishing activity. mMusic is the track
        // last bound by setMusic.
        if (presenter != null)
            presenter.report(mMusic.getId()+"");
        btnPlay.setImageResource(R.mipmap.press_bt_start);
        tvPlay.setText("播放");
        // Clearing currSecondProgress lets a later network change restart the track even if it was
        // fully cached. pulishProgress 0 makes that restart seek to the start.
        currSecondProgress = 0;
        pulishProgress = 0;

    }

    /**
     * The presenter is created in onCreate and kept there; the reference passed here is ignored.
     */
    @Override
    public void setPresenter(ISpringPlayerContact.ISpringPresenter presenter) {

    }

    @Override
    public void progress(int progress) {
        // Cache percent 0–100, supplied by both this activity's and the presenter's cache
        // listeners.
        currSecondProgress = progress;
        seek_circular.setSecondProgress(progress);
    }

    @Override
    public void play(int position) {
        // Presenter callback meaning the track at position may start now.
        this.position = position;
        onPrepared();
    }

    @Override
    public void showWifiWarn() {
        // Non-cancelable prompt before streaming an uncached track over a non-wifi network. If
        // mobile data was accepted earlier, it goes straight to continueDown.
        if (!ignorNet4G) {
            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
            builder.setCanCancel(false).
                    setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // continueDown calls back play(position). The play button is then
                            // rebound to a plain toggle, replacing the listener that setMusic just
                            // set.
                            ignorNet4G = true;
                            presenter.continueDown(position, musics);
                            btnPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MusicPlayer.playPause();
                                }
                            });
                        }
                    }).
                    setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining leaves the track unstarted. The play button then re-runs
                            // presenter.play, which checks the network again and may prompt again.
                            btnPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.play(musics, position);
                                }
                            });
                        }
                    });
            CommonMsgDialog commonMsgDialog = builder.create();
            commonMsgDialog.show();
        } else {
            presenter.continueDown(position, musics);
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayer.playPause();
                }
            });
        }
    }

    @Override
    public void onDownError(String msg) {
        // The msg argument is ignored; a fixed text is shown and the secondary progress is
        // cleared.
        onError("下载失败，请您在稳定的网络情况下进行下载");
        seek_circular.setSecondProgress(0);
    }

    @Override
    public void onError(String msg) {
        MToast.showToast(msg);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // This activity's own cache listener, registered per track in setMusic.
        progress(percentsAvailable);
    }
}
