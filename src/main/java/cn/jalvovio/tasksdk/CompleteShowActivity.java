/*
 * Shows a task-completion screen filled from the "cache_complete_task" JSON in the "TASK_SDK"
 * store: task title, earned value and a button label chosen by the planned value. onCreate binds
 * and fills the views, which also starts a float animation on the value row, then builds the sound
 * pool and main-thread handler. The animation's start callback runs on a later frame, after that
 * setup, and plays a chime 100 ms later. onNewIntent repeats the fill and rebuilds the audio;
 * onDestroy releases the pool and drops pending callbacks.
 */
package cn.jalvovio.tasksdk;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvovio.tasksdk.b.Constants2;
import cn.jalvovio.tasksdk.manager.TaskManager;
import cn.jalvovio.tasksdk.session.SharedPrefStore;
import cn.jalvovio.tasksdk.session.StatusBarUtils2;

import org.json.JSONObject;

public class CompleteShowActivity extends Activity {
    private TextView taskNameView;
    private LinearLayout mValueLayout;
    private TextView mValueText;
    private LinearLayout mCoinLayout;
    private TextView mCoinText;
    private TextView coinValueLeftText;
    private TextView goonButton, stayHereButton;
    private Constants2 taskInfo;

    private void showCompleteTask(Constants2 info) {
        SharedPrefStore store = SharedPrefStore.getInstance(getApplicationContext(), "TASK_SDK");
        JSONObject taskJsonObj = store.getJson("cache_complete_task");
        // The opt getters give "" and 0 for absent keys, so missing data shows an empty title and
        // "x0".
        String task_name = taskJsonObj.optString("task_title");
        int plan_mvalue = taskJsonObj.optInt("plan_m_value");
        int mvalue = taskJsonObj.optInt("m_value");
        taskNameView.setText(task_name);
        mValueText.setText("x" + mvalue);

        goonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands control back to the host through the TaskManager singleton; the stay
                // button only closes this screen.
                TaskManager.getInstance().returnToHost();
            }
        });
        // For example plan_m_value 80, or absent and so 0, gives the continue-tasks label; 100 or
        // more gives the cheer label.
        if (plan_mvalue < 100) {
            goonButton.setText("继续做任务");
        } else {
            goonButton.setText("欧耶");
        }

        stayHereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goonButton.setVisibility(View.VISIBLE);
        stayHereButton.setVisibility(View.VISIBLE);

        showFloatAnimation();
    }

    private void bindViews() {
        taskNameView = (TextView) findViewById(R.id.tv_task_name);

        mValueLayout = (LinearLayout) findViewById(R.id.ll_m_value);
        mValueText = (TextView) findViewById(R.id.tv_m_value);

        mCoinLayout = (LinearLayout) findViewById(R.id.ll_m_coin);
        mCoinText = (TextView) findViewById(R.id.tv_m_coin);

        coinValueLeftText = (TextView) findViewById(R.id.tv_coin_value_left);

        goonButton = (TextView) findViewById(R.id.tv_goon);
        stayHereButton = (TextView) findViewById(R.id.tv_stay_here);

        leftIcon = (ImageView) findViewById(R.id.im_micon_left);

        // Runs on every bindViews call, so each new intent refreshes the texts and replays the
        // animation.
        showCompleteTask(taskInfo);
    }

    private Handler handler;
    private SoundPool soundPool;
    private int soundId;
    private ImageView leftIcon;

    private void initSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // Loading is asynchronous; soundId is returned at once, but play makes no sound until
        // loading completes.
        soundId = soundPool.load(this, R.raw.task_buling, 10);
    }

    private void showFloatAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.task_text_float);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation1) {
            }

            @Override
            public void onAnimationRepeat(Animation animation1) {
            }

            @Override
            public void onAnimationStart(Animation animation1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Full volume on both channels, priority 10, no loop, normal rate.
                        soundPool.play(soundId, 1.0f, 1.0f, 10, 0, 1.0f);
                    }
                }, 100);
            }
        });
        mValueLayout.setVisibility(View.VISIBLE);
        mValueLayout.startAnimation(animation);
    }

    public void initHandlerAndAudio() {
        initSound();
        handler = new Handler(Looper.getMainLooper());
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Requests lasting focus on the music stream with no change listener, so focus loss is not
        // observed here.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations remove the closing window transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils2.initWindow(this);
        StatusBarUtils2.initStatusBar(this);

        setContentView(R.layout.task_activity_complete_show_new);
        bindViews();
        initHandlerAndAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
        if (handler != null) {
            // Dropping pending callbacks keeps a delayed play from running on the released pool.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The animation's start callback fires after this method returns, so it uses the pool and
        // handler rebuilt below.
        bindViews();
        if (soundPool != null) {
            soundPool.release();
        }
        initHandlerAndAudio();
    }
}
