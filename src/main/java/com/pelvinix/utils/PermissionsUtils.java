/*
 * Asks for runtime permissions and reports the outcome to one IPermissionsResult. chekPermissions
 * answers at once when nothing is missing. Otherwise it keeps the listener in pending and asks the
 * system. The activity must forward its onRequestPermissionsResult here so that the listener is
 * told and pending is cleared. Only one listener is held at a time.
 */
package com.pelvinix.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions of the standard task SDK: one pending request at a time. */
public class PermissionsUtils {

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    /**
     * Tags the request so that results of other requests passing through the activity are ignored.
     */
    private static final int REQUEST_CODE = 0x5D1;
    private static PermissionsUtils instance;
    private IPermissionsResult pending;

    public static synchronized PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    /** Passes at once when all are held, else asks the user. */
    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        // Below API 23, permissions are granted at install, so nothing is missing and the listener
        // passes at once; an empty permissions array passes too.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            result.passPermissons();
            return;
        }
        // A second request made before the first result arrives replaces this listener, and only
        // the second one is answered.
        pending = result;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The same check, for requests the page makes again after a refusal. */
    public void chekPermissions2(Activity activity, String[] permissions, IPermissionsResult result) {
        chekPermissions(activity, permissions, result);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Without a pending listener, a repeated or foreign result does nothing.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        IPermissionsResult result = pending;
        pending = null;
        // An empty result array, as when the request is interrupted, counts as refused. Otherwise
        // every entry must be granted, so [granted, denied] refuses.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }
}
