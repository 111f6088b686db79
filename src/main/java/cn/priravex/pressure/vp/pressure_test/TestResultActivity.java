/*
 * Result screen of the pressure test: it reads the PressStateBean passed as the "result" extra,
 * shows its grade in the title and highlights the matching one of five grade rows. Once layout is
 * done, a one-shot pre-draw listener sizes the wave view to reach from the selected grade label to
 * the bottom of the screen and starts its animation. Tapping the highlighted row opens
 * PressStatusActivity with the same result, the relax button returns to the pressure home screen,
 * and the close button finishes this activity.
 */
package cn.priravex.pressure.vp.pressure_test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.player.utils.ScreenUtils;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.vp.home.PressureHomeActivity;
import cn.priravex.pressure.widget.RulerView;
import cn.priravex.pressure.widget.WaveView;

public class TestResultActivity extends MiaoActivity {

    private ImageView imclose;
    private WaveView wave;
    private TextView tvG5;
    private TextView tvG4;
    private TextView tvG3;
    private TextView tvG2;
    private TextView tvG1;
    private RulerView rulerview;
    private ImageView imG5;
    private ImageView imG4;
    private ImageView imG3;
    private ImageView imG2;
    private ImageView imG1;
    private TextView tvG55;
    private TextView tvG44;
    private TextView tvG33;
    private TextView tvG22;
    private TextView tvG11;
    private ImageView imTorelaxe;
    private TextView tvTitle;
    private PressStateBean result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The design size is set before super.onCreate and AutoUtils.auto runs after it, so the
        // base class setup happens between the two calls.
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the label is already in place when the base class's resume
        // logic runs.
        statistisTag = "压力结果页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.pressure_activity_test_result;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        imclose = (ImageView) findViewById(R.id.imclose);
        wave = (WaveView) findViewById(R.id.wave);
        tvG5 = (TextView) findViewById(R.id.tv_g_5);
        tvG4 = (TextView) findViewById(R.id.tv_g_4);
        tvG3 = (TextView) findViewById(R.id.tv_g_3);
        tvG2 = (TextView) findViewById(R.id.tv_g_2);
        tvG1 = (TextView) findViewById(R.id.tv_g_1);
        rulerview = (RulerView) findViewById(R.id.rulerview);
        imG5 = (ImageView) findViewById(R.id.im_g5);
        imG4 = (ImageView) findViewById(R.id.im_g4);
        imG3 = (ImageView) findViewById(R.id.im_g3);
        imG2 = (ImageView) findViewById(R.id.im_g2);
        imG1 = (ImageView) findViewById(R.id.im_g1);
        tvG55 = (TextView) findViewById(R.id.tv_g_5_5);
        tvG44 = (TextView) findViewById(R.id.tv_g_4_4);
        tvG33 = (TextView) findViewById(R.id.tv_g_3_3);
        tvG22 = (TextView) findViewById(R.id.tv_g_2_2);
        tvG11 = (TextView) findViewById(R.id.tv_g_1_1);
        imTorelaxe = (ImageView) findViewById(R.id.im_torelaxe);
        tvTitle=(TextView) findViewById(R.id.tv_title);
        rulerview.setSmallSection(new int[]{2,3,4,2,2});
        imTorelaxe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestResultActivity.this, PressureHomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP: if the home activity is already in the back stack,
                // every activity above it, this one included, is finished, and that existing
                // instance gets the intent in onNewIntent instead of being recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("dex", false);
                startActivity(intent);
            }
        });
        imclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Grade text from the result, read again in the pre-draw listener once layout is done.
     */
    private String level;
    /**
     * Receives the x and y screen position of the selected grade label; only index 1, the top
     * edge, is used. It stays at zero if no grade matched.
     */
    private int[] waveHeight =new int[2];
    @Override
    public void initData() {
        result = (PressStateBean)getIntent().getSerializableExtra("result");
        level = result.getGrade();
        tvTitle.setText("您的压力等级为"+level);
        // ImageView.setAlpha(int) takes 0 to 255, so every grade icon is first dimmed to 100 and
        // only the matching one is later raised to full opacity.
        imG1.setAlpha(100);
        imG2.setAlpha(100);
        imG3.setAlpha(100);
        imG4.setAlpha(100);
        imG5.setAlpha(100);
        // Maps the grade strings for levels one to five to indexes 0 to 4; any other text leaves
        // -1, so no row is highlighted and no row becomes clickable.
        int flag = -1;
        switch (level){
            case "一级":
                flag = 0;
                break;
            case "二级":
                flag = 1;
                break;
            case "三级":
                flag = 2;
                break;
            case "四级":
                flag = 3;
                break;
            case "五级":
                flag = 4;
                break;
        }
        switch (flag){
            case 0:
                imG1.setAlpha(255);
                tvG1.setTextColor(0xff535353);
                tvG11.setTextColor(Color.WHITE);
                // Only the highlighted row gets this activity as its click listener, so only it
                // leads to onClick and the status screen.
                imG1.setOnClickListener(this);
                tvG11.setOnClickListener(this);
                tvG11.setBackgroundResource(R.drawable.press_bg_tv_round_edge);
                break;
            case 1:
                imG2.setAlpha(255);
                tvG2.setTextColor(0xff535353);
                tvG22.setTextColor(Color.WHITE);
                imG2.setOnClickListener(this);
                tvG22.setOnClickListener(this);
                tvG22.setBackgroundResource(R.drawable.press_bg_tv_round_edge);
                break;
            case 2:
                imG3.setAlpha(255);
                tvG3.setTextColor(0xff535353);
                tvG33.setTextColor(Color.WHITE);
                imG3.setOnClickListener(this);
                tvG33.setOnClickListener(this);
                tvG33.setBackgroundResource(R.drawable.press_bg_tv_round_edge);
                break;
            case 3:
                imG4.setAlpha(255);
                tvG4.setTextColor(0xff535353);
                tvG44.setTextColor(Color.WHITE);
                imG4.setOnClickListener(this);
                tvG44.setOnClickListener(this);
                tvG44.setBackgroundResource(R.drawable.press_bg_tv_round_edge);
                break;
            case 4:
                imG5.setAlpha(255);
                tvG5.setTextColor(0xff535353);
                tvG55.setTextColor(Color.WHITE);
                imG5.setOnClickListener(this);
                tvG55.setOnClickListener(this);
                tvG55.setBackgroundResource(R.drawable.press_bg_tv_round_edge);
                break;
        }
        // Screen positions are only valid after layout, so the wave is sized in the first pre-draw
        // pass rather than here.
        wave.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the sizing and animation run a single time, not on every
                // frame.
                wave.getViewTreeObserver().removeOnPreDrawListener(this);
                int flag = -1;
                switch (level){
                    case "一级":
                        flag = 0;
                        break;
                    case "二级":
                        flag = 1;
                        break;
                    case "三级":
                        flag = 2;
                        break;
                    case "四级":
                        flag = 3;
                        break;
                    case "五级":
                        flag = 4;
                        break;
                }
                // The wave rises from the bottom of the screen up to the label of the current grade
                switch (flag){
                    case 0:
                        tvG1.getLocationOnScreen(waveHeight);
                        break;
                    case 1:
                        tvG2.getLocationOnScreen(waveHeight);
                        break;
                    case 2:
                        tvG3.getLocationOnScreen(waveHeight);
                        break;
                    case 3:
                        tvG4.getLocationOnScreen(waveHeight);
                        break;
                    case 4:
                        tvG5.getLocationOnScreen(waveHeight);
                        break;
                }
                // Wave height is screen height minus the label's top: a label at y = 900 on a
                // 1334-pixel screen gives a 434-pixel wave. With no matching grade, the whole
                // screen height is used.
                int screenHeight = ScreenUtils.getScreenHeight();
                wave.setHeight(screenHeight-waveHeight[1]);
                wave.startAnim();
                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opened from the highlighted grade icon or badge; the full result is passed on under the
        // same "result" key.
        Intent intent = new Intent(this,PressStatusActivity.class);
        intent.putExtra("result",result);
        startActivity(intent);
    }

}
