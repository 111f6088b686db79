/*
 * Full-screen overlay offering three ways to record a blood-pressure reading (voice, a bound
 * device or manual entry) plus a close button. initView hides the title bar, routes all four views
 * to this activity's click handling and runs the entry animation for the three options. initData
 * reads the bound-device list and home bean from the launching intent. onNoDoubleClick opens the
 * chosen screen and finishes. finish is overridden so that every way out plays the same exit
 * animation.
 */
package cn.priravex.bloodpressure.vp.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.priravex.R;
import cn.priravex.bloodglucose.AnimationUtil;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.bloodpressure.vp.normalinput.BpNormalInputActivity;
import cn.priravex.bloodpressure.vp.voiceinput.BpVoiceInputActivity;
import cn.priravex.custom.activity.CustomStatusBarActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;

import java.util.List;

public class BpShadeActivity extends CustomStatusBarActivity {
    /**
     * The three option rows are kept as fields because the close animation needs them again after
     * initView.
     */
    private LinearLayout ll_voice, ll_device, ll_manually;
    /**
     * Bound devices supplied by the caller under "list"; this activity only checks whether the
     * list is null or empty.
     */
    private List<BgBindDeviceBean> list;
    /**
     * Home bean from the "home_bean" extra; its bind count chooses between the bind, select and
     * connect routes.
     */
    private BpHomeBean homeBean;

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_shade_bp;
    }

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels is passed only to AnimationUtil.showIcon for the entry
        // animation.
        float screenWidth = wm.getDefaultDisplay().getWidth();

        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_device = (LinearLayout) findViewById(R.id.ll_device);
        ll_manually = (LinearLayout) findViewById(R.id.ll_manually);

        ll_voice.setOnClickListener(this);
        ll_device.setOnClickListener(this);
        ll_manually.setOnClickListener(this);
        // The close button uses the same handler, so it goes through the same double-click
        // filtering as the options.
        findViewById(R.id.btn_close).setOnClickListener(this);

        AnimationUtil.showIcon(ll_voice, ll_device, ll_manually, screenWidth);
    }

    @Override
    public void initData() {
        list = getIntent().getParcelableArrayListExtra("list");
        homeBean = getIntent().getParcelableExtra("home_bean");
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.ll_voice: //语音输入
                Intent intentVoice = new Intent(BpShadeActivity.this, BpVoiceInputActivity.class);
                startActivity(intentVoice);
                finish();
                break;
            case R.id.ll_device: //血压计
                Intent intent = new Intent();
                // The bind route is taken if any of these holds: no home bean, a bind count below
                // 1, or a null or empty device list. For example, a bind_count of 2 with an empty
                // list still goes to binding.
                if (homeBean == null || homeBean.getBind_count() < 1 || list == null || list.size() == 0) {//没有绑定血压计
                    intent.putExtra("TypeName","血压");
                    ModuleJumpUtil_New.toJump(this,
                            "mjk://bindDevice",
                            intent,
                            false);
                } else {//有绑定的血压计设备
                    // Both device routes carry "type" = "bp"; the bind route instead carries only
                    // "TypeName".
                    intent.putExtra("type", "bp");
                    // A bind_count of 2 or more opens device selection; exactly 1 goes straight to
                    // connecting that device.
                    if (homeBean.getBind_count() > 1)//直接跳转设备列表页面进行测量
                        ModuleJumpUtil_New.toJump(context, "mjk://device_select", intent, false);
                    else ModuleJumpUtil_New.toJump(context, "mjk://device_connect", intent, false);
                }
                // Each device route is followed by finish, so the overlay does not stay under the
                // next screen.
                finish();
                break;
            case R.id.ll_manually: //手动输入
                startActivity(new Intent(BpShadeActivity.this, BpNormalInputActivity.class));
                finish();
                break;
            case R.id.btn_close:
                // Close does not finish immediately; the activity ends only when the closing
                // animation reports its end.
                AnimatorSet animatorSet = AnimationUtil.closeIcon(ll_voice, ll_device, ll_manually);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The outer instance is named explicitly because plain this here would
                        // refer to the anonymous listener.
                        BpShadeActivity.this.finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation means the screen underneath appears without one while
        // this overlay plays bglu_anim_exit. Because every branch ends in finish, every exit uses
        // it.
        overridePendingTransition(0, R.anim.bglu_anim_exit);
    }
}
