/*
 * Drives the registration intro screen. A typing animation writes the first line and then fades in
 * the second, while hasMiaoAccount asks the server whether the user already has an account and
 * stores the reply in postInfoBean. btn_next either reveals the sync panel, when status is 1, or
 * opens RegisterInfoActivityNext. On the sync panel, btn_sync forwards postInfoBean as "data" and
 * btn_nosync opens the next screen without it.
 */
package cn.priravex.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.PrintTextViewUtil;

import java.util.ArrayList;

public class RegisterInfoActivity extends MiaoActivity {
    private RelativeLayout rl_introduce,rl_sync;

    private TextView tv_introduce1,tv_introduce2;

    private Button btn_next;

    //同步说明
    private TextView tv_sync_des;
    //不同步、同步
    private Button btn_nosync,btn_sync;

    private NetModel model;

    //是否有妙账户
    private PostInfoBean postInfoBean;

    @Override
    public void initView() {
        model = NetModel.getModel();
        intDialogData();

        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBarView.removeAllActions();
        rl_introduce = (RelativeLayout) findViewById(R.id.rl_introduce);
        rl_sync = (RelativeLayout) findViewById(R.id.rl_sync);

        tv_introduce1 = (TextView) findViewById(R.id.tv_introduce1);
        tv_introduce2 = (TextView) findViewById(R.id.tv_introduce2);
        tv_introduce2.setMovementMethod(ScrollingMovementMethod.getInstance());

        final PrintTextViewUtil textUtil1 = new PrintTextViewUtil(tv_introduce1,"好啦，那么我是谁呢？",150);
        textUtil1.startTv(0);
        textUtil1.setOnTextEndListener(new PrintTextViewUtil.onTextEndListener() {
            @Override
            public void onEnd() {
                // The fade is posted with runOnUiThread so the view animation runs on the main
                // thread whichever thread reports the end of typing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_introduce2.animate().alpha(1f).setDuration(1500).start();
                    }
                });
            }
        });

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        tv_sync_des = (TextView) findViewById(R.id.tv_sync_des);
        String phone = UserManager.getInstance(this).getMobile();
        // Only an 11-character number is masked, keeping the first three and last four characters:
        // 12345678901 becomes 123****8901. Other lengths are shown unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length()==11){
            phone = phone.substring(0,3) +"****" +phone.substring(7,phone.length());
        }
        tv_sync_des.setText(phone+"注册过妙健康，同步妙健康账号的个人信息，可以让我们更好的了解你，我们将同步");

        btn_nosync = (Button) findViewById(R.id.btn_nosync);
        btn_nosync.setOnClickListener(this);

        btn_sync = (Button) findViewById(R.id.btn_sync);
        btn_sync.setOnClickListener(this);
    }

    @Override
    public void initData() {
        hasMiaoAccount();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_register_info;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();

        // One intent serves every button; only btn_sync and the non-sync btn_next path attach
        // postInfoBean as "data".
        Intent intent = new Intent(this,RegisterInfoActivityNext.class);

        switch (id){
            case R.id.btn_next:
                // Clicks that arrive before the account check has answered are ignored.
                if (postInfoBean==null) return;
                // Status 1 keeps the user here and shows the sync panel with a 2000 ms fade-in;
                // any other status goes straight to the next screen with the bean.
                if (postInfoBean.getStatus() == 1){
                    rl_introduce.setVisibility(View.GONE);
                    rl_sync.setVisibility(View.VISIBLE);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                    alphaAnimation.setDuration(2000);
                    rl_sync.startAnimation(alphaAnimation);
                }else {
                    intent.putExtra("data",postInfoBean);
                    startActivity(intent);
                }
                break;
            case R.id.btn_nosync:
                startActivity(intent);
                break;
            case R.id.btn_sync:
                intent.putExtra("data",postInfoBean);
                startActivity(intent);
                break;
        }
    }

    private void hasMiaoAccount() {
        model.hasMiaoAccount(new ProgressSuscriber<PostInfoBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(PostInfoBean postStatusBean) {
                super.onNext(postStatusBean);
                postInfoBean = postStatusBean;
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // Storing an empty bean instead of leaving null is what lets btn_next act after a
                // failed request, with whatever status a fresh bean reports.
                postInfoBean = new PostInfoBean();
            }
        });
    }


    /**
     * Lists of number strings: data holds "0" to "220" (221 entries) and data2 holds "0" to "9"
     * (10 entries), both filled by intDialogData from initView.
     */
    private ArrayList<String> data,data2;
    private void intDialogData(){
        data = new ArrayList<String>();
        for (int i=0;i<=220;i++){
            data.add(""+i);
        }

        data2 = new ArrayList<String>();
        for (int i=0;i<=9;i++){
            data2.add(""+i);
        }

    }
}
