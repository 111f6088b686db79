/*
 * Static helpers used by the base activities. One is a click debouncer keyed by view id, and
 * another checks connectivity. The third fetches the user's profile, stores it, and opens the
 * profile-completion screen when required fields are missing. The debouncer keeps its last id and
 * time in static fields, so it remembers one click for the whole process.
 */
package cn.priravex.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.login.RegisterInfoActivityNext;

public class BaseUtils {

    /**
     * Only the most recent click is remembered, and a click on a different id replaces it.
     */
    private static long doubleClickId;
    private static long doubleClicktime;

    /**
     * 此方法用于处理快速双击事件
     *
     * @return 同一控件500毫秒内再次点击时返回true
     */
    public static boolean isDoubleClick(long id) {
        // Example: a first click on id 7 at 1000 ms stores (7, 1000) and returns false. A second
        // click at 1400 ms is 400 ms later and returns true without moving the stored time. A
        // third at 1600 ms is then measured from 1000, is 600 ms apart and returns false.
        if (doubleClickId == id && System.currentTimeMillis() - doubleClicktime <= 500) {
            return true;
        }
        doubleClicktime = System.currentTimeMillis();
        doubleClickId = id;
        return false;
    }

    /**
     * 检测网络
     *
     * @param context
     * @return 网络是否已连接
     */
    protected static boolean chackNetStatus(final Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, and a network that exists but is not
        // connected also counts as offline.
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }



    /**
     * 检测用户信息是否完整，信息不完整跳入填写个人信息页面
     * */
    public static void checkUserInfo(final Context context) {
        NetModel.getModel().getSelfInfo(new ProgressSuscriber<User>() {
            @Override
            public void onNext(User selfBean) {
                super.onNext(selfBean);
                // A null user leaves the stored login info untouched and opens nothing.
                if (selfBean == null) {
                    return;
                }
                UserManager.getInstance(context).saveLoginInfo(selfBean);
                //这里检测完善信息，如果用户信息不全，取得首次登录用户的真实姓名、性别、身高信息
                if (selfBean.getSex() == 3 || selfBean.getHeight() == 0 || selfBean.getWeight() == 0.0 || TextUtils.isEmpty(selfBean.getBirth()) || TextUtils.isEmpty(selfBean.getReal_name()) || selfBean.getProvince_id() == 0) {
                    Intent intent = new Intent(context, RegisterInfoActivityNext.class);
                    intent.putExtra("from", 1);
                    PostInfoBean info = new PostInfoBean();
                    info.setReal_name(selfBean.getReal_name());
                    info.setBirth(selfBean.getBirth());
                    info.setSex(selfBean.getSex());
                    info.setWeight(selfBean.getWeight());
                    info.setHeight(selfBean.getHeight());
                    intent.putExtra("data", info);
                    context.startActivity(intent);
                }
            }
        });
    }

}
