/*
 * Handles a tap on the sleep reminder notification by opening the sleep home route. If AppManager
 * reports the app as running, it jumps there directly. Otherwise it starts WelcomeActivity with
 * the route passed as "relationUrl".
 */
package cn.priravex.sleep.mvp.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.priravex.baseactivity.AppManager;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.ui.WelcomeActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppManager.getAppManager().isRunning()){
            // Uses the same route string that the cold-start branch passes to WelcomeActivity.
            ModuleJumpUtil_New.toJump(context,"cwi://sleep-home",null , true);
        }else {
            Intent intent2 = new Intent();
            intent2.putExtra("relationUrl", "cwi://sleep-home");
            intent2.setClass(context, WelcomeActivity.class);
            // A receiver's context is not an Activity, and starting an activity from it without
            // this flag throws an exception.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //刚刚创建的Activity加入到Task里面, 将这个Activity 作为新的Task开始，而不是加入到源Task
            context.startActivity(intent2);
        }

    }
}
