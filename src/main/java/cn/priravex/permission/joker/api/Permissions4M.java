/*
 * Entry point for runtime permission requests. get starts a Wrapper bound to an activity. The
 * screen's onRequestPermissionsResult must be forwarded here so the registry can route the
 * system's answer to the Wrapper that asked with that request code.
 */
package cn.priravex.permission.joker.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.priravex.permission.joker.api.wrapper.Permissions4MRegistry;
import cn.priravex.permission.joker.api.wrapper.Wrapper;

/**
 * 运行时权限申请入口：get(...) 配置一次申请，界面的 onRequestPermissionsResult 转发到这里
 */
public class Permissions4M {

    public static Wrapper get(Activity activity) {
        return new Wrapper(activity);
    }

    /**
     * The activity or fragment passed in is not used; only the request code and the results are.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permissions4MRegistry.dispatch(requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, int[] grantResults) {
        Permissions4MRegistry.dispatch(requestCode, grantResults);
    }
}
