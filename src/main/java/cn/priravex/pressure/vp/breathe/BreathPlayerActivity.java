/*
 * Plays one breathing exercise passed in as a BreathBean. After a 3-second countdown it starts the
 * background track and runs a once-per-second RxJava timer that walks through the inhale, hold and
 * exhale phases for the bean's loop count, scaling a circle and showing the phase hint and the
 * seconds left. The state field (prepared, looping, paused, done) ties the pieces together:
 * starBreath starts or resumes a session, while a headset unplug or a transient audio focus loss
 * pauses it and a permanent focus loss ends it. timeRemin and lastCount carry the position across
 * a pause. On completion the presenter reports a score, and onDestroy disposes the timers, stops
 * the player and unregisters the receiver.
 */
package cn.priravex.pressure.vp.breathe;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.player.utils.FileUtils;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.utils.CommonLog;

import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Class Note: 呼吸法播放界面
 */

public class BreathPlayerActivity extends MiaoActivity implements IBreathPlayerContract.IBreathPlayerView, OnPlayerEventListener {
    private IBreathPlayerContract.IBreathPlayerPresenter presenter;
    private TextView title, descript, adapt;
    private RelativeLayout frescoCenterIm;
    private View flHeader, main;
    private ProgressBar progressBar;
    private TextView tvLoopCount;
    private ImageView imGoon, imStart;
    private ImageView imBack;
    private TextView tvAction;
    private ImageView imBlurBg;
    private View circle;
    private TranslateAnimation mHiddenAction, mShowAction;
    private ValueAnimator animationin;
    private ValueAnimator animationinout;
    private ValueAnimator animationinhold;
    private int exhale_time;
    private int holding_time;
    private int inhale_time;
    private Music music;
    private BreathBean breath;
    /**
     * preloop holds the 3-second countdown subscription and loop holds the phase timer. Every
     * interruption disposes both, and in PAUSE starBreath takes a non-null preloop as the sign
     * that it should resume rather than restart.
     */
    private Disposable preloop, loop;
    private Handler handler;
    private BroadcastReceiver headsetPlugReceiver;
    private TextView tvSec;
    private View tvGoon;
    /**
     * Session lifecycle: PREPARED before the first start, LOOPING from the start of the countdown
     * to the end, PAUSE after an interruption, and DONE after completion or a permanent focus
     * loss. starBreath treats PREPARED and DONE alike and starts fresh from either.
     */
    private final int STATE_PREPARED = 0, STATE_LOOPING = 1, STATE_DONE = 2, STATE_PAUSE = 3;
    private int state = STATE_PREPARED;
    private TextView tvReplay;
    /**
     * Action of the broadcast sent on every tick of the phase timer while a session runs.
     */
    public static final String PLAYING_ACTION = "breath_is_playing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter on this view, so the field ends up
        // holding the same instance that is assigned here.
        presenter = new BreathPlayerPresenter(this);
        AutoUtils.setSize(this,false,750,1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);
    }

    @Override
    protected void onResume() {
        statistisTag = "呼吸法页面";

        super.onResume();
        // If setCanLockScreen throws, the player is initialised in the catch, and setCanLockScreen
        // is not retried during this resume.
        try {
            MusicPlayer.setCanLockScreen(true);
        } catch (NullPointerException e) {
            // opened by its route before any screen started the player (as SpringPlayerActivity does)
            MusicPlayer.init(getApplication());
        }
        // Set on every resume so that the focus-loss and focus-gain callbacks below reach this
        // screen; onDestroy clears it again.
        MusicPlayer.setMusicEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        // Pushes the header below the status bar by adding the status bar height as top padding.
        findViewById(R.id.fl_header).setPadding(0, getStatusHeight(context), 0, 0);
        tvLoopCount = (TextView) findViewById(R.id.tv_loop_count);
        imBlurBg = (ImageView) findViewById(R.id.im_blur_bg);
        progressBar = (ProgressBar) findViewById(R.id.seek);
        circle = findViewById(R.id.circle);
        frescoCenterIm = (RelativeLayout) findViewById(R.id.fresco_center_im);
        tvAction = (TextView) findViewById(R.id.tv_acton);
        tvReplay = (TextView) findViewById(R.id.tv_replay);
        tvSec = (TextView) findViewById(R.id.tv_sec);
        imBack = (ImageView) findViewById(R.id.im_back);
        title = (TextView) findViewById(R.id.title);
        descript = (TextView) findViewById(R.id.descript);
        adapt = (TextView) findViewById(R.id.adapt);
        flHeader = findViewById(R.id.fl_header);
        main = findViewById(R.id.main);
        imStart = (ImageView) findViewById(R.id.im_start);
        imGoon = (ImageView) findViewById(R.id.im_goon);
        tvGoon = findViewById(R.id.tv_goon);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Slides the header up by its own height (Y from 0 to -1 of itself) over 200 ms;
        // mShowAction runs the same slide in reverse.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

        mHiddenAction.setDuration(200);
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);
        // Tapping the main area toggles the header: it slides in when gone and slides out
        // otherwise.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flHeader.getVisibility() == View.GONE) {
                    flHeader.startAnimation(mShowAction);
                    flHeader.setVisibility(View.VISIBLE);
                } else {
                    flHeader.startAnimation(mHiddenAction);
                    flHeader.setVisibility(View.GONE);
                }
            }
        });
        // The inhale animation grows the circle from 1x to 1.2x; initData sets its duration from
        // the bean's seconds.
        animationin = ValueAnimator.ofFloat(1, 1.2f);
        animationin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                circle.setScaleX(value);
                circle.setScaleY(value);
            }
        });
        // The exhale animation shrinks the circle back from 1.2x to 1x.
        animationinout = ValueAnimator.ofFloat(1.2f, 1);
        animationinout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                circle.setScaleX(value);
                circle.setScaleY(value);
            }
        });
        // The hold animation keeps the scale at 1; it is paused, resumed and cancelled together
        // with the other two.
        animationinhold = ValueAnimator.ofFloat(1, 1);
        animationinhold.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                circle.setScaleX(value);
                circle.setScaleY(value);
            }
        });

    }

    @Override
    public void initData() {
        // The bean must arrive as the serializable extra "breath", and every later step reads from
        // it, so a missing extra fails with a NullPointerException on the next line.
        breath = (BreathBean) getIntent().getSerializableExtra("breath");
        music = new Music();
        // Local path of the background track: the internal music directory plus the mp3 name that
        // FileUtils derives from the bean's id and background music value. MusicPlayer.play uses
        // this path when the countdown starts.
        music.setPath(FileUtils.getInternalMusicDir(getApplicationContext()) + FileUtils.
                getMp3FileName(String.valueOf(breath.getId() + breath.getBack_music())));
        music.setTitle(breath.getTitle());
        title.setText(breath.getTitle());
        descript.setText(breath.getShort_desc());
        adapt.setText(breath.getPractice_method());
        Picasso.with(this).load(breath.getBack_img()).placeholder(R.mipmap.press_bg_player)
                .error(R.mipmap.press_bg_player).into(imBlurBg);
        // The max is loop_count + 1, while time() sets progress to completed cycles plus one. With
        // 3 loops, progress therefore steps 1, 2, 3 against a max of 4.
        progressBar.setMax(breath.getLoop_count() + 1);
        tvLoopCount.setText("共" + breath.getLoop_count() + "个循环");
        inhale_time = breath.getInhale_time();
        holding_time = breath.getHolding_time();
        exhale_time = breath.getExhale_time();

        // Bean times are whole seconds, and multiplying by 1000 gives animator milliseconds, so
        // each scale animation spans its phase.
        animationin.setDuration(inhale_time * 1000);
        animationinhold.setDuration(holding_time * 1000);
        animationinout.setDuration(exhale_time * 1000);
        // Tapping the circle calls starBreath, which ignores the tap while looping, resumes a
        // pause and otherwise starts a new session.
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starBreath();
            }
        });
        registerHeadsetPlugReceiver();
        // Starts the session automatically 300 ms after setup; onDestroy removes the pending
        // callback.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                starBreath();
            }
        }, 300);
    }

    /**
     * 监听耳机插拔广播
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only headset plug broadcasts that carry a state extra are handled. State 1
                // (plugged in) does nothing, and state 0 (unplugged) may pause.
                if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                    // This local variable shadows the state field, which is why the field is
                    // reached through BreathPlayerActivity.this below.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {

                    } else if (state == 0) {
                        // An unplug mid-session pauses exactly as onFocusLossMoment does: the
                        // music is toggled off, the continue controls are shown, the animators are
                        // paused and both timers are disposed. timeRemin is left intact as the
                        // resume point.
                        if (BreathPlayerActivity.this.state == STATE_LOOPING) {
                            MusicPlayer.playPause();//暂停
                            BreathPlayerActivity.this.state = STATE_PAUSE;
                            tvGoon.setVisibility(View.VISIBLE);
                            imGoon.setVisibility(View.VISIBLE);
                            tvSec.setText("");
                            // Animator pause and resume exist only from API 19, so on older
                            // devices the circle keeps animating while the session is paused.
                            if (Build.VERSION.SDK_INT >= 19) {
                                animationinout.pause();
                                animationin.pause();
                                animationinhold.pause();
                            }
                            if (preloop != null && !preloop.isDisposed()) {
                                preloop.dispose();
                            }
                            if (loop != null && !loop.isDisposed()) {
                                loop.dispose();
                            }
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    public void starBreath() {
        // A start request while looping is ignored, so taps and focus gains cannot stack timers.
        if (state == STATE_LOOPING) {
            return;
        }
        // Resuming a pause: playPause toggles the music back on, and time() rebuilds the phase
        // timer from timeRemin. If the pause came during the countdown, timeRemin is still 0, so
        // time() runs the full session.
        if (state == STATE_PAUSE && preloop != null) {
            imGoon.setVisibility(View.GONE);
            MusicPlayer.playPause();//继续播放
            time();
            if (Build.VERSION.SDK_INT >= 19) {
                animationinout.resume();
                animationin.resume();
                animationinhold.resume();
            }
            return;
        }

        progressBar.setProgress(0);
        // Countdown: interval with take(3) emits 0, 1, 2 one second apart, shown as 3, 2, 1, and
        // onComplete hands over to time().
        Observable.interval(1, TimeUnit.SECONDS)
                .take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        preloop = d;
                        // The state becomes LOOPING at subscription, before the first tick, so the
                        // countdown already counts as looping for pauses and duplicate starts. The
                        // music also starts here.
                        state = STATE_LOOPING;
                        imStart.setVisibility(View.GONE);
                        findViewById(R.id.tv_start).setVisibility(View.GONE);
                        imGoon.setVisibility(View.GONE);
                        tvGoon.setVisibility(View.GONE);
                        tvReplay.setVisibility(View.GONE);
                        tvAction.setText("");
                        MusicPlayer.play(music);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tvSec.setText("" + (3 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        time();

                    }
                });
    }

    private long timeRemin = 0;
    private long lastCount = 0;

    public void time() {
        // count is the length of one cycle in seconds, e.g. inhale 4 + hold 2 + exhale 6 = 12.
        long count = breath.getInhale_time() + breath.getHolding_time() + breath.getExhale_time();

        // A timeRemin of 0 means no session is in progress, so the full length count * loop_count
        // is loaded, e.g. 12 * 3 = 36 ticks. Each tick decrements timeRemin, so a finished session
        // leaves it at 0 again.
        if (timeRemin == 0) {
            timeRemin = count * breath.getLoop_count();
            lastCount = 0;
        } else {
            // resume from the point within the current cycle where it was paused
            long a = timeRemin % count;
            // Example with count 12: a pause after 5 ticks leaves timeRemin at 31, 31 % 12 = 7 and
            // lastCount = 5, so the new timer's first tick maps to cycle position 5, the next
            // unplayed second. At a cycle boundary (timeRemin 24), lastCount is 12, which wraps to
            // 0.
            lastCount = count - a;
        }
        // take reads timeRemin once, now, so a resumed timer runs only the ticks that are left.
        // observeOn comes before map, so the map's progress and timeRemin updates run on the main
        // thread.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(timeRemin)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Progress is completed cycles plus one, computed before the decrement:
                        // with count 12 and 3 loops, timeRemin 36 gives 1, 24 gives 2 and 12 gives
                        // 3.
                        progressBar.setProgress((int) ((count * breath.getLoop_count() - timeRemin) / count) + 1);
                        timeRemin--;
                        // Turns the tick index into a position within the cycle, from 0 to count -
                        // 1, offset by lastCount after a resume.
                        aLong = (aLong + lastCount) % count;
                        return aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Keeps the disposable so that pauses, focus loss and onDestroy can stop
                        // this timer.
                        loop = disposable;
                    }
                }).subscribeOn(Schedulers.computation())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        state = STATE_LOOPING;
                        imStart.setVisibility(View.GONE);
                        imGoon.setVisibility(View.GONE);
                        tvGoon.setVisibility(View.GONE);
                        tvLoopCount.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        if (flHeader.getVisibility() != View.GONE) {
                            flHeader.startAnimation(mHiddenAction);
                            flHeader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        // Sent once per second by the phase timer only, not during the countdown.
                        Intent intent = new Intent();
                        intent.setAction(PLAYING_ACTION);
                        sendBroadcast(intent);
                        // The inhale animation starts at position 0 of each cycle and the exhale
                        // animation at inhale + hold. During the hold, the circle stays at the
                        // 1.2x scale that the inhale left.
                        if (value == 0) {
                            animationin.start();
                        }

                        if (value == (inhale_time + holding_time)) {
                            animationinout.start();
                        }

                        // Each branch shows the seconds left in the current phase together with
                        // its hint, and a phase of length 0 is skipped by its > 0 test. Example
                        // with inhale 4 and hold 2: positions 0 to 3 show 4 down to 1, and
                        // positions 4 and 5 show 2 and 1 with the hold hint.
                        if (value >= 0 && value < breath.getInhale_time() && breath.getInhale_time() > 0) {
                            long num = breath.getInhale_time() - value;
                            String number = "";
                            if (num != 0) {
                                number += num;
                            }
                            tvSec.setText(number);
                            CommonLog.e("显示" + (breath.getInhale_time() - value));
                            tvAction.setText(breath.getInhale_hint());
                        } else if (value >= breath.getInhale_time() && value < breath.getInhale_time() + breath.getHolding_time() && breath.getHolding_time() > 0) {
                            long num = breath.getInhale_time() + breath.getHolding_time() - value;
                            String number = "";
                            if (num != 0) {
                                number += num;
                            }
                            tvSec.setText(number);
                            tvAction.setText(breath.getHolding_hint());
                            CommonLog.e("显示" + (breath.getInhale_time() + breath.getHolding_time() - value));
                        } else if (value >= breath.getInhale_time() + breath.getHolding_time() && value < breath.getInhale_time() + breath.getHolding_time() + breath.getExhale_time() && breath.getExhale_time() > 0) {
                            long num = breath.getInhale_time() + breath.getHolding_time() + breath.getExhale_time() - value;
                            String number = "";
                            if (num != 0) {
                                number += num;
                            }
                            tvSec.setText(number);
                            tvAction.setText(breath.getExhale_hint());
                            CommonLog.e("显示" + (breath.getInhale_time() + breath.getHolding_time() + breath.getExhale_time() - value));
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only marks the session done, without the UI reset that
                        // onComplete performs.
                        state = STATE_DONE;
                    }

                    @Override
                    public void onComplete() {
                        // All ticks have been delivered and timeRemin is back at 0, so the next
                        // start is fresh. The replay controls are shown, the music is toggled off
                        // if it is still playing, the score is reported and the animators are
                        // cancelled.
                        state = STATE_DONE;
                        imStart.setVisibility(View.VISIBLE);
                        imStart.setImageResource(R.mipmap.press_replay);
                        tvLoopCount.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tvSec.setText("");
                        tvAction.setText("");
                        tvReplay.setVisibility(View.VISIBLE);
                        if (MusicPlayer.isPlaying()) {
                            MusicPlayer.playPause();
                        }
                        if (flHeader.getVisibility() != View.GONE) {
                            flHeader.startAnimation(mHiddenAction);
                            flHeader.setVisibility(View.GONE);
                        }

                        presenter.reportScore(breath.getId() + "");

                        animationinout.cancel();
                        animationin.cancel();
                        animationinhold.cancel();
                    }
                });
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
        return R.layout.presurre_activity_breath_player;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending auto-start and both timers are stopped so that none of them touches views
        // after destruction. The player listener is cleared before stop, and the receiver
        // registered in initData is unregistered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (preloop != null && !preloop.isDisposed()) {
            preloop.dispose();
        }
        if (loop != null && !loop.isDisposed()) {
            loop.dispose();
        }
        MusicPlayer.setMusicEventListener(null);
        MusicPlayer.stop();
        unregisterReceiver(headsetPlugReceiver);
        presenter.unBind();
        presenter = null;
    }

    @Override
    public void setPresenter(IBreathPlayerContract.IBreathPlayerPresenter presenter) {
        // Called from the presenter's constructor during onCreate.
        this.presenter = presenter;
    }


    /**
     * The empty player callbacks below leave the session untouched; only the focus callbacks at
     * the end act on it.
     */
    @Override
    public void onPlayerStart() {
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPublish(int progress) {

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
    public boolean onChange(Music music) {
        return true;
    }

    @Override
    public void onComplete(MediaPlayer mp) {
    }

    /**
     * A permanent focus loss ends the session like a completion, but reports no score. timeRemin
     * is reset, so a replay starts fresh.
     */
    @Override
    public boolean onFocusLossForever() {
        if (state == STATE_LOOPING) {
            if (preloop != null && !preloop.isDisposed()) {
                preloop.dispose();
            }
            if (loop != null && !loop.isDisposed()) {
                loop.dispose();
            }
            state = STATE_DONE;
            timeRemin = 0;
            imStart.setVisibility(View.VISIBLE);
            imStart.setImageResource(R.mipmap.press_replay);
            tvLoopCount.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            tvSec.setText("");
            tvAction.setText("");
            tvReplay.setVisibility(View.VISIBLE);
            if (MusicPlayer.isPlaying()) {
                MusicPlayer.playPause();
            }
            if (flHeader.getVisibility() != View.GONE) {
                flHeader.startAnimation(mHiddenAction);
                flHeader.setVisibility(View.GONE);
            }

            animationinout.cancel();
            animationin.cancel();
            animationinhold.cancel();
        }
        return false;
    }

    @Override
    public boolean onFocusLossMoment() {
        // A transient focus loss pauses exactly as a headset unplug does and keeps timeRemin, so
        // that onFocuseGain can resume.
        if (state == STATE_LOOPING) {

            MusicPlayer.playPause();//暂停
            state = STATE_PAUSE;
            tvGoon.setVisibility(View.VISIBLE);
            imGoon.setVisibility(View.VISIBLE);
            tvSec.setText("");
            if (Build.VERSION.SDK_INT >= 19) {
                animationinout.pause();
                animationin.pause();
                animationinhold.pause();
            }
            if (preloop != null && !preloop.isDisposed()) {
                preloop.dispose();
            }
            if (loop != null && !loop.isDisposed()) {
                loop.dispose();
            }
        }
        return false;
    }

    @Override
    public boolean onFocusLossInstant() {
        return false;
    }

    @Override
    public boolean onFocuseGain() {
        // starBreath resumes a pause, begins a new session in PREPARED or DONE, and does nothing
        // while looping.
        starBreath();
        return true;
    }
}
