/*
 * Runs a full-screen overlay, opened from the record button, that animates three entry choices in
 * and routes to voice input, device measurement or manual input. initData reads the home bean and
 * device list that the home screen put in the intent. The device choice uses them to pick binding,
 * device selection or direct connection. Every exit goes through the overridden finish, so the
 * same exit animation plays.
 */
package cn.priravex.bloodglucose.vp.home;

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
import cn.priravex.bloodglucose.bean.HomeBean;
import cn.priravex.bloodglucose.vp.normalinput.BgNormalInputActivity;
import cn.priravex.bloodglucose.vp.voiceinput.BgVoiceInputActivity;
import cn.priravex.custom.activity.CustomStatusBarActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;

import java.util.List;

public class ShadeActivity extends CustomStatusBarActivity{
    private LinearLayout ll_voice;
    private LinearLayout ll_device;
    private LinearLayout ll_manually;
    private HomeBean     homeBean;
    private List<BgBindDeviceBean> list;

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_shade;
    }

    @Override
    public void initView() {
        // Hides the title bar and passes the screen width to showIcon, which animates the three
        // choice views into place.
        titleBarView.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        float screenWidth = wm.getDefaultDisplay().getWidth();
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_device = (LinearLayout) findViewById(R.id.ll_device);
        ll_manually = (LinearLayout) findViewById(R.id.ll_manually);
        ll_voice.setOnClickListener(this);
        ll_device.setOnClickListener(this);
        ll_manually.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        AnimationUtil.showIcon(ll_voice, ll_device, ll_manually,screenWidth);
    }

    @Override
    public void initData() {
      list = getIntent().getParcelableArrayListExtra("list");
        homeBean = getIntent().getParcelableExtra("home_bean");
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int i = v.getId();
        if (i == R.id.ll_voice) {
            startActivity(new Intent(this, BgVoiceInputActivity.class));
            finish();

        } else if (i == R.id.ll_device) {
            Intent intent = new Intent();
            // Binding is chosen when there is no bean, bind_count is below 1, or the device list
            // is missing or empty. Otherwise "bg" goes to device selection for more than one
            // device and to direct connection for exactly one; for example, bind_count 2 opens
            // device_select.
            if (homeBean == null || homeBean.getBind_count() < 1 || list ==null || list.size() ==0) {
                intent.putExtra("TypeName", "血糖");
                ModuleJumpUtil_New.toJump(this, "mjk://bindDevice", intent, false);
            } else {
                intent.putExtra("type", "bg");
                if (homeBean.getBind_count() > 1) {
                  ModuleJumpUtil_New.toJump(context, "mjk://device_select", intent, false);
                } else {
                    ModuleJumpUtil_New.toJump(context, "mjk://device_connect", intent, false);
                }
            }

            // The overlay closes after the device choice whichever route was taken, binding
            // included.
            finish();
        } else if (i == R.id.ll_manually) {
          startActivity(new Intent(this, BgNormalInputActivity.class));
            finish();

        } else if (i == R.id.btn_close) {
            // The close button first plays the closing animation on the three views, and the
            // activity finishes only when that set ends.
            AnimatorSet animatorSet = AnimationUtil.closeIcon(ll_voice, ll_device, ll_manually);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void finish() {
        // Replaces the default exit with bglu_anim_exit and no enter animation; this runs for each
        // finish call above.
        super.finish();
        overridePendingTransition(0, R.anim.bglu_anim_exit);
    }
}
