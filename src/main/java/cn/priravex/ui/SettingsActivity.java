/*
 * Settings screen that routes row taps, by view id, to the about, account cancellation,
 * permission, privacy and service pages, and runs logout. Every row and the logout button register
 * the activity itself as click listener, and onNoDoubleClick dispatches on the id. Logout is
 * confirmed in a dialog and then sent to the server. On success, or on error code 10004, local
 * user state is cleared, the login screen opens and this screen closes.
 */
package cn.priravex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.ui.permission.PermissionSetting;
import cn.priravex.utils.CommonLog;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class SettingsActivity extends MiaoActivity {

    private RelativeLayout rl_about, rl_permission,rl_service,rl_privacy,rl_cancel_account;
    private Button btn_logout;
    private NetModel model;

    @Override
    public void initView() {
        // The model is fetched once here and reused by the logout request.
        model = NetModel.getModel();
        titleBarView.setTitleText(getString(R.string.system_settings));
        rl_about = findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);
        rl_permission = findViewById(R.id.rl_permission);
        rl_permission.setOnClickListener(this);
        rl_service = findViewById(R.id.rl_service);
        rl_service.setOnClickListener(this);
        rl_privacy = findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(this);
        rl_cancel_account = findViewById(R.id.rl_cancel_account);
        rl_cancel_account.setOnClickListener(this);
        btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_settings;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The base handling runs first, then dispatch by id; ids not listed here fall through with
        // no action.
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_cancel_account:
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
            case R.id.rl_permission:
                startActivity(new Intent(this, PermissionSetting.class));
                break;
            case R.id.rl_privacy:
                Intent intent2=new Intent();
                // The privacy page and the service agreement both go through the same "AllH5V"
                // route. They differ only in the path appended to the H5 host and passed as the
                // "url" extra.
                intent2.putExtra("url",H5Urls.getH5Host()+"/cwiAppDetail/privacy.html");
                ModuleJumpUtil_New.toJump(this,"AllH5V",intent2,false);
                break;
            case R.id.rl_service:
                Intent intent=new Intent();
                intent.putExtra("url",H5Urls.getH5Host()+"/cwiAppDetail/agreement.html");
                ModuleJumpUtil_New.toJump(this,"AllH5V",intent,false);
                break;
            case R.id.btn_logout:
                showLogout();
                break;
        }
    }

    private void showLogout() {
        new AlertDialog.Builder(this).setTitle("更换帐号")
                .setMessage("此操作将退出当前帐号")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A progress dialog is shown here, and the subscriber also gets its own
                        // MLoading.
                        showProgressBarDialog();
                        model.logout(new ProgressSuscriber<PostStatusBean>(new MLoading(SettingsActivity.this)) {
                            @Override
                            public void onNext(PostStatusBean postStatusBean) {
                                super.onNext(postStatusBean);
                                // Status 1 is the only success value; any other status shows the
                                // failure toast and keeps the user signed in.
                                if (postStatusBean.getStatus() == 1) {
                                    MToast.showToast("登出成功");
                                    // IM登出
                                    if(V2TIMManager.getInstance().getLoginStatus()== V2TIMManager.V2TIM_STATUS_LOGINED){
                                        TUIKit.logout(new IUIKitCallBack() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                CommonLog.d("imsdk", "im logout success");
                                            }

                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {

                                            }
                                        });
                                    }
                                    // Local user state is cleared before the login screen opens,
                                    // and finish removes settings from the back stack.
                                    UserManager.getInstance(SettingsActivity.this).Logout();
                                    startActivity(new Intent(SettingsActivity.this, UserLoginActivity.class));
                                    finish();
                                } else {
                                    MToast.showToast("登出失败");
                                }

                            }

                            @Override
                            protected void onErro(int code, String msg) {
                                // The base error handling runs first. Only code 10004 then gets
                                // the same local cleanup as a successful logout, without the IM
                                // logout step. Any other code leaves the user signed in.
                                super.onErro(code, msg);
                                if (code == 10004) {
                                    // 该错误码按已登出处理
                                    MToast.showToast("登出成功");
                                    UserManager.getInstance(SettingsActivity.this).Logout();
                                    Intent intent = new Intent(SettingsActivity.this, UserLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();


    }

}
