/*
 * Tells whether one permission is granted now; any result other than PERMISSION_GRANTED counts as
 * not granted.
 */
package cn.priravex.permission.joker.api.apply;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限是否已授予
 */
public class PermissionsChecker {

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
