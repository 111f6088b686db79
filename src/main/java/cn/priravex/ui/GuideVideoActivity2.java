/*
 * Plays a bundled guide video once. It then opens the home page if the user is logged in, or the
 * login screen otherwise, and finishes. A skip button, shown three seconds into initData, takes
 * the same route early and pauses the video first. As in the looping guide, playback pauses in
 * onStop and resumes in onRestart.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.utils.CommonDeviceUtil;

public class GuideVideoActivity2 extends MiaoActivity {

    private VideoView videoView;
    private TextView btn_skip;
    private Handler handler;

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        videoView = findViewById(R.id.videoView);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing before leaving stops playback right away instead of waiting for the
                // activity to be torn down.
                if(videoView!=null && videoView.isPlaying()){
                    videoView.pause();
                }
                if (UserManager.getInstance(GuideVideoActivity2.this).isLogin()) {
                    startActivity(new Intent(GuideVideoActivity2.this, HomePage.class));
                } else {
                    startActivity(new Intent(GuideVideoActivity2.this, UserLoginActivity.class));
                }
                finish();
            }
        });

    }

    @Override
    public void initData() {

        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.guide_video3);
        CommonDeviceUtil mCommonDeviceUtil = new CommonDeviceUtil(context);
        mCommonDeviceUtil.getShengChanChangShang();
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Same routing as the skip button. Because completion triggers navigation here,
                // the video plays once rather than looping.
                if (UserManager.getInstance(GuideVideoActivity2.this).isLogin()) {
                    startActivity(new Intent(GuideVideoActivity2.this, HomePage.class));
                } else {
                    startActivity(new Intent(GuideVideoActivity2.this, UserLoginActivity.class));
                }
                finish();
            }
        });

        // A Handler created here on the main thread runs the posted task on the UI thread, where
        // touching the button is allowed.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Makes the skip button visible 3000 ms after initData.
                btn_skip.setVisibility(View.VISIBLE);
            }
        },3000);

    }



    @Override
    protected void onStop() {
        super.onStop();
        if(videoView!=null){
            videoView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the video paused in onStop unless it is already playing.
        if(videoView!=null&&!videoView.isPlaying()){
            videoView.start();
        }
    }



    @Override
    public int getContentViewName() {
        return R.layout.activity_video_guide2;
    }
}
