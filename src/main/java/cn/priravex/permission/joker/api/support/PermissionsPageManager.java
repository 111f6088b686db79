/*
 * Builds the intent that opens this app's details page in system settings, where a permission the
 * user refused for good can be turned back on.
 */
package cn.priravex.permission.joker.api.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 应用权限设置页的跳转
 */
public class PermissionsPageManager {

    /**
     * 权限被永久拒绝后引导用户去开启的页面
     */
    public static Intent getIntent(Context context) {
        return getSettingIntent(context);
    }

    /**
     * 本应用的系统设置详情页
     */
    public static Intent getSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI selects whose details page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
