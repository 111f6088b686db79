/*
 * Hosts the pressure home screen: it builds its presenter in onCreate and asks it for the pressure
 * state on every resume. The presenter's callbacks set the WaveView height and swap a fresh
 * ToTestFragment into the container, passing the previous score so the fragment can animate the
 * change. On entry it broadcasts a pause to other music and takes transient audio focus, which
 * onDestroy gives back; onDestroy also unbinds the presenter.
 */
package cn.priravex.pressure.vp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.player.multiplay.MpartMusicPlayer;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.utils.ScreenUtils;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.vp.breathe.BreathListActiivity;
import cn.priravex.pressure.vp.music_spring.MusicSpringListActivity;
import cn.priravex.pressure.vp.naturemusic.NatureMusicAcitivity;
import cn.priravex.pressure.vp.pressure_test.PressureTestActivity;
import cn.priravex.pressure.widget.WaveView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PressureHomeActivity extends MiaoActivity implements IPressHomeContract.IPresenterHomeView{

    private IPressHomeContract.IPressHomePresenter mPresenter;
    private WaveView waveview;
    private FrameLayout container;
    private FrameLayout main;
    private TextView tvMusicVoice;
    private TextView tvBreath;
    private TextView tvNatureMusic;
    private List<Disposable> disposables;
    private FragmentManager manager;
    /**
     * Score from the last result shown; reset to 0 whenever the test prompt is shown, and passed
     * to the fragment as its starting value.
     */
    private int prePressScore = 0;
    private boolean showPop;
    /**
     * Read from the launching intent with a default of true and handed to the first fragment; each
     * view callback sets it to false afterwards.
     */
    private boolean dex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's constructor also calls setPresenter, which assigns the same instance to
        // mPresenter again.
        mPresenter = new PressHomePresenter(this);
        AutoUtils.setSize(this,false, 750,1334);
        super.onCreate(savedInstanceState);
        // main is assigned only in initView, so this call depends on initView having run before
        // super.onCreate returns.
        AutoUtils.auto(main);
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        manager = getSupportFragmentManager();
        titleBarView.setBackgroundColor(Color.WHITE);
        titleBarView.setDividerHeight(0);
        titleBarView.setTitleText("压力");
         main = (FrameLayout) findViewById(R.id.main);
         waveview = (WaveView) findViewById(R.id.waveview);
         container = (FrameLayout) findViewById(R.id.container);
         tvMusicVoice = (TextView) findViewById(R.id.tv_music_voice);
         tvBreath = (TextView) findViewById(R.id.tv_breath);
         tvNatureMusic = (TextView) findViewById(R.id.tv_nature_music);
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PressureHomeActivity.this, PressureTestActivity.class);
                startActivity(intent);
            }
        });
        waveview.startAnim();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives its new extras here; getIntent still returns the intent it
        // was first started with.
        dex = intent.getBooleanExtra("dex", true);
        showPop = intent.getBooleanExtra("showPop",true);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        dex = intent.getBooleanExtra("dex", true);
        showPop = intent.getBooleanExtra("showPop",true);
        disposables = new ArrayList<>();
        //确保播放器已初始化
        MusicPlayer.init(getApplication());
        MpartMusicPlayer.init(getApplication());
        pause();
    }

    /**
     * The listener is kept in mListener so that onDestroy can abandon focus with the same object;
     * it ignores every focus change.
     */
    public void pause(){
        Intent intent=new Intent();
        intent.setAction("music_pause");
        sendBroadcast(intent);
        mListener = new MyOnAudioFocusChangeListener();
        AudioManager mAm = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAm.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    private MyOnAudioFocusChangeListener mListener;
    public  class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener{

        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    }

    /**
     * Called from every view callback, so the listeners are set again each time, each replacing
     * the last; before the first callback these three views get no listener here.
     */
    private void initClick() {
        tvMusicVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PressureHomeActivity.this, MusicSpringListActivity.class);
                startActivity(intent);
            }
        });
        tvBreath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PressureHomeActivity.this, BreathListActiivity.class);
                startActivity(intent);
            }
        });
        tvNatureMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PressureHomeActivity.this, NatureMusicAcitivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        statistisTag = "压力首页";
        super.onResume();
        // Refetches on every resume, so coming back from the test screen shows the newest result.
        mPresenter.getPressState(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getContentViewName() {
        return R.layout.presurre_activity_pressure_home;
    }

    @Override
    public void setPresenter(IPressHomeContract.IPressHomePresenter presenter) {
        mPresenter =presenter;
    }

    @Override
    public void showPressView(int score,PressStateBean pressStateBean) {
        //动画展示
        int screenHeight = ScreenUtils.getScreenHeight();
        // The wave rises to at most 80% of the screen height; e.g. a 2000-pixel screen and a score
        // of 60 give 2000 * 0.8 * 60 / 100 = 960.
        int curHeight = (int) (screenHeight * 0.8f * pressStateBean.getScore() / 100);
        int preHeight = (int) (screenHeight * 0.8f * prePressScore / 100);
        waveview.setHeight(preHeight,curHeight);
        //分数等级描述
        ToTestFragment toTestFragment = ToTestFragment.newInstance(false, pressStateBean.getGrade(), false,pressStateBean,prePressScore,pressStateBean.getScore(), dex);
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.container, toTestFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
        // Updated only after the old value has been passed to the fragment as its starting score.
        prePressScore = pressStateBean.getScore();
        dex = false;
        initClick();
    }



    @Override
    public void showTest(boolean isOver7Date,PressStateBean pressStateBean) {
        // Zeroing the previous score makes the next result start from 0, which the fragment treats
        // as a first reveal.
        prePressScore = 0;
        waveview.startAnim();
        // Origin and current scores are both 0, and the grade switch in the fragment is skipped
        // because needTest is true.
        ToTestFragment toTestFragment = ToTestFragment.newInstance(true,  "需测试",isOver7Date,pressStateBean,0,0, dex);
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.container, toTestFragment);
        fragmentTransaction.commitAllowingStateLoss();
        dex = false;
        initClick();
    }

    @Override
    public void onComplete(boolean isErro,String msg) {
        // Hides the progress bar on every completion; a toast appears only for errors.
        hideProgressBar();
        if (isErro) {
            MToast.showToast(msg);
        }
        initClick();
    }


    @Override
    public void backClick(View v) {
        super.backClick(v);
        finish();
    }
    @Override
    protected void onDestroy() {
        // After the base teardown, the focus taken in pause is released with the same listener
        // object.
        super.onDestroy();
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mListener);
        // Runs on every destroy, configuration changes included, since each new instance creates
        // its own presenter.
        if (mPresenter != null) {
            for (int i = 0; i < disposables.size(); i++) {
                Disposable disposable = disposables.get(i);
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            // Disposes the presenter's network subscriptions so that their callbacks no longer
            // reach this destroyed view.
            mPresenter.unBind();
            mPresenter = null;
        }
    }
}
