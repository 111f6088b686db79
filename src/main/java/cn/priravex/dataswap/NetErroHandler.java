/*
 * Handles errors from the network layer. Only an ApiException with code 10004 leads to action: the
 * session is cleared, and the login screen opens unless it is already showing.
 */
package cn.priravex.dataswap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.priravex.account.UserManager;
import cn.priravex.baseactivity.AppManager;
import cn.priravex.net.RxErrorHandler;
import cn.priravex.net.exception.ApiException;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.utils.CommonPackageUtil;

public class NetErroHandler implements RxErrorHandler{

    @Override
    public void onErro(Throwable throwable, int erroCodeType, String message) {
        if (throwable instanceof ApiException){
            ApiException apiException = (ApiException) throwable;
            int erroCode = apiException.getErroCode();
            // Other codes, throwables that are not ApiException, erroCodeType and message are all
            // ignored.
            if (erroCode == 10004){
                showLogin();
            }
        }
    }

    private void showLogin(){

        final Intent intent = new Intent();
        final Activity currActivity = AppManager.getAppManager().currentActivity();
        Context context;
        // With no current activity, the context stored in CommonPackageUtil is used.
        // FLAG_ACTIVITY_NEW_TASK is added because the launch does not come from an activity.
        if ( currActivity == null ){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context = CommonPackageUtil.context;
        }else{
            context = currActivity;
            final String className = currActivity.getClass().getName();
            if (TextUtils.isEmpty(className)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else if ( className.contains("UserLoginActivity") ) {
                // Already on the login screen: clear the session, but open no second login screen.
                UserManager.getInstance(currActivity).Logout();
                return;
            }
        }
        // Logs out before the login screen starts. The "toast" extra tells the user they have been
        // signed out.
        UserManager userManager = UserManager.getInstance(context);
        userManager.Logout();

        intent.setClass(context,UserLoginActivity.class);
        intent.putExtra("toast","已退出登陆，请重新登陆");
        context.startActivity(intent);
    }
}
