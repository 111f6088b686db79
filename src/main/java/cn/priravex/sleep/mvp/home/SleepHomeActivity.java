/*
 * Runs the sleep home screen. A pull-to-refresh loads the user's devices and connects the one
 * marked as the current recorder, and each refresh path also requests the day's sleep summary. A
 * start button opens a locked sleep page with a clock and the lullaby player. The activity is the
 * view for two presenters: the home presenter loads music, bedtime states and device data and
 * uploads sleep records, and the music presenter starts playback and handles downloads. Player and
 * cache events come back through MusicPlayer's listener and the cache proxy; the shared fields
 * mPosition, mMusic, mDuration and the net-resume flags tie those callbacks together. initData
 * relies on mContext and the views set in initView, so initView has to run first.
 */
package cn.priravex.sleep.mvp.home;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.LoadingLayout;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshScrollView;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.player.service.QuitTimer;
import cn.priravex.player.utils.CacheProxy;
import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.home.BleData;
import cn.priravex.sleep.bean.home.NeedJudgeBean;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.home.SleepSdkBean;
import cn.priravex.sleep.bean.home.UploadSleepBean;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.home.adapter.SleepStateAdapter;
import cn.priravex.sleep.mvp.lullaby.ISleepPlayerContact;
import cn.priravex.sleep.mvp.lullaby.SleepPlayerPresenter;
import cn.priravex.sleep.mvp.lullaby.SleeplullabyActivity;
import cn.priravex.sleep.mvp.more.SleepMoreActivity;
import cn.priravex.sleep.mvp.report.SleepReportActivity;
import cn.priravex.sleep.utils.NetBroadcastReceiver;
import cn.priravex.sleep.utils.PerMissionJump;
import cn.priravex.pressure.widget.CircularSeekBar;
import cn.priravex.sport.ui.GpsDialog;
import cn.priravex.player.widget.SildingFinishLayout;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：睡眠首页
 */
public class SleepHomeActivity extends MiaoActivity implements IHomeContract.IHomeView,
        PullToRefreshBase.OnRefreshListener<ScrollView>, ISleepPlayerContact.ISleepPlayerView, OnPlayerEventListener, CacheListener {

    public static final int FUNCTION_ID = 2;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Home presenter, created in initData and set to null in onDestroy when the activity finishes;
     * onPullDownToRefresh and onBleDataBack check it for null before use.
     */
    private IHomeContract.IHomePresent mPrersent;
    private ISleepPlayerContact.ISleepMusicPresenter mMusicPresenter;

    private NotificationManager manager;
    /**
     * True from initView until the first refresh is started from isHaveNeedCoverData. That first
     * refresh goes through doPullRefreshing so the header shows, and later ones call
     * onPullDownToRefresh directly.
     */
    private boolean isCreate = false;

    private PullToRefreshScrollView refreshView;

    private View main;

    /**
     * Set by the network receiver when a connection returns while a track is still caching, so
     * onPlayerStart seeks back to the last published position instead of treating the start as a
     * new track.
     */
    private boolean isNetResume = false;
    /**
     * Set when the replay after a network change was not preceded by active playback, so
     * onPlayerStart restores the play button to its playing look.
     */
    private boolean isNetWrongPause = false;
    /**
     * Cleared by the first onPlayerStart, so network changes before any track has started are
     * ignored by the receiver.
     */
    private boolean isFirstIn = true;
    /**
     * Once the user accepts downloading over mobile data, later non-wifi track changes skip the
     * data-usage dialog.
     */
    private boolean ignorNet4G = false;
    private boolean isActivityResumed = false;
    /**
     * True after a pause or a completed track and false on each start; onChange reads it while the
     * activity is in the background to decide whether a non-wifi track change may go ahead.
     */
    private boolean isCurrMusicCompleteOrPause = false;
    private boolean isLock = false; // 是否锁屏
    /**
     * Set by showLockPage before it clicks ivMusicOrder in code; the order branch of
     * onNoDoubleClick then skips its toast once and clears the flag.
     */
    private boolean clickIsCodeTime = false;
    /**
     * Same role for the ivMusicTime branch: one code-driven click shows no toast, then the flag is
     * cleared.
     */
    private boolean clickIsCode = false;

    private ImageView ivFinish;
    private ImageView ivMusic;
    private ImageView ivMore;
    private CircularSeekBar seekCircular;
    private TextView tvTips;
    private TextView tvQuality;
    private TextView tvMusicName;
    private ImageView ivBlurBg;
    private ImageView btnPlay;
    private TextView tvPlay;
    private ImageView btnPre;
    private ImageView btnNext;

    private ImageView ivMusicOrder;  // 列表循环 / 单曲循环 随机播放
    private ImageView ivMusicTime; // 定时停止音乐播放
    private TextView tvMusicOrder, tvMusicTime;

    private ImageView ivGoSleep; //开始睡眠
    private TextView tvTime; // 睡眠界面时间View
    private ImageView ivCenter;
    private RecyclerView rcSleepState;
    private SildingFinishLayout sfLock;
    private RelativeLayout rlContent;

    private RelativeLayout musicLayer;
    /**
     * Latest cache percentage from progress(); the network receiver replays only while it differs
     * from totalSecondProgress, meaning the track is not fully cached.
     */
    private int currSecondProgress = 0;
    /**
     * Last playback position reported by onPublish, in the player's own units, used by
     * onPlayerStart to seek back after a network resume.
     */
    private int pulishProgress = 0;
    private int totalSecondProgress = 100;
    /**
     * The value before each increment is saved under "mMusicState"; showLockPage reads it and
     * clicks once more, which lands on the mode that was showing before.
     */
    private int mMusicState = 0; // 1 循环播放 2 随机播放 3 单曲循环
    /**
     * Saved and restored the same way as mMusicState. With nothing saved, the restore reads 0 and
     * its click moves to 1, so no stop timer runs.
     */
    private int mMusicTime = 0; // 1 不定时 2 15分钟 3 30分钟 4 90分钟
    /**
     * Created on the first startTimer call and reused after that; showLockPage(false) and
     * onDestroy stop it.
     */
    private MUnlimitedCountDownTimer timer;
    private boolean isSetMusicList = false; // 是否调用过MusicPlayer.play 设置音乐列表
    /**
     * Index into mMusic of the current track, updated by play(int), onChange, generateMusics and
     * showLockPage.
     */
    private int mPosition;
    private ArrayList<MusicListBean> sleepMusicList;
    private ArrayList<Music> mMusic;
    private SleepStateAdapter adapter;
    /**
     * Backing list handed to the adapter; onSleepStateBack refills it in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<BedTimeBean> datas;
    /**
     * Collects the Rx subscriptions made in onDeviceDataBack so onDestroy can dispose them.
     */
    protected List<Disposable> subscriptions;

    /**
     * Cache server from CacheProxy; setMusic registers this activity to hear cache progress for
     * the current track's URL.
     */
    private HttpProxyCacheServer proxy;
    private LinearLayout llTitleBarView;
    /**
     * Cover of the track last passed to setMusic, shown again by onPlayerStart when a new track
     * begins.
     */
    private String coverImage;
    private String bgImage;
    private PopupWindow mPoupWindows;
    /**
     * Starts at 1, not 0, so the divisions in onPublish and onPlayerStart never divide by zero
     * before onPlayerStart reads the real duration (another screen's track may publish here).
     */
    private int mDuration = 1;
    private Context mContext;
    /**
     * Remaining ticks before the stop timer pauses playback. It starts at Integer.MAX_VALUE, so no
     * pause can happen before a timer option is chosen.
     */
    private int coutDownTime = Integer.MAX_VALUE;
    /**
     * Length chosen for the current timer option; coutDownTime is reset to it each time the
     * countdown reaches zero.
     */
    private int mSetTime = Integer.MAX_VALUE;
    /**
     * Combines the device number and serial from onDeviceDataBack with the sleep values from
     * onBleDataBack, and uolpadData reads both parts for a device upload.
     */
    private BleData mBleData;
    /**
     * Phone-recorded result from onSleepComplete; uolpadData uploads nothing for the "SDK" tag
     * while it is null.
     */
    private SleepSdkBean mSleepSdkBean;
    /**
     * Index 0 tags phone-recorded data and index 1 tags device data; the tag travels through the
     * duplicate check and the upload and picks the follow-up in onUploadFinish.
     */
    private String[] mTag = new String[]{"SDK", "BLE"};
    private SharedPreferencesUtil mCache;
    private View ll_top_bg;
    /**
     * Indexed by the server's quality value minus one in onHomeDataBack.
     */
    private String[] quality = new String[]{"良好", "尚可", "差", "睡多了"};
    /**
     * True between onResume and onPause; onBleDataBack only toasts and checks duplicates while it
     * holds.
     */
    private Boolean mVisiable = true;
    /**
     * Time of the last accepted previous or next press; both buttons share it, so any two presses
     * within 500 of each other count once.
     */
    private long clickTime = 0;

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_home_refresh;
    }

    @Override
    public void initView() {
        // Marks a fresh creation so isHaveNeedCoverData starts the first refresh through
        // doPullRefreshing.
        isCreate = true;
        mContext = getApplicationContext();
        // The player is initialised before any listener or playback call below reaches it.
        MusicPlayer.init(getApplication());
        refreshView = (PullToRefreshScrollView) getViewById(R.id.refreshScroll);
        refreshView.setOnRefreshListener(this);
        ScrollView scrollView = refreshView.getRefreshableView();
        scrollView.setFillViewport(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The home layout becomes the scroll view's child, so the pull-to-refresh wraps the whole
        // page and findView can reach its views.
        main = View.inflate(this, R.layout.sleep_activity_home, scrollView);
        LoadingLayout layout = refreshView.getHeaderLoadingLayout();
        layout.setHeaderBackGround(R.color.transparent);
        layout.setLoadDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.pull_loading_w));
        layout.setPullDownDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.pulldown_w));

        findView();
        // The ring shows percentages, with 0 to 100 matching 0 to mDuration; touch stays off until
        // onPrepared enables seeking.
        seekCircular.setMax(100);
        seekCircular.setCanTouch(false);
        isActivityResumed = false;

        ivGoSleep.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        ivMusic.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivMusicOrder.setOnClickListener(this);
        ivMusicTime.setOnClickListener(this);

        // Bedtime-state items are laid out in three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rcSleepState.setLayoutManager(gridLayoutManager);

        //手势锁屏监听
        sfLock.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                // Any error from stopSleep is dropped so that the unlocked home page is still
                // shown.
                try {
                    mPrersent.stopSleep();
                } catch (Exception e) {

                }
                //显示解锁之后的首页界面
                showLockPage(false);
            }
        });
        sfLock.setTouchView(sfLock);
        netBroadcastReceiver = new NetBroadcastReceiver();//开启广播接收器
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every creation, and unregistered on every onDestroy.
        registerReceiver(netBroadcastReceiver, intentFilter);
        netBroadcastReceiver.setEvevt(new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                // A change replays the current track only when a network type other than -1 is
                // reported, a track has started at least once, and the track is not fully cached.
                // Both branches call play with the same list and position; they differ only in
                // isNetWrongPause, which onPlayerStart reads afterwards.
                if (netMobile != -1 && !isFirstIn && currSecondProgress != totalSecondProgress) {
                    isNetResume = true;
                    if (MusicPlayer.isPlaying()) {
                        isNetWrongPause = false;
                        MusicPlayer.play(mMusic, mPosition);
                    } else {
                        MusicPlayer.play(mMusic, mPosition);
                        isNetWrongPause = true;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The cache proxy is fetched before any setMusic call, which registers on it.
        proxy = CacheProxy.getProxy(getApplication());
        isNetResume = false;
        isNetWrongPause = false;
        mBleData = new BleData();
        subscriptions = new ArrayList<>();
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        // Preferences are keyed by TAG; they hold the saved music mode and timer choices.
        mCache = sp.getSharedPreferencesUtil(mContext, TAG);
        datas = new ArrayList<>();
        adapter = new SleepStateAdapter(mContext, datas);
        rcSleepState.setAdapter(adapter);
        // The presenter receives both the activity context and the application context.
        mPrersent = new HomePresnet(context, mContext);
        mPrersent.attachView(this);
        mMusicPresenter = new SleepPlayerPresenter(mContext);
        mMusicPresenter.attachView(this);
        // The list comes back through onMusicDataBack, which also installs the play, previous and
        // next button handlers.
        mPrersent.getMusicList("1", "1", "100");////第一个参数 类型 1 催眠音乐 2 助眠资讯
        // 第二个参数 page
        mPrersent.getSleepStateInfo();

        // onSleepSelectState writes into the rows that onSleepStateBack fills, so it relies on the
        // state list having arrived first.
        mPrersent.getSleepSelectState();
        // The answer arrives in isHaveNeedCoverData, and every branch there starts the first
        // device refresh.
        mPrersent.hasDataNeedCover(); // 是否有需要覆盖的数据
    }

    @Override
    protected void onResume() {
        statistisTag = "睡眠首页";
        super.onResume();
        // Set again on every resume, so player events come back to this screen after returning
        // from another one.
        MusicPlayer.setMusicEventListener(this);
        isActivityResumed = true;
        mVisiable = true;
        boolean hasSaveSleepData = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(mContext, "sleep_input_save").read("sleep_input_save", false);
        // The flag is cleared right after reading, so one saved manual record triggers a single
        // summary reload.
        SharedPreferencesManager.getInstance().getSharedPreferencesUtil(mContext, "sleep_input_save").save("sleep_input_save", false);
        if (hasSaveSleepData && UserManager.getInstance(mContext).isLogin()) {
            mPrersent.getHomeSleepData();   //手动记录的、或是自动记录都判断
        }
        // If enabling the lock-screen player throws, the player is initialised again instead of
        // retrying the call.
        try {
            MusicPlayer.setCanLockScreen(true);
        } catch (Exception ex) {
            MusicPlayer.init(getApplication());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResumed = false;
        mVisiable = false;
    }

    @Override
    public void onDeviceDataBack(final DeviceInfo info) {
        // The device list ends the refresh spinner and also starts a reload of the home sleep
        // summary.
        refreshView.onPullDownRefreshComplete();
        mPrersent.getHomeSleepData();
        final List<DeviceInfo.DeviceListBean> mDatas = info.getDevice_list();
        // Emits the device list once, flattens it into single devices, keeps those with status 2,
        // and handles each one on the main thread; the disposable is kept for onDestroy.
        Disposable d = Observable.create(new ObservableOnSubscribe<List<DeviceInfo.DeviceListBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DeviceInfo.DeviceListBean>> e) throws Exception {
                e.onNext(mDatas);
            }
        }).flatMap(new Function<List<DeviceInfo.DeviceListBean>, ObservableSource<DeviceInfo.DeviceListBean>>() {

            @Override
            public ObservableSource<DeviceInfo.DeviceListBean> apply(List<DeviceInfo.DeviceListBean> deviceDatas) throws Exception {
                return Observable.fromIterable(deviceDatas);
            }
        }).filter(new Predicate<DeviceInfo.DeviceListBean>() {
            @Override
            public boolean test(DeviceInfo.DeviceListBean deviceData) throws Exception {
                return deviceData.getStatus() == 2;    //筛选出已经激活的设备
            }
        }).subscribeOn(Schedulers.io()) //指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                .subscribe(new Consumer<DeviceInfo.DeviceListBean>() {
                    @Override
                    public void accept(DeviceInfo.DeviceListBean deviceData) throws Exception {
                        // The connection type is turned into a string by concatenation, since
                        // connectDevice takes strings.
                        String connectType = deviceData.getConnect_type() + "";
                        String deviceSn = deviceData.getDevice_sn();
                        String deviceNo = deviceData.getDevice_no();
                        if (deviceData.getLike_type() == 1) { //判断只有是当前记录于那个设备上的才去连接
                            // Only the selected device's number and serial are kept for upload.
                            mBleData.setDevice_no(deviceNo);
                            mBleData.setDevice_sn(deviceSn);
                            // Unless the upper-cased serial contains the fixed marker checked
                            // here, the current service connection is dropped before the new
                            // device is connected.
                            if (!deviceSn.toUpperCase().contains("LAKALA")) {
                                CommonServiceManager.getInstance(mContext).disConnect();
                            }
                            mPrersent.connectDevice(connectType, deviceNo, deviceSn); //连接手环
                        }
                    }
                });
        subscriptions.add(d);
    }

    @Override
    public void onSleepStateBack(List<BedTimeBean> stateBean) {
        // A null list leaves the current rows on screen.
        if (stateBean == null) {
            return;
        }
        datas.clear();
        datas.addAll(stateBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSleepSelectState(List<Boolean> selects) {
        // selects must be no longer than datas; flags are applied by index, so with three flags
        // and six rows, rows 3 to 5 keep their old selection.
        int size = selects.size();
        for (int i = 0; i < size; i++) {
            datas.get(i).setSelect(selects.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFinish(PostStatusBean onJudgeFinishBean, String tag) {
        // Phone-recorded uploads open the report screen; device uploads reload the home summary
        // instead.
        if (tag.equals(mTag[0])) {
            Intent intent = new Intent(mContext, SleepReportActivity.class);
            startActivity(intent);
        } else {
            mPrersent.getHomeSleepData();
        }
    }

    @Override
    public void onHomeDataBack(SleepHomeBean sleepHomeBean) {
        tvTips.setText(sleepHomeBean.getTips());
        // getQuality must be an integer string from -1 to 4. -1 shows the "none" text, 0 and 1
        // both map to quality[0], and for example "3" shows quality[2].
        int value = Integer.parseInt(sleepHomeBean.getQuality());
        if (value != -1) {
            tvQuality.setText(quality[value > 0 ? value - 1 : 0]);
        } else {
            tvQuality.setText("无");
        }
    }

    @Override
    public void isHaveNeedCoverData(boolean hasCover) {
        // The dialog is not cancelable, so one button has to be chosen; both report the choice (1
        // to cover, -1 to keep) and then start the device refresh.
        if (hasCover) {
            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(context, "提示", "智能设备的睡眠数据与已保存的数据有重叠，是否确认要覆盖已保存的记录", null);
            builder.setCanCancel(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPrersent.isCoverData(1);
                    if (isCreate) {
                        refreshView.doPullRefreshing(true, 300);
                        isCreate = false;
                    } else {
                        onPullDownToRefresh(null);
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPrersent.isCoverData(-1);
                    if (isCreate) {
                        refreshView.doPullRefreshing(true, 300);
                        isCreate = false;
                    } else {
                        onPullDownToRefresh(null);
                    }
                    dialog.dismiss();
                }
            });
            CommonMsgDialog commonMsgDialog = builder.create();
            if (context != null) {
                commonMsgDialog.show();
            }
        } else {
            if (isCreate) {
                refreshView.doPullRefreshing(true, 300);
                isCreate = false;
            } else {
                onPullDownToRefresh(null);
            }
        }


    }

    @Override
    public void onBleDataBack(BleData bleData) {
        // Only the sleep values are copied; the device number and serial set in onDeviceDataBack
        // stay in place.
        mBleData.setDeepSleep(bleData.getDeepSleep());
        mBleData.setDuration(bleData.getDuration());
        mBleData.setStart_at(bleData.getStart_at());
        mBleData.setEnd_at(bleData.getEnd_at());
        NeedJudgeBean needJudgeBean = new NeedJudgeBean();
        // The duplicate check covers today's date, and the result returns through onJudgeFinish
        // with the "BLE" tag.
        needJudgeBean.setDate_time(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
        //校验数据是否重复
        if (mVisiable && mPrersent != null) {
            MToast.showToast("蓝牙连接成功");
            mPrersent.judgeDataDuplication(needJudgeBean, mTag[1]);
        }
    }

    @Override
    public void onSleepComplete(SleepSdkBean sleepSdkBean) {
        mSleepSdkBean = sleepSdkBean;
    }

    @Override
    public void onSleepTimeWarn() {
        // The screen may already be released, in which case no warning is shown.
        if (context == null) {
            return;
        }
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(context, "提示", "睡眠时长未超过30分钟,无法生成报告！", null);
        builder.setCanCancel(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonMsgDialog commonMsgDialog = builder.create();
        // A failure while showing the dialog is caught and ignored.
        try {
            if (context != null) {
                commonMsgDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The isLock parameter shadows the field; the catch block reads this.isLock, which
     * showLockPage(true) has set to true, so a failing startSleep closes the lock page again.
     */
    private void check(boolean isLock) {
        if (CheckAudioPermission.isHasPermission(mContext)) {  //是否具有录音
            try {
                // The lock page is shown before startSleep. An error from either one hides the
                // lock page again and falls through to the microphone prompt.
                showLockPage(isLock);
                mPrersent.startSleep();
            } catch (Throwable e) {
                if (this.isLock) {
                    showLockPage(false);
                }
                showAuthority();
            }
        } else {
            showAuthority();
        }
    }

    @Override
    public void onMusicDataBack(List<MusicListBean> list) {
        // The presenter's list must be an ArrayList for this cast; the position resets to the
        // first track.
        sleepMusicList = (ArrayList<MusicListBean>) list;
        mPosition = 0;
        generateMusics(0);
        // The first track's cover and title fill the player; any error here, such as an empty
        // list, leaves the defaults on screen.
        try {
            Uri uri = Uri.parse(mMusic.get(0).getCoverPath());
            String path = CommonImageUtil.handleImagePath(ivCenter, uri.getPath(), DensityUtil.dip2px(context, 120), false);
            ivCenter.setImageURI(Uri.parse(path));
            tvMusicName.setText(mMusic.get(0).getTitle());
        } catch (Exception e) {

        }
        // The play, previous and next handlers are only set once a list exists, so presses before
        // this point do nothing.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic();
            }
        });
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                if (time - clickTime > 500) {
                    seekCircular.setSecondProgress(0);
                    seekCircular.setProgress(0);
                    // The first previous press hands the list to the presenter at the last index,
                    // so with five tracks playback starts at index 4. Later presses go straight to
                    // the player at mPosition - 1.
                    if (!isSetMusicList) {  //假如没有设置过音乐 设置列表
                        isSetMusicList = true;
                        mMusicPresenter.play(mMusic, mMusic.size() - 1);
                    } else {
                        MusicPlayer.play(mMusic, mPosition - 1);
                    }
                    clickTime = time;
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                if (time - clickTime > 500) {
                    seekCircular.setSecondProgress(0);
                    seekCircular.setProgress(0);
                    // The first next press hands the list to the presenter at mPosition + 1; later
                    // presses ask the player directly.
                    if (!isSetMusicList) { //假如没有设置过音乐 设置列表
                        isSetMusicList = true;
                        mMusicPresenter.play(mMusic, mPosition + 1);
                    } else {
                        MusicPlayer.play(mMusic, mPosition + 1);
                    }
                    clickTime = time;
                }
            }
        });
    }

    /**
     * Toggles playback when a track is loaded or paused; otherwise it hands the list to the
     * presenter at mPosition and marks the list as set, so the previous and next handlers switch
     * to MusicPlayer.
     */
    private void playMusic() {
        boolean isPausing = MusicPlayer.isPausing();
        boolean isPlaying = MusicPlayer.isPlaying();
        if (isPausing || isPlaying) {
            MusicPlayer.playPause();
        } else {
            isSetMusicList = true;
            mMusicPresenter.play(mMusic, mPosition);
        }
    }

    @Override
    public void onJudgeFinish(boolean isDuplication, final String tag) {
        // A duplicate asks before covering the saved record, with the message picked by tag;
        // cancel drops the upload, and a non-duplicate uploads at once.
        if (isDuplication) {
            CommonMsgDialog.Builder builder;
            if (tag.equals(mTag[0])) {
                builder = new CommonMsgDialog.Builder(context, "提示", "手机记录的睡眠数据与已保存的数据有重叠，是否确认要覆盖已保存的记录", null);
            } else {
                builder = new CommonMsgDialog.Builder(context, "提示", "智能设备的睡眠数据与已保存的数据有重叠，是否确认要覆盖已保存的记录", null);
            }
            builder.setCanCancel(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uolpadData(tag);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CommonMsgDialog commonMsgDialog = builder.create();
            if (context != null) {
                commonMsgDialog.show();
            }
        } else {
            uolpadData(tag);
        }
    }

    private void uolpadData(String tag) {
        // Phone-recorded data is uploaded only after onSleepComplete has stored a result; the file
        // path is passed as an empty string.
        if (mTag[0].equals(tag)) {  //uplod data
            if (mSleepSdkBean == null) {
                return;
            }
            uploadSleepData("", tag);
        } else {
            // Device uploads are built from mBleData, with numeric values turned into strings by
            // concatenation.
            UploadSleepBean uploadsleepBean = new UploadSleepBean();
            uploadsleepBean.setDate_time(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
            uploadsleepBean.setDevice_no(mBleData.getDevice_no());
            uploadsleepBean.setDevice_sn(mBleData.getDevice_sn());
            uploadsleepBean.setDuration(mBleData.getDuration() + "");
            uploadsleepBean.setStart_at(mBleData.getStart_at());
            uploadsleepBean.setEnd_at(mBleData.getEnd_at());
            uploadsleepBean.setEffect_duration(mBleData.getDeepSleep() + "");
            // The upload is skipped only when both duration and deep sleep are zero or less;
            // duration 0 with deep sleep 30 is still sent.
            if (mBleData.getDuration() <= 0 && mBleData.getDeepSleep() <= 0) {
                MToast.showToast("设备无睡眠数据");
            } else {
                mPrersent.uploadSleepDataBle(uploadsleepBean);
            }
        }
    }

    /**
     * mSleepSdkBean must be non-null here, which uolpadData checks before calling.
     */
    private void uploadSleepData(String filePath, String tag) {
        UploadSleepBean uploadsleepBean = new UploadSleepBean();
        uploadsleepBean.setStart_at(mSleepSdkBean.getStartSleepTime());  //入睡开始时间
        uploadsleepBean.setEnd_at(mSleepSdkBean.getStopSleepTime());              //入睡结束时间
        uploadsleepBean.setDate_time(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
        uploadsleepBean.setDuration(mSleepSdkBean.getSleepDuration());  //真正睡眠时长
        uploadsleepBean.setEffect_duration(mSleepSdkBean.getDeepSleep());   //有效睡眠时长
        // The data source is fixed at "-1" for phone-recorded data.
        uploadsleepBean.setData_source("-1");
        uploadsleepBean.setFall_sleep(mSleepSdkBean.getStartSleepDuration()); //入睡时长
        uploadsleepBean.setLihgt_sleep(mSleepSdkBean.getLightSleep()); //浅睡时长
        uploadsleepBean.setWake_dream(mSleepSdkBean.getWakeDream());  //醒梦时长
        JSONObject obj = new JSONObject();
        JSONArray jarray = new JSONArray();
        try {
            obj.put("url_address", filePath);
            obj.put("duration", mSleepSdkBean.getRecordDuration());
            jarray.put(0, obj);
        } catch (Throwable e) {
            CommonLog.e(TAG, "json生成失败：" + e);
        }
        uploadsleepBean.setTurn_over_times(mSleepSdkBean.getBodyMovement());
        uploadsleepBean.setSomniloquy_monitor("");
        // The bedtime status is taken from the adapter's current state, so it reflects the grid at
        // upload time.
        uploadsleepBean.setBedtime_status(adapter.getSleepState());
        //上传数据
        mPrersent.uploadSleepData(uploadsleepBean, tag);
    }

    /**
     * Rebuilds mMusic as a new list from sleepMusicList on each call, mapping the background image
     * to the cover path and the cover image to the album field.
     */
    private void generateMusics(int positon) {
        mPosition = positon;
        mMusic = new ArrayList<>();
        for (int i = 0; i < sleepMusicList.size(); i++) {
            MusicListBean musicListBean = sleepMusicList.get(i);
            Music music = new Music();
            music.setId(musicListBean.getId());
            music.setCoverPath(musicListBean.getBack_img_url());
            music.setSubtitle(musicListBean.getDescription());
            music.setAlbum(musicListBean.getCover_img_url());
            music.setTitle(musicListBean.getTitle());
            music.setPath(musicListBean.getFile_url());
            mMusic.add(music);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Only the refresh animation is ended, and the view is checked for null first.
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();

        }
    }

    @Override
    public void createPresenter() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // Returns once onDestroy has cleared the presenter. The argument is never read, so callers
        // may pass null, and the result arrives in onDeviceDataBack.
        if (mPrersent == null) {
            return;
        }
        mPrersent.getDeviceInfo(2, 1, 200);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

    }


    @Override
    public void progress(int progress) {
        // Cache percentage from 0 to 100, saved for the network receiver's completion check and
        // drawn on the ring's second layer.
        currSecondProgress = progress;
        seekCircular.setSecondProgress(progress);
    }


    @Override
    public void play(int position) {
        // Callback from the music presenter carrying the index to play.
        this.mPosition = position;
        onPrepared();
    }

    /**
     * Enables seeking, starts the track and refreshes the display. The seek handler maps the
     * ring's percent to the track: with mDuration 240000 and progress 25 it seeks to 60000. The
     * product is taken before the division and stays in int range while mDuration is below
     * Integer.MAX_VALUE / 100.
     */
    private void onPrepared() {
        seekCircular.setCanTouch(true);
        MusicPlayer.play(mMusic, mPosition);
        setMusic(mMusic.get(mPosition));
        MusicPlayer.setMusicEventListener(this);
        seekCircular.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                MusicPlayer.seekTo(seekBar.getProgress() * mDuration / 100);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });
    }

    private void setMusic(Music music) {
        // Both rings restart at zero for the new track.
        seekCircular.setSecondProgress(0);
        seekCircular.setProgress(0);
        // With a network the background is plain black; without one, the player background image
        // is shown.
        if (CommonNetUtil.checkNetStatus(getApplication())) {
            ivBlurBg.setImageResource(R.drawable.sleep_solid_black);
        } else {
            ivBlurBg.setImageResource(R.drawable.sleep_bg_player);
        }
        String title = music.getTitle();
        tvMusicName.setText(title);
        coverImage = music.getCoverPath();
        bgImage = music.getAlbum();
        // Unregistering first drops the listener from earlier tracks, so cache progress reports
        // only the current URL.
        proxy.unregisterCacheListener(this);
        proxy.registerCacheListener(this, music.getPath());
        try {
            String url = music.getCoverPath();
            String path = CommonImageUtil.handleImagePath(ivCenter, url, DensityUtil.dip2px(context, 120), false);
            ivCenter.setImageURI(Uri.parse(path));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void showWifiWarn() {
        // Does nothing once the screen is released. If mobile data was already accepted, the
        // download continues without asking again.
        if (context == null) {
            return;
        }
        if (!ignorNet4G) {
            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(context, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
            builder.setCanCancel(false).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ignorNet4G = true;
                    mMusicPresenter.continueDown(mPosition, mMusic);
                    // Each path installs the play button's listener, so it works even when no
                    // music-list callback has set it yet.
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playMusic();
                        }
                    });
                }
            }).setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playMusic();
                        }
                    });
                }
            });
            CommonMsgDialog commonMsgDialog = builder.create();
            commonMsgDialog.show();
        } else {
            mMusicPresenter.continueDown(mPosition, mMusic);
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMusic();
                }
            });
        }
    }

    @Override
    public void onDownError(String msg) {
        // A download failure is routed to onError, which ends the refresh, and the cache ring is
        // cleared.
        onError(0, "下载失败，请您在稳定的网络情况下进行下载");
        seekCircular.setSecondProgress(0);
    }

    /**
     * Returns true after updating this screen for the new track and false when it holds back. In
     * the foreground, an uncached track on mobile data waits for the user's choice, unless already
     * accepted. Cached tracks, accepted data and no network fall through to the final acceptance.
     */
    @Override
    public boolean onChange(final Music music) {
        String url = music.getPath();
        boolean cached = proxy.isCached(url);
        if (isActivityResumed) {
            if (!cached && !ignorNet4G && CommonNetUtil.checkNetStatus(getApplication())) {
                String stateStr = CommonNetUtil.getNetworkStateStr(getApplication());
                if ("wifi".equals(stateStr)) {
                    mPosition = mMusic.indexOf(music);
                    setMusic(music);
                    return true;
                } else {
                    // The dialog's continue button accepts mobile data and plays the chosen track;
                    // its other button stops the player but still records the index.
                    if (isActivityResumed) {
                        setMusic(music);
                        if (context != null) {
                            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(context, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
                            builder.setCanCancel(false)
                                    .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ignorNet4G = true;
                                            mPosition = mMusic.indexOf(music);
                                            MusicPlayer.play(mMusic, mPosition);
                                        }
                                    })
                                    .setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            mPosition = mMusic.indexOf(music);
                                            MusicPlayer.stop();
                                        }
                                    });
                            CommonMsgDialog commonMsgDialog = builder.create();
                            commonMsgDialog.show();
                        }
                        return false;
                    } else {
                        MusicPlayer.play(mMusic, mPosition);
                        return false;
                    }
                }
            }
        } else {
            // In the background, wifi accepts the change. On other networks, the same index is
            // accepted only after a pause or completion. A different index replays the old track
            // in that case, and is refused in every case.
            if (CommonNetUtil.checkNetStatus(getApplication())) {
                String stateStr = CommonNetUtil.getNetworkStateStr(getApplication());
                if ("wifi".equals(stateStr)) {
                    mPosition = mMusic.indexOf(music);
                    setMusic(music);
                    return true;
                } else {
                    int newposition = mMusic.indexOf(music);
                    if (newposition == mPosition) {
                        if (isCurrMusicCompleteOrPause) {
                            setMusic(music);
                            return true;
                        }
                        return false;
                    } else {
                        if (isCurrMusicCompleteOrPause) {
                            MusicPlayer.play(mMusic, mPosition);
                        }
                        return false;
                    }
                }
            }
        }
        // Cached tracks, accepted mobile data and the no-network case all accept the change here.
        mPosition = mMusic.indexOf(music);
        setMusic(music);
        return true;
    }


    @Override
    public void onPlayerStart() {
        isCurrMusicCompleteOrPause = false;
        isFirstIn = false;
        // After a network resume, playback seeks back to the last published position: with
        // pulishProgress 60000 and mDuration 240000 the ring shows 25.
        if (isNetResume) {
            Log.e(TAG, "isNetResume");
            MusicPlayer.seekTo(pulishProgress);
            seekCircular.setProgress(pulishProgress * 100 / mDuration);
            if (isNetWrongPause) {
                Log.e(TAG, "isNetWrongPause");
                isNetWrongPause = false;
                btnPlay.setImageResource(R.drawable.sleep_music_pause);
                tvPlay.setText("暂停");
            }
            isNetResume = false;
        } else {
            // mDuration is set only here.
            mDuration = MusicPlayer.getDuration();
            Log.e(TAG, "onPlayerStart----");
            // A real new start switches the button to its pause look and shows the cover saved by
            // setMusic.
            btnPlay.setImageResource(R.drawable.sleep_music_pause);
            tvPlay.setText("暂停");
            try {
                String path = CommonImageUtil.handleImagePath(ivCenter, coverImage, DensityUtil.dip2px(context, 120), false);
                ivCenter.setImageURI(Uri.parse(path));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onPlayerPause() {
        // Marks the track as paused for onChange's background rules and shows the play look.
        isCurrMusicCompleteOrPause = true;
        btnPlay.setImageResource(R.drawable.sleep_music_start);
        tvPlay.setText("播放");
    }

    @Override
    public void onPublish(int progress) {
        // Converts the position into a ring percent with integer division: 30000 of 240000 gives
        // 12.
        seekCircular.setProgress(progress * 100 / mDuration);
        pulishProgress = progress;
    }

    @Override
    public void onBufferingUpdate(int i) {

    }

    @Override
    public void onTimer(long l) {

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
    public void onComplete(MediaPlayer mediaPlayer) {
        // Completion resets both stored progress values, so a later network change does not seek
        // back into the finished track.
        isCurrMusicCompleteOrPause = true;
        btnPlay.setImageResource(R.drawable.sleep_music_start);
        tvPlay.setText("播放");
        currSecondProgress = 0;
        pulishProgress = 0;
    }

    private void showLockPage(Boolean isShow) {
        // The lock transition lasts 1500; unlocking fades back in over 500.
        int duration = 1500;
        if (isShow) {
            // Locking restarts from the first track with an empty ring.
            mPosition = 0;
            seekCircular.setProgress(0);
            isLock = true;
            // The saved mode and timer values are loaded, and one code-driven click on each button
            // moves them forward again without toasts. callOnClick uses the same listener as a
            // tap, so the player mode and the stop timer are applied as well.
            mMusicState = mCache.read("mMusicState", 0);
            mMusicTime = mCache.read("mMusicTime", 0);
            clickIsCode = true;
            clickIsCodeTime = true;
            ivMusicOrder.callOnClick();
            ivMusicTime.callOnClick();
            ivBlurBg.animate().alpha(0).alpha(1).setDuration(duration);
            sfLock.setVisibility(View.VISIBLE);
            llTitleBarView.animate().alpha(0).setDuration(duration);
            refreshView.animate().alpha(0).setDuration(duration);
            ll_top_bg.animate().alpha(0).setDuration(duration);
            tvTime.setAlpha(0);
            tvTime.setScaleX(0.2f);
            tvTime.setScaleY(0.2f);
            // Scaling by 0.8 from 0.2 and by 0.5 from 0.5 both end at full size as the views fade
            // in.
            tvTime.animate().scaleXBy(0.8f).scaleYBy(0.8f).alpha(1).setDuration(duration);
            musicLayer.setAlpha(0);
            musicLayer.setScaleX(0.5f);
            musicLayer.setScaleY(0.5f);
            musicLayer.animate().scaleXBy(0.5f).scaleYBy(0.5f).alpha(1).setDuration(duration).setListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the animation, the title bar and the refreshable home page are hidden
                    // behind a black background.
                    llTitleBarView.setVisibility(View.INVISIBLE);
                    refreshView.setVisibility(View.GONE);
                    rlContent.setBackgroundColor(Color.BLACK);
                }
            });
            // Starts the clock, which reposts itself until unlocking removes it.
            handler.post(updateRunnable);
        } else {
            if (timer != null) {
                timer.stop();
            }
            // Animations still in flight are cancelled first; visibility is restored at the end,
            // so it holds even if a cancelled animation reports its end.
            musicLayer.animate().cancel();
            tvTime.animate().cancel();
            refreshView.animate().cancel();
            ll_top_bg.animate().cancel();
            llTitleBarView.animate().cancel();
            isLock = false;
            handler.removeCallbacks(updateRunnable);
            // Unlocking always stops playback and puts the first track's cover and title back.
            MusicPlayer.stop();
            btnPlay.setImageResource(R.drawable.sleep_music_start);
            tvPlay.setText("播放");
            if (mMusic != null && mMusic.size() != 0) {
                try {
                    Uri uri = Uri.parse(mMusic.get(0).getCoverPath());
                    String path = CommonImageUtil.handleImagePath(ivCenter, uri.getPath(), DensityUtil.dip2px(context, 120), false);
                    ivCenter.setImageURI(Uri.parse(path));
                    tvMusicName.setText(mMusic.get(0).getTitle());
                } catch (Exception e) {

                }
            }
            refreshView.animate().alpha(1).setDuration(500);
            llTitleBarView.animate().alpha(1).setDuration(500);
            ll_top_bg.animate().alpha(1).setDuration(500);
            llTitleBarView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
            sfLock.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        isActivityResumed = false;
        super.onDestroy();
        // The receiver from initView and the stop timer are released on every destroy. The rest
        // of the cleanup runs only when the activity is finishing.
        unregisterReceiver(netBroadcastReceiver);
        if (timer != null) {
            timer.stop();
        }
        if (isFinishing()) {
            try {
                // Listeners are detached first so no player or view callback reaches the activity
                // during the rest of the cleanup.
                setListenerNull();

                // A throw from any step ends the cleanup at that point and is not passed on.
                for (int i = 0; i < subscriptions.size(); i++) {
                    Disposable subscription = subscriptions.get(i);
                    if (!subscription.isDisposed()) {
                        subscription.dispose();
                    }
                }
                if (proxy != null) {
                    proxy.unregisterCacheListener(this);
                }
                subscriptions = null;
                mMusicPresenter.detachView();
                mPrersent.detachView();
                mPrersent = null;
                mMusicPresenter = null;
                if (mPoupWindows != null && mPoupWindows.isShowing()) {
                    mPoupWindows.dismiss();
                }
                MusicPlayer.stop();
                CommonServiceManager.getInstance(mContext).disConnect();
                context = null;
            } catch (Throwable e) {
            }

        }
    }

    private void findView() {
        ivFinish = (ImageView) getViewById(R.id.ivFinish);
        ivMusic = (ImageView) getViewById(R.id.ivMusic);
        ivMore = (ImageView) getViewById(R.id.ivMore);
        llTitleBarView = (LinearLayout) getViewById(R.id.llTitleBarView);
        // The title bar is padded by the status bar height so its content sits below the status
        // bar.
        llTitleBarView.setPadding(0, getStatusHeight(context), 0, 0);
        ll_top_bg = getViewById(R.id.ll_top_bg);

        rlContent = (RelativeLayout) getViewById(R.id.rlContent);
        tvTips = (TextView) getViewById(R.id.tvTips);
        tvQuality = (TextView) getViewById(R.id.tvQuality);
        tvMusicName = (TextView) getViewById(R.id.tvMusicName);
        ivBlurBg = (ImageView) getViewById(R.id.ivBlurBg);

        seekCircular = (CircularSeekBar) getViewById(R.id.song_progress_circular);
        btnPlay = (ImageView) getViewById(R.id.im_playbtn);
        tvPlay = (TextView) getViewById(R.id.tv_playbtn);
        btnPre = (ImageView) getViewById(R.id.im_prebtn);
        btnNext = (ImageView) getViewById(R.id.im_nextbtn);
        ivMusicOrder = (ImageView) getViewById(R.id.ivMusicOrder);
        ivMusicTime = (ImageView) getViewById(R.id.ivMusicTime);
        tvMusicOrder = (TextView) getViewById(R.id.tvMusicOrder);
        tvMusicTime = (TextView) getViewById(R.id.tvMusicTime);
        ivCenter = (ImageView) getViewById(R.id.fresco_center_im);
        rcSleepState = (RecyclerView) getViewById(R.id.rvSleepState);
        ivGoSleep = (ImageView) getViewById(R.id.ivGoSleep);
        sfLock = (SildingFinishLayout) getViewById(R.id.sf_lock);
        tvTime = (TextView) getViewById(R.id.tvTime);
        // The clock text uses the app's number font.
        CommonUtils.settingCommonNumberFonts(mContext, tvTime);
        musicLayer = (RelativeLayout) getViewById(R.id.llMusic);
    }

    /**
     * Clears the listeners that point back at this activity, including the player's shared event
     * listener.
     */
    private void setListenerNull() {
        seekCircular.setOnSeekBarChangeListener(null);
        refreshView.setOnRefreshListener(null);
        MusicPlayer.setMusicEventListener(null);
        sfLock.setOnSildingFinishListener(null);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.ivFinish) {
            finish();
        } else if (id == R.id.ivGoSleep) { //开始睡眠
            StatisticsUtil.statisticsOnEvent(this, "2020app-offSleep-btn");
            startSleep();
        } else if (id == R.id.ivMusic) { //跳转催眠音乐
            Intent intent = new Intent(mContext, SleeplullabyActivity.class);
            startActivity(intent);
        } else if (id == R.id.ivMore) {
            Intent intent = new Intent(mContext, SleepMoreActivity.class);
            startActivity(intent);
        } else if (id == R.id.ivMusicTime) {
            // Saves the old value, then moves forward and wraps after 4: 4 becomes 5, and 5 % 4
            // gives 1, so the cycle runs 1, 2, 3, 4, 1.
            mCache.save("mMusicTime", mMusicTime);
            mMusicTime++;
            if (mMusicTime > 4) {
                mMusicTime = mMusicTime % 4;
            }
            if (mMusicTime == 1) {
                ivMusicTime.setImageResource(R.drawable.sleep_music_time);
                tvMusicTime.setText("定时");
                // The "no timer" option stops both the player's quit timer and this screen's
                // countdown.
                QuitTimer.getInstance().stop();
                if (!clickIsCode) {
                    MToast.showToast("定时关闭");
                } else {
                    clickIsCode = false;
                }
                if (timer != null) {
                    timer.stop();
                }
            } else if (mMusicTime == 2) {
                if (!clickIsCode) {
                    MToast.showToast("15分钟后停止");
                } else {
                    clickIsCode = false;
                }
                ivMusicTime.setImageResource(R.drawable.sleep_music_15);
                tvMusicTime.setText("15分钟");
                mSetTime = coutDownTime = AppConfig.getTimeMinute15();
                startTimer();
            } else if (mMusicTime == 3) {
                if (!clickIsCode) {
                    MToast.showToast("30分钟后停止");
                } else {
                    clickIsCode = false;
                }
                ivMusicTime.setImageResource(R.drawable.sleep_music_30);
                tvMusicTime.setText("30分钟");
                mSetTime = coutDownTime = AppConfig.getTimeMinute30();
                startTimer();
            } else if (mMusicTime == 4) {
                if (!clickIsCode) {
                    MToast.showToast("90分钟后停止");
                } else {
                    clickIsCode = false;
                }
                // The 90-minute option is built from the 60- and 30-minute values.
                mSetTime = coutDownTime = AppConfig.getTimeMinute60() + AppConfig.getTimeMinute30();
                ivMusicTime.setImageResource(R.drawable.sleep_music_90);
                tvMusicTime.setText("90分钟");
                startTimer();
            }
        } else if (id == R.id.ivMusicOrder) {
            // Saves the old mode, then moves forward and wraps after 3: 3 becomes 4, and 4 % 3
            // gives 1.
            mCache.save("mMusicState", mMusicState);
            mMusicState++;
            if (mMusicState > 3) {
                mMusicState = mMusicState % 3;
            }
            if (mMusicState == 1) {
                if (!clickIsCodeTime) {
                    MToast.showToast("循环播放");
                } else {
                    clickIsCodeTime = false;
                }
                ivMusicOrder.setImageResource(R.drawable.sleep_misic_list_loop);
                tvMusicOrder.setText("循环播放");
                //设置循环播放
                MusicPlayer.setLoopMode();
            } else if (mMusicState == 2) {
                if (!clickIsCodeTime) {
                    MToast.showToast("随机播放");
                } else {
                    clickIsCodeTime = false;
                }
                ivMusicOrder.setImageResource(R.drawable.sleep_music_random);
                tvMusicOrder.setText("随机播放");
                //设置随机播放
                MusicPlayer.setShuffleMode();
            } else if (mMusicState == 3) {
                if (!clickIsCodeTime) {
                    MToast.showToast("单曲循环");
                } else {
                    clickIsCodeTime = false;
                }
                //设置单曲循环
                MusicPlayer.setSingleMode();
                ivMusicOrder.setImageResource(R.drawable.sleep_music_single_loop);
                tvMusicOrder.setText("单曲循环");
            }
        }
    }

    private void startSleep() {
        // Starting sleep needs a network connection; without one only the network toast is shown.
        if (CommonNetUtil.checkNetStatus(mContext)) {
            mCache.read("isShow", true);
            check(true);
        } else {
            MToast.showNetToast();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked, back sends the user to the home screen instead of closing the activity, so
        // the sleep session keeps running.
        if (isLock && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showSleepDialog() {
        // The confirm button starts sleep in locked mode when a network is present, and the dialog
        // closes either way.
        final GpsDialog hint_dialog = new GpsDialog(this, Integer.valueOf(R.layout.sleep_power_warn), 300, 500);
        hint_dialog.show();
        hint_dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonNetUtil.checkNetStatus(mContext)) {
                    check(true);
                } else {
                    MToast.showNetToast();
                }
                hint_dialog.dismiss();
            }
        });
    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // The part before the first '-' is the HH:mm time, such as 23:05, and the clock
            // refreshes every 300.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm-MM月dd日 E", Locale.CHINESE);
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String[] date = formatter.format(curDate).split("-");
            tvTime.setText(date[0]);
            handler.postDelayed(updateRunnable, 300);
        }
    };

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Cache progress for the registered track is drawn on the ring's second layer.
        progress(percentsAvailable);
    }

    void startTimer() {
        if (timer == null) {
            // Each tick counts down only while music plays. When the count reaches zero during
            // playback, playPause pauses the track and the count restarts from mSetTime. With
            // mSetTime 900, playback pauses after 900 playing ticks.
            timer = new MUnlimitedCountDownTimer(1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (MusicPlayer.isPlaying()) {
                        coutDownTime--;
                    }
                    CommonLog.e(TAG, "testTime:" + coutDownTime);
                    if (coutDownTime == 0) {
                        coutDownTime = mSetTime;
                        CommonLog.e(TAG, "testTime:" + "stopMusic");
                        MusicPlayer.playPause();
                    }
                }
            };
        }
        timer.start();
    }

    private void showAuthority() {
        CommonMsgDialog.Builder builder = null;
        if (builder == null) {
            builder = new CommonMsgDialog.Builder(context, "无法使用麦克风", "请开启手机设置中的麦克风选项", null);
        }
        // The settings button opens the permission page for the phone's manufacturer; the dialog
        // only shows while the context is still set.
        builder.setCanCancel(false).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = Build.MANUFACTURER;
                PerMissionJump perMissionJump = new PerMissionJump();
                perMissionJump.jumpToPermission(name, SleepHomeActivity.this.context);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonMsgDialog commonMsgDialog = builder.create();
        if (context != null) {
            commonMsgDialog.show();
        }
    }
}
