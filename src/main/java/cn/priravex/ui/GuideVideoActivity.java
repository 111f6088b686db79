/*
 * Plays a bundled guide video in a loop. The start button opens the home page for a logged-in
 * user, or the login screen otherwise, and then finishes this activity. The device manufacturer
 * name selects an alternative video resource for one vendor. Playback pauses in onStop and resumes
 * in onRestart.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.utils.CommonDeviceUtil;
import cn.priravex.widget.CustomVideoView;

public class GuideVideoActivity extends MiaoActivity {

    private CustomVideoView videoView;
    private Button btn_start;

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        videoView =  findViewById(R.id.videoView);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance(GuideVideoActivity.this).isLogin()) {
                    startActivity(new Intent(GuideVideoActivity.this, HomePage.class));
                } else {
                    startActivity(new Intent(GuideVideoActivity.this, UserLoginActivity.class));
                }
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public void initData() {

        // Builds an android.resource URI from the package name and the raw resource id.
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.guide_video);
        CommonDeviceUtil mCommonDeviceUtil = new CommonDeviceUtil(context);
        String changshang = mCommonDeviceUtil.getShengChanChangShang();
        // The comparison ignores case, and only an exact manufacturer match switches to the
        // alternate video.
        if("oppo".equalsIgnoreCase(changshang)){
            uri = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.guide_video_oppo);
        }
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion makes the video loop until the user taps the button.
                videoView.start();
            }
        });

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
        // onRestart follows onStop, where the video was paused, so this resumes it unless it is
        // already playing.
        if(videoView!=null&&!videoView.isPlaying()){
            videoView.start();
        }
    }



    @Override
    public int getContentViewName() {
        return R.layout.activity_video_guide;
    }
}
