/*
 * Drives a screen that mixes up to three nature sounds at once. The presenter fills a three-column
 * grid with NatureBean items. Tapping one either plays its cached file through MpartMusicPlayer or
 * asks the presenter to download it, and saved history is added back into the mix once the list is
 * loaded. MpartMusicPlayer reports back through onChange, onPlayerStart, onPlayerPause and
 * onTimer, which keep isPlaying, the three slot images, the play button and the countdown text in
 * step; onChange also saves the chosen beans as history. A one-second RxJava tick reports the
 * chosen music ids while playing, and a broadcast or the static splayPause toggles playback from
 * outside the screen.
 */
package cn.priravex.pressure.vp.naturemusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.player.multiplay.MpartMusicPlayer;
import cn.priravex.player.multiplay.MultiMediaPlayer;
import cn.priravex.player.multiplay.OnMPlayerEventListener;
import cn.priravex.player.player.Music;
import cn.priravex.player.service.QuitTimer;
import cn.priravex.pressure.bean.NatureBean;
import cn.priravex.pressure.widget.AutoRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NatureMusicAcitivity extends MiaoActivity implements OnMPlayerEventListener, INatureContract.INatureView {

    private ImageView imBack;
    private ImageView im1;
    private ImageView imclose1;
    private ImageView im2;
    private ImageView imclose2;
    private ImageView im3;
    private ImageView imclose3;
    private ImageView btTimer;
    private ImageView btnPlay;
    private TextView tvPlay;
    private TextView tvTimer;

    private RecyclerView recyclerview;
    private ImageView imVol;
    private INatureContract.INaturePresenter presenter;
    private NatureRecAdapter natureRecAdapter;
    /**
     * Minutes last passed to startTimer, or -1 when no countdown is active; it is passed to
     * TimerFragment.newInstance.
     */
    private int timerValue = -1;
    /**
     * True while at least one player is playing, as last set by onChange, onPlayerStart or
     * onPlayerPause. The play button and splayPause choose between pause and play from it.
     */
    private boolean isPlaying = false;
    private BroadcastReceiver receiver;
    /**
     * Assigned in onMusicChage from the player's callback and null until the first onChange. Index
     * i matches index i of mMusics, which playAll and pauseAll rely on.
     */
    private List<MultiMediaPlayer> players;
    private Disposable reporteObserver;
    /**
     * The sounds currently in the mix, in slot order. It is cleared and refilled in place, so the
     * list object given to the NatureRecAdapter constructor is the one that changes.
     */
    private List<Music> mMusics = new ArrayList<>();
    private List<NatureBean> natureBlist = new ArrayList<>();
    /**
     * Seconds of playback counted since the last score report; see reportTimer.
     */
    private int timersCount = 0;
    private TextView tvIknow;
    private FrameLayout frGuide;
    /**
     * Overlays on the three slots: shown while a slot is empty or its player is paused, hidden
     * while it plays.
     */
    private ImageView im1t;
    private ImageView im2t;
    private ImageView im3t;
    /**
     * Set in onCreate and cleared in onDestroy so the static splayPause can reach the live screen;
     * when it is null there is nothing to toggle.
     */
    private static NatureMusicAcitivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        self = this;
        presenter = new NaturePresenter(this,getApplicationContext());
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);

    }

    @Override
    protected void onResume() {
        statistisTag = "自然之音页面";
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.TRANSPARENT);
        imBack = (ImageView) findViewById(R.id.im_back);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        im1t = (ImageView) findViewById(R.id.im1t);
        im2t = (ImageView) findViewById(R.id.im2t);
        im3t = (ImageView) findViewById(R.id.im3t);
        im1 = (ImageView) findViewById(R.id.im1);
        imclose1 = (ImageView) findViewById(R.id.imclose1);
        im2 = (ImageView) findViewById(R.id.im2);
        imclose2 = (ImageView) findViewById(R.id.imclose2);
        imclose3 = (ImageView) findViewById(R.id.imclose3);
        im3 = (ImageView) findViewById(R.id.im3);
        btTimer = (ImageView) findViewById(R.id.bt_timer);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        frGuide = findViewById(R.id.fl_guide);
        tvIknow = findViewById(R.id.tv_ikonw);


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ((DefaultItemAnimator)recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);//关掉动画
        imVol = (ImageView) findViewById(R.id.im_vol);


        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        //布局的装饰处理
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 1;
                outRect.right = 1;
                outRect.bottom = 1;
                outRect.top = 0;
            }
        });

        // The adapter gets the same list objects that listData and onMusicChage refill later, plus
        // the presenter.
        natureRecAdapter = new NatureRecAdapter(natureBlist,mMusics, presenter);
        recyclerview.setAdapter(natureRecAdapter);

    }

    @Override
    public void initData() {

        // The guide is shown first, then the list and history are requested. History may come back
        // before the list, and onHistory handles that case by retrying.
        isPlaying = false;
        showGuide();
        presenter.list(getApplicationContext());
        presenter.getHis();
        //计时上报
        reportTimer();
        // The receiver registered here is unregistered in onDestroy.
        registReceiver();

    }

    /**
     * Lets other components toggle playback by broadcasting the NatureMusicAcitivity_playPause
     * action. The receiver calls splayPause, which does nothing once self has been cleared.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("NatureMusicAcitivity_playPause");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("NatureMusicAcitivity_playPause")){
                    splayPause();
                }
            }
        };
        registerReceiver(receiver,filter);
    }

    /**
     * The overlay shows until the user taps the dismiss text once. Saving nature_guide in the
     * "pressure" preferences makes every later call return early.
     */
    private void showGuide() {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getSharedPreferencesUtil(this, "pressure");
        boolean guided = sharedPreferencesUtil.read("nature_guide", false);
        if(guided)return;

        frGuide.setVisibility(View.VISIBLE);
        tvIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frGuide.setVisibility(View.GONE);
                sharedPreferencesUtil.save("nature_guide",true);
            }
        });
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    /**
     * Ticks every second, starting at once. While isPlaying, timersCount climbs to 300; the next
     * playing tick resets it to 0 and reports the mix as a comma-joined id string, e.g. ids 3 and
     * 7 give "3,7,". One report therefore goes out per 301 playing seconds. Paused ticks neither
     * count nor clear the partial count.
     */
    private void reportTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS)//定时上报 每五分钟一次
                .subscribeOn(Schedulers.computation()) // 在子线程通知上游
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can stop the interval.
                        reporteObserver = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isPlaying) {//在播放时才上报
                            if(timersCount<(60*5)){
                                timersCount++;
                            }else{
                                timersCount = 0;
                                StringBuffer buffer = new StringBuffer();
                                for (int i1 = 0; i1 < mMusics.size(); i1++) {
                                    buffer.append(mMusics.get(i1).getId() + ",");
                                }
                                presenter.reportScore(buffer.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * playPause acts as a toggle, so only players that are not already running are touched;
     * calling it on a running one would pause it. Slot i of players is paired with slot i of
     * mMusics. With nothing chosen it shows a toast and resets isPlaying. Otherwise it resumes the
     * quit countdown along with the sound.
     */
    private void playAll() {

        if (players == null || players.size() == 0) {
            MToast.showToast("至少选择一种音效，才能播放");
            isPlaying = false;
            return;
        }

        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer player = players.get(i);
            if (!player.isPlaying()) {
                MpartMusicPlayer.playPause(mMusics.get(i));
            }
        }
        QuitTimer.getInstance().resume();
    }

    /**
     * The mirror of playAll: it toggles only the running players, then pauses the quit countdown.
     * Callers reach it only when isPlaying is true.
     */
    private void pauseAll() {
        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer player = players.get(i);
            if (player.isPlaying()) {
                MpartMusicPlayer.playPause(mMusics.get(i));
            }
        }
        QuitTimer.getInstance().pause();
    }

    /**
     * Static entry used by the broadcast receiver. It pauses or plays the live instance depending
     * on its isPlaying.
     */
    public static void splayPause(){
        if(self == null)return;
        if (self.isPlaying) {
            self.pauseAll();
        } else {
            self.playAll();
        }
    }

    /**
     * Copies the player's list into mMusics, refreshes the grid and redraws the three slots. Slots
     * 0..n-1 get their sound's image from the adapter's solveimg, and the rest get placeholder
     * notes. Each overlay is shown when its slot is empty or paused and hidden while it plays.
     * Expects at most three sounds, since onChange drops larger lists.
     */
    private void onMusicChage(List<Music> musics, List<MultiMediaPlayer> players) {
        mMusics.clear();
        mMusics.addAll(musics);
        natureRecAdapter.notifyDataSetChanged();
        this.players = players;
        if(musics.size()==0){
            im1.setImageResource(R.mipmap.press_ic_yinfu1);
            im2.setImageResource(R.mipmap.press_ic_yinfu);
            im3.setImageResource(R.mipmap.press_ic_yinfu1);
            im1t.setVisibility(View.VISIBLE);
            im2t.setVisibility(View.VISIBLE);
            im3t.setVisibility(View.VISIBLE);
        }

        if(musics.size()==1){
            natureRecAdapter.solveimg(im1,musics.get(0).getTitle());
            if(!players.get(0).isPlaying()){
                im1t.setVisibility(View.VISIBLE);
            }else{
                im1t.setVisibility(View.GONE);
            }
            im2.setImageResource(R.mipmap.press_ic_yinfu);
            im3.setImageResource(R.mipmap.press_ic_yinfu1);
            im2t.setVisibility(View.VISIBLE);
            im3t.setVisibility(View.VISIBLE);
        }
        if(musics.size()==2){
            natureRecAdapter.solveimg(im1,musics.get(0).getTitle());
            if(!players.get(0).isPlaying()){
                im1t.setVisibility(View.VISIBLE);
            }else{
                im1t.setVisibility(View.GONE);
            }
            natureRecAdapter.solveimg(im2,musics.get(1).getTitle());
            if(!players.get(1).isPlaying()){
                im2t.setVisibility(View.VISIBLE);
            }else{
                im2t.setVisibility(View.GONE);
            }
            im3.setImageResource(R.mipmap.press_ic_yinfu1);
            im3t.setVisibility(View.VISIBLE);
        }
        if(musics.size()==3){
            natureRecAdapter.solveimg(im1,musics.get(0).getTitle());
            if(!players.get(0).isPlaying()){
                im1t.setVisibility(View.VISIBLE);
            }else{
                im1t.setVisibility(View.GONE);
            }
            natureRecAdapter.solveimg(im2,musics.get(1).getTitle());
            if(!players.get(1).isPlaying()){
                im2t.setVisibility(View.VISIBLE);
            }else{
                im2t.setVisibility(View.GONE);
            }
            natureRecAdapter.solveimg(im3,musics.get(2).getTitle());
            if(!players.get(2).isPlaying()){
                im3t.setVisibility(View.VISIBLE);
            }else{
                im3t.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Called when the player's set of players changes. A list of more than three is ignored
     * entirely, so the screen keeps its previous state. Otherwise isPlaying becomes true if any
     * player is playing (an empty list means false), the slots are redrawn, and the chosen beans
     * are saved as history.
     */
    @Override
    public void onChange(List<MultiMediaPlayer> musics) {
        if(musics.size()>3)return;
        ArrayList<Music> ms = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            ms.add(musics.get(i).getmMusic());
        }
        if (ms.size() != 0) {
            boolean isPlay = false;
            for (int i = 0; i < musics.size(); i++) {
                boolean b = musics.get(i).isPlaying();//所有播放器只要有一个在播放 就说明还在播放
                if (b) {
                    isPlay = true;
                    break;
                }
            }
            if (isPlay) {
                isPlaying = true;
                btnPlay.setImageResource(R.mipmap.press_bt_zanting);
                tvPlay.setText("暂停");
            } else {
                isPlaying = false;
                btnPlay.setImageResource(R.mipmap.press_bt_bofang);
                tvPlay.setText("播放");
            }
        } else {
            isPlaying = false;
            btnPlay.setImageResource(R.mipmap.press_bt_bofang);
            tvPlay.setText("播放");
        }

        onMusicChage(ms, musics);

        // The outer loop follows mMusics, so the saved order is the mix order. For example, mix
        // ids [7, 3] save the bean for 7 and then the bean for 3. An id not found in natureBlist,
        // such as when the list has not loaded, is left out.
        List<NatureBean> beanlist = new ArrayList<>();
        for (int i = 0; i < mMusics.size(); i++) {
            for (int i1 = 0; i1 < natureBlist.size(); i1++) {
                if(mMusics.get(i).getId() == natureBlist.get(i1).getId()){
                    beanlist.add(natureBlist.get(i1));
                }
            }
        }

        presenter.saveHistory(beanlist);

    }

    /**
     * Any player starting means the mix is playing. The button is redrawn only when isPlaying goes
     * from false to true, and the quit countdown resumes.
     */
    @Override
    public void onPlayerStart() {
        if (!isPlaying) {
            btnPlay.setImageResource(R.mipmap.press_bt_pause);
            tvPlay.setText("暂停");
        }
        isPlaying = true;
        QuitTimer.getInstance().resume();

    }

    /**
     * One player pausing does not pause the mix: the method returns while any other player still
     * plays. Only when all are silent does it clear isPlaying, pause the countdown and show the
     * play button.
     */
    @Override
    public void onPlayerPause() {
        for (int i = 0; i < players.size(); i++) {
            MultiMediaPlayer player = players.get(i);
            if(player.isPlaying()){
                return;
            }
        }

        isPlaying = false;
        QuitTimer.getInstance().pause();

        btnPlay.setImageResource(R.mipmap.press_bt_bofang);
        tvPlay.setText("播放");
    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onComplete(MultiMediaPlayer player) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Shows mm:ss after taking one second off remain. For example, 65000 ms becomes 64000, which
     * is 64 s and shows "01:04"; 5400000 ms shows "89:59", because minutes are not capped at 59.
     * At 1000 ms or less it resets timerValue and swaps the text back to the timer button.
     */
    @Override
    public void onTimer(long remain) {
        long aa = remain - 1000;
        if(aa>0){
            tvTimer.setVisibility(View.VISIBLE);
            btTimer.setVisibility(View.GONE);
            long sec = aa / 1000 ;
            long ss = sec % 60;
            long mm = sec / 60;
            String mmstr = mm<10?"0"+mm:""+mm;
            String ssstr = ss<10?"0"+ss:""+ss;
            tvTimer.setText(mmstr+":"+ssstr);
        }else{
            timerValue = -1;
            tvTimer.setVisibility(View.GONE);
            btTimer.setVisibility(View.VISIBLE);
        }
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
     * Stores the choice and starts QuitTimer for minutes × 60000 ms, e.g. 30 gives 1800000. When
     * nothing is playing, pause is called before start; playAll and onPlayerStart call resume
     * later.
     */
    protected void startTimer(int minutes) {
        this.timerValue = minutes;
        if(!isPlaying){
            QuitTimer.getInstance().pause();
        }
        QuitTimer.getInstance().start(minutes * 60 * 1000);
    }

    /**
     * Leaves the same state onTimer reaches when time runs out: timerValue is -1, the text is
     * hidden and the button is shown.
     */
    protected void stopTimer() {
        timerValue = -1;
        QuitTimer.getInstance().stop();
        tvTimer.setVisibility(View.GONE);
        btTimer.setVisibility(View.VISIBLE);
    }

    /**
     * Refills natureBlist in place, then wires every click handler and registers this screen with
     * the player. Until the first call, taps on the slots, buttons and grid do nothing, and no
     * player callbacks arrive here.
     */
    @Override
    public void listData(List<NatureBean> natureBlist) {
        this.natureBlist.clear();
        this.natureBlist.addAll(natureBlist);
        natureRecAdapter.notifyDataSetChanged();
        // A cached item that is not downloading gets its Music path set to the cached Uri. If it
        // is already in the mix it is toggled. With fewer than three sounds it is added and
        // started. With three, replce is tried and its RuntimeException message is shown as a
        // toast. An uncached or still-downloading item goes to presenter.down instead.
        natureRecAdapter.setOnItemClickListener(new AutoRecyclerViewAdapter.OnItemClickListener<NatureBean>() {
            @Override
            public void onItemClick(int position, NatureBean data) {
                Uri uri = presenter.hasCache(getApplicationContext(), ""+data.getId(), data.getFile_url());//如果缓存已经下载
                if(uri!=null && !data.isDowning()){
                    data.getMusic().setPath(uri.toString());
                    if (mMusics.contains(data.getMusic())) {
                        MpartMusicPlayer.playPause(data.getMusic());
                    } else {
                        if (mMusics.size() < 3) {
                            MpartMusicPlayer.add(data.getMusic());
                            MpartMusicPlayer.play(data.getMusic());
                        } else {
                            try {
                                MpartMusicPlayer.replce(data.getMusic());
                            } catch (RuntimeException e) {
                                MToast.showToast(e.getMessage());
                            }
                        }
                    }
                }else{
                    presenter.down(getApplicationContext(),data);
                }
                // Redraws every cell so the tapped one shows its new state.
                natureRecAdapter.notifyDataSetChanged();
            }
        });

        // From here on, MpartMusicPlayer's callbacks arrive in this activity.
        MpartMusicPlayer.setMusicEventListener(NatureMusicAcitivity.this);

        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMusics.size() > 0) {
                    MpartMusicPlayer.playPause(mMusics.get(0));
                }
            }
        });

        // Removes the first sound; the slot is redrawn by the onChange that follows. The close
        // icon is hidden even if the slot was already empty.
        imclose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMusics.size() > 0) {
                    MpartMusicPlayer.remove(mMusics.get(0));
                }
                imclose1.setVisibility(View.INVISIBLE);
            }
        });

        im2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMusics.size() > 1) {
                    MpartMusicPlayer.playPause(mMusics.get(1));
                }
            }
        });

        // Same as the first slot, but for the second sound, and it also hides the tv_close2 label.
        imclose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMusics.size() > 1) {
                    MpartMusicPlayer.remove(mMusics.get(1));
                }
                imclose2.setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_close2).setVisibility(View.INVISIBLE);
            }
        });

        im3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMusics.size() > 2) {
                    MpartMusicPlayer.playPause(mMusics.get(2));
                }
            }
        });

        // Same again for the third sound, also hiding the tv_close3 label.
        imclose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMusics.size() > 2) {
                    MpartMusicPlayer.remove(mMusics.get(2));
                }
                imclose3.setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_close3).setVisibility(View.INVISIBLE);
            }
        });

        // Opens the volume fragment in R.id.container with the current players list; Back returns
        // through the back stack.
        imVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetVolFragment fragment = new SetVolFragment();
                fragment.setPlayers(players);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .show(fragment)
                        .addToBackStack("setVolFragment")
                        .commit();
            }
        });

        // The timer button and the countdown text open the same TimerFragment with the current
        // timerValue, which is -1 when no countdown is set.
        btTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerFragment fragment = TimerFragment.newInstance(timerValue);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .show(fragment)
                        .addToBackStack("btTimer")
                        .commit();
            }
        });
        tvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimerFragment fragment = TimerFragment.newInstance(timerValue);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .show(fragment)
                        .addToBackStack("btTimer")
                        .commit();
            }
        });

        // The same toggle as splayPause, driven by isPlaying.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPlaying) {
                    pauseAll();
                } else {
                    playAll();
                }

            }
        });

    }

    /**
     * The refresh is run on the UI thread whatever thread calls this. The cell is found by
     * indexOf, which uses equals, in natureBlist.
     */
    @Override
    public void notifydata(NatureBean natureBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                natureRecAdapter.notifyItemChanged(natureBlist.indexOf(natureBean));
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(msg);
    }

    /**
     * Created with the activity and used for the history retry; its pending posts are removed in
     * onDestroy.
     */
    Handler handler = new Handler();
    /**
     * If the list has not loaded yet, the same history is retried every 300 ms through HisRunable
     * until it has. After that, each saved bean found by id in natureBlist whose file is cached is
     * added to the mix without starting it, or replaces a sound when three are already present.
     * Uncached beans are skipped.
     */
    @Override
    public void onHistory(List<NatureBean> list) {
        if(natureBlist.size()==0){
            handler.postDelayed( new HisRunable(list),300);
        }else{
            for (int i = 0; i < list.size(); i++) {
                NatureBean natureBeano = list.get(i);
                for (int i1 = 0; i1 < natureBlist.size(); i1++) {
                    if(natureBeano.getId() == natureBlist.get(i1).getId()){
                        NatureBean natureBean = natureBlist.get(i1);

                        Uri uri = presenter.hasCache(getApplicationContext(), ""+natureBean.getId(), natureBean.getFile_url());
                        if(uri!=null ){
                            natureBean.getMusic().setPath(uri.toString());
                            if (!mMusics.contains(natureBean.getMusic())) {
                                if (mMusics.size() < 3) {
                                    MpartMusicPlayer.add(natureBean.getMusic());
                                } else {
                                    try {
                                        MpartMusicPlayer.replce(natureBean.getMusic());
                                    } catch (RuntimeException e) {
                                        MToast.showToast(e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Carries the pending history list into the delayed retry of onHistory.
     */
    class HisRunable implements Runnable{
        List<NatureBean> list;

        public HisRunable(List<NatureBean> list) {
            this.list = list;
        }

        @Override
        public void run() {
            onHistory(list);
        }
    }

    /**
     * A non-cancelable dialog: confirming calls presenter.continueDown for the same bean, and the
     * other button only closes it.
     */
    @Override
    public void showWifiWarn(NatureBean natureBean) {
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, "流量提醒", "当前网络无wifi,继续下载可能会被运营商收取流量费用", null);
        builder.setCanCancel(false)
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.continueDown(getApplicationContext(),natureBean);
                    }
                })
                .setNegativeButton("更换网络后下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CommonMsgDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void setPresenter(INatureContract.INaturePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getContentViewName() {
        return R.layout.pressure_activity_nature_music_acitivity;
    }

    /**
     * Quits the player and unbinds the presenter before the activity finishes; onDestroy releases
     * the rest.
     */
    @Override
    public void finish() {
        MpartMusicPlayer.quit();
        presenter.unBind();
        super.finish();

    }

    /**
     * Clears self so later broadcasts are ignored, drops pending history retries, stops the report
     * interval and the quit countdown, unregisters the receiver and releases the presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        self = null;
        handler.removeCallbacksAndMessages(null);
        if(!reporteObserver.isDisposed()){
            reporteObserver.dispose();
        }
        QuitTimer.getInstance().stop();
        unregisterReceiver(receiver);

        presenter = null;
    }
}
