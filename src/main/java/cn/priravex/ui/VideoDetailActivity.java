/*
 * Shows a list of videos passed in through the intent, one row per VideoBean with a player, an
 * optional thumbnail and introduction text. Each bound player is remembered in videos so the back
 * and destroy handlers can act on all of them. Back first calls VideoPlayer.backPress for any
 * player whose currentScreen is 2, and destroy clicks the start button of any player in state 3.
 */
package cn.priravex.ui;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bean.VideoBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.player.aliplayer.VideoPlayer;
import cn.priravex.player.aliplayer.VideoPlayerStandard;
import cn.priravex.widget.TaskVideoPlayer;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends MiaoActivity {
    private RecyclerView recyclerView;
    private CustomARecyclerViewAdapter<VideoBean> adapter;
    private ArrayList<VideoBean> list;
    /**
     * Appended to in convert on every bind, so a recycled row's player is added again each time it
     * is rebound.
     */
    private List<VideoPlayerStandard> videos = new ArrayList<>();


    @Override
    public void initView() {
        titleBarView.setTitleText("CWI介绍");
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // The list is read from the parcelable extra "list" and given to the adapter as is.
        list = getIntent().getParcelableArrayListExtra("list");
        adapter = new CustomARecyclerViewAdapter<VideoBean>(list) {
            @Override
            public int getLayoutId(int i) {
                return R.layout.item_cwi_video;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final VideoBean video, int position) {
                VideoPlayerStandard videoView = (VideoPlayerStandard) holder.getView(R.id.video);
                // Set up again on every bind so that a recycled row plays its new video URL.
                videoView.setUp(video.getVideoUrl(), TaskVideoPlayer.NORMAL_ORIENTATION);
                // The thumbnail is loaded only for a non-empty image URL; otherwise thumbImageView
                // is left untouched.
                if (!TextUtils.isEmpty(video.getImageUrl())) {
                    Picasso.with(VideoDetailActivity.this).load(video.getImageUrl()).fit().into(videoView.thumbImageView);
                }
                videos.add(videoView);
                TextView tv = (TextView) holder.getView(R.id.tv);
                tv.setText(video.getIntroduction());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop any video that is still playing
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getState() == 3) {
                videos.get(i).startButton.performClick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // leave full screen first
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).currentScreen == 2) {
                VideoPlayer.backPress();
            }
        }
        // super runs after the loop, so back still closes the activity even when a player has just
        // left full screen.
        super.onBackPressed();
    }

}
