/*
 * Switches one container between a web page built from H5Urls.CWI_CONTENT_INFO and a W10Fragment,
 * using two text labels as tabs. initView sets up the title bar and the tab handlers, then adds
 * the web fragment as the first page. Each tab click calls hideAllFragment, which opens a fresh
 * transaction in the shared ft field and hides both fragments. The handler then restyles the
 * labels and adds or shows its own fragment on that same transaction before committing. The back
 * arrow and the system back both run quitVideo first, so the W10 page's player leaves fullscreen
 * or tiny-window mode before the screen closes.
 */
package cn.priravex.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.player.aliplayer.VideoPlayer;
import cn.priravex.webview.H5Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;

public class W10Activity extends MiaoActivity {
    private TextView tv_cwi,tv_w10;
    private FrameLayout container;
    private FragmentManager fragmentManager;
    /**
     * One transaction is shared by hideAllFragment and the tab handlers: hideAllFragment replaces
     * it with a new one and queues the hides, and the handler queues its add or show onto it and
     * commits.
     */
    private FragmentTransaction ft;
    private W10Fragment w10Fragment;
    private H5Fragment h5Fragment;
    @Override
    public void initView() {
        BarUtils.transparentStatusBar(this);
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.WHITE);
        titleBarView.removeAllActions();
        titleBarView.addLeftImg(R.drawable.base_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quitVideo runs before finish so the player leaves fullscreen or tiny-window mode
                // first.
                quitVideo();
                finish();
            }
        });
        container = ((FrameLayout) findViewById(R.id.container));
        tv_cwi = (TextView) findViewById(R.id.tv_cwi);
        tv_cwi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllFragment();
                tv_cwi.setTextColor(Color.BLACK);
                tv_cwi.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The selected tab is drawn at 24 dp, bold and black; the other tab drops to 16
                // dp, normal weight and grey, so the two labels always show opposite states.
                tv_cwi.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                tv_w10.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7));
                tv_w10.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_w10.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                if (h5Fragment == null) {
                    h5Fragment = new H5Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", H5Urls.CWI_CONTENT_INFO);
                    h5Fragment.setArguments(bundle);
                    ft.add(R.id.container, h5Fragment);
                }else{
                    ft.show(h5Fragment);
                }
                // commitAllowingStateLoss does not throw when the activity's state has already
                // been saved, unlike commit.
                ft.commitAllowingStateLoss();
            }
        });
        tv_w10 = (TextView) findViewById(R.id.tv_w10);
        tv_w10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllFragment();
                tv_w10.setTextColor(Color.BLACK);
                tv_w10.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_w10.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                tv_cwi.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7));
                tv_cwi.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_cwi.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                // The W10 page is created lazily: the first click adds it to the container, and
                // later clicks only show it again.
                if (w10Fragment == null) {
                    w10Fragment = new W10Fragment();
                    ft.add(R.id.container, w10Fragment);
                }else{
                    ft.show(w10Fragment);
                }
                ft.commitAllowingStateLoss();
            }
        });
        // The web page is the first visible tab, built with the content URL and a blank title
        // argument.
        h5Fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", H5Urls.CWI_CONTENT_INFO);
        bundle.putString("title", "   ");
        h5Fragment.setArguments(bundle);
        // fragmentManager is assigned here; hideAllFragment depends on it, and tab clicks are only
        // dispatched after initView has returned.
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        ft.add(R.id.container, h5Fragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_cwi_introduce;
    }

    @Override
    public void onBackPressed() {
        // The video is taken out of fullscreen or tiny-window mode before the default back
        // handling closes the screen.
        quitVideo();
        super.onBackPressed();
    }

    /**
     * Walks a null-safe chain: w10Fragment exists only after the W10 tab has been opened, and its
     * video page may still be absent. The state value is compared exactly as written.
     */
    private void quitVideo() {
        // leave fullscreen / tiny window while the video is playing
        if(w10Fragment!=null&&w10Fragment.getW10FragmentVideo()!=null&&w10Fragment.getW10FragmentVideo().video.currentState == 3){
            VideoPlayer.quitFullscreenOrTinyWindow();
        }
    }

    /**
     * Begins a new transaction and hides whichever fragments already exist, but does not commit
     * it; the caller must add or show a fragment and commit.
     */
    private void hideAllFragment(){
        ft = fragmentManager.beginTransaction();
        if (w10Fragment!=null){
            ft.hide(w10Fragment);
        }
        if (h5Fragment!=null){
            ft.hide(h5Fragment);
        }
    }
}
