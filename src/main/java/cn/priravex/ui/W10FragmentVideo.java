/*
 * Plays the video of one W10IntroBean, read from the arguments under "bean", and shows its title
 * and scrollable intro text. initData hands the bean's video URL to the VideoPlayerStandard and
 * loads its picture into the player's thumbnail view. onDestroy winds the player down: it runs the
 * player's back handling when a second floor exists, and clicks the start button when the state
 * equals 3.
 */
package cn.priravex.ui;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bean.W10IntroBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.player.aliplayer.VideoPlayer;
import cn.priravex.player.aliplayer.VideoPlayerManager;
import cn.priravex.player.aliplayer.VideoPlayerStandard;
import cn.priravex.widget.TaskVideoPlayer;

import com.squareup.picasso.Picasso;

public class W10FragmentVideo extends MiaoFragment {
    /**
     * Public, so code outside the fragment can read the player's state.
     */
    public VideoPlayerStandard video;
    private W10IntroBean bean;
    private TextView tv_title,tv_content;
    private ImageView iv_icon;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        video = (VideoPlayerStandard)getViewById(R.id.video);
        tv_title = getViewById(R.id.tv_title);
        tv_content = getViewById(R.id.tv_content);
        iv_icon = getViewById(R.id.iv_icon);
    }

    @Override
    public void initData() {
        if (getArguments()!=null){
            bean = getArguments().getParcelable("bean");
            tv_title.setText(bean.getTitle());
            tv_content.setText(bean.getIntro());
            tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The video URL is set up in TaskVideoPlayer.NORMAL_ORIENTATION mode.
            video.setUp(bean.getVideoUrl(), TaskVideoPlayer.NORMAL_ORIENTATION);
            // A thumbnail is loaded only for a non-empty picture URL, with no placeholder or error
            // image.
            if (!TextUtils.isEmpty(bean.getPicUrl())) {
                Picasso.with(getContext())
                        .load(bean.getPicUrl())
                        .fit()
                        .into(video.thumbImageView);
            }
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_w10_video;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // VideoPlayer.backPress runs only while the manager reports a second floor.
        if (VideoPlayerManager.getSecondFloor() != null)
            VideoPlayer.backPress();
        // When getState returns 3, the start button is clicked in code, so the player goes through
        // the same handling as a user tap.
        if (video.getState()== 3){
            video.startButton.performClick();
        }
    }
}
