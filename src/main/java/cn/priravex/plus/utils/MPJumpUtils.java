/*
 * Sends the user to the screen for a given data type: jumpDevice opens device-measurement screens
 * and jumpMaualInput opens manual-entry screens. The types "sport" and "sleep", and in
 * jumpMaualInput also "bp" and "bg", go through ModuleJumpUtil_New route strings. Any other type
 * falls back to a local Activity that receives the type as the "type" extra.
 */
package cn.priravex.plus.utils;

import android.content.Context;
import android.content.Intent;

import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.vp.commonInput.MPMaualInputActivity;
import cn.priravex.plus.vp.connectdevice.MPDeviceInputActivity;
import cn.priravex.plus.vp.selectdevice.MPSelectDeviceActivity;

public class MPJumpUtils {
    /**
     * For any type other than sport or sleep, the screen depends on bindCount: more than one bound
     * device, for example 2, opens MPSelectDeviceActivity, while 0 or 1 goes straight to
     * MPDeviceInputActivity.
     */
    public static void jumpDevice(Context context, String type, int bindCount) {
        if ("sport".equals(type)) {
            ModuleJumpUtil_New.toJump(context, "mjk://motion");
        } else if ("sleep".equals(type)) {
            ModuleJumpUtil_New.toJump(context, "cwi://sleep-home");
        } else {
            if (bindCount > 1) {
                Intent intent = new Intent(context, MPSelectDeviceActivity.class);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MPDeviceInputActivity.class);
                intent.putExtra("type", type);
                context.startActivity(intent);

            }
        }

    }

    public static void jumpMaualInput(Context context, String type) {
        // Opened for every type, though only the sport branch reads it: a missing "sportWay" key
        // yields an empty string, which is still passed on as the SportWayData extra.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getSharedPreferencesUtil(context, "miao_plus");

        if ("sport".equals(type)) {
            String data = sharedPreferencesUtil.read("sportWay", "");
            Intent intent = new Intent();
            intent.putExtra("SportWayData", data);
            ModuleJumpUtil_New.toJump(context, "mjk://motionManual", intent, false);
        } else if ("sleep".equals(type)) {
            ModuleJumpUtil_New.toJump(context, "sleepManual");
        } else if ("bp".equals(type)) {
            ModuleJumpUtil_New.toJump(context, "mjk://bloodPressureManual");
        } else if ("bg".equals(type)) {
            ModuleJumpUtil_New.toJump(context, "bloodSugerManual");
        } else {
            Intent intent = new Intent(context, MPMaualInputActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

}
