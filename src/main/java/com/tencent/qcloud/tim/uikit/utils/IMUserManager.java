/*
 * Keeps the IM login state and app user identifiers in SharedPreferences and passes user-level UI
 * events to one static listener. login calls TUIKit.login and, only on success, stores the
 * auto_login flag, user ID and signature, which isLogin and getUserId read later. logout clears
 * that flag and uninitializes TUIKit whichever callback the SDK invokes. Both paths can end in
 * onLogout, which, like the other dispatch methods, forwards to the listener set by
 * setEventListener and does nothing when none is set. Most values live in the "userInfo"
 * preferences file, while the nickname uses a separate file.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class IMUserManager {

    private static final String TAG = "IMUserManager";
    /**
     * Single listener shared by every dispatch method below; each setEventListener call replaces
     * the previous one, and passing null silences all events.
     */
    private static OnUserEventListener slistener;

    /**
     * Returns an empty string until a successful login has stored the ID.
     */
    public static String getUserId() {
        return TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("im_user_id_eywuiqr","");
    }

    public static String getUserAccount() {
        return TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("account","");
    }

    /**
     * Uses commit, so the caller blocks until the write finishes; getNickname reads the same file
     * and key.
     */
    public static void setNickname(String end){
        SharedPreferences sharedPreferences =
                TUIKit.getAppContext().getSharedPreferences("MainConstantsuserInfo",Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("user_nickname",end).commit();

    }
    public static String getNickname(){
        return TUIKit.getAppContext().getSharedPreferences("MainConstantsuserInfo",Context.MODE_PRIVATE)
                .getString("user_nickname","");
    }


    /**
     * Both IDs go through one editor and are applied together; the getters below return 0 for any
     * ID never stored.
     */
    public static void setAppUserId(long appUserId,long midAppUserId) {
        SharedPreferences sharedPreferences = TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong("app_user_id_fdahjkfhaskhf",appUserId).putLong("app_midd_user_id_dakfdahui",midAppUserId).apply();
    }


    public static long getAPPUserId() {
        return TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getLong("app_user_id_fdahjkfhaskhf",0);
    }


    public static long getAPPmidUserId() {
        return TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getLong("app_midd_user_id_dakfdahui",0);
    }




    /**
     * Both callbacks run the same steps, so local state is cleared and the listener notified
     * whether or not the SDK logout succeeds.
     */
    public static void logout(){
       TIMManager.getInstance().logout(new TIMCallBack() {
           @Override
           public void onError(int code, String desc) {
               SharedPreferences sharedPreferences = TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = sharedPreferences.edit();
               // With this flag false, isLogin reports logged out from now on.
               editor.putBoolean("auto_login",false);
               editor.apply();
               TUIKit.unInit();    //反初始化IM SDK，将TUIKit中的变量置为未初始化状态
               onLogout();
           }

           @Override
           public void onSuccess() {
               SharedPreferences sharedPreferences = TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = sharedPreferences.edit();
               editor.putBoolean("auto_login",false);
               editor.apply();
               TUIKit.unInit();    //反初始化IM SDK，将TUIKit中的变量置为未初始化状态
               onLogout();
           }
       });
    }



    /**
     * Reads only the stored flag rather than asking the SDK, so it is true from a successful login
     * until logout runs.
     */
    public static boolean isLogin() {
        return TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getBoolean("auto_login",false);
    }

    /**
     * callBack may be null; the result is then only recorded in preferences.
     */
    public static void login(final String userId, final String userSig, final IUIKitCallBack callBack){
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The caller hears about the error before any logout event below is dispatched.
                if(callBack != null) {
                    callBack.onError(module,errCode,errMsg);
                }
                // For error codes 6208 and 70001 the listener additionally receives a logout
                // event.
                if(errCode == 6208){
                    onLogout();
                }

                if (errCode == 70001){
                    Log.d("imlogin","账号信息过期 请重新登录");
                    onLogout();
                }
            }

            @Override
            public void onSuccess(Object data) {
                SharedPreferences sharedPreferences = TUIKit.getAppContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Written only on success, so a failed login leaves the previously stored flag, ID
                // and signature untouched.
                editor.putBoolean("auto_login",true);
                editor.putString("im_user_id_eywuiqr",userId);
                editor.putString("im_user_sign_dafdsa",userSig);
                editor.apply();
                if(callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }
    public static void setEventListener(OnUserEventListener onUserEventListener) {
        slistener = onUserEventListener;
    }

    /**
     * Called from both login and logout paths; a no-op when no listener is registered.
     */
    public static void onLogout() {
        if (slistener != null) {
            slistener.onEventLogout();
        }
    }

    public static void onUserProfile(Context context,ChatInfo info){
        if (slistener != null) {
            slistener.onUserProfile(context,info);
        }
    }
    public static void onTransmitMsg(Context context,MessageInfo messageInfo){
        if (slistener != null) {
            slistener.onTransmitMsg(context,messageInfo);
        }
    }
    public static void onGroupInfo(Context context, GroupInfo groupInfo){
        if (slistener != null) {
            slistener.onGroupInfo(context,groupInfo);
        }
    }

    public static void onOffLinePushArrived(final IUIKitCallBack callBack) {

    }


    /**
     * Forwarded only when a listener is registered.
     */
    public static void onChatTopBack(Context context) {

        if (slistener != null) {
            slistener.onChatTopBack(context);
        }
    }

}
