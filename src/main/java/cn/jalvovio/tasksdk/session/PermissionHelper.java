/*
 * Finds which permissions an activity lacks, asks for those under one request code, and routes the
 * result back to the callback kept in pending; the host activity must pass its
 * onRequestPermissionsResult here.
 */
package cn.jalvovio.tasksdk.session;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions of the task SDK's screens: one pending request at a time. */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Results with any other code are ignored, so the activity's own requests pass through.
     */
    private static final int REQUEST_CODE = 0x7A5;
    private static PermissionHelper instance;
    /**
     * Only one callback is held: a new request before the answer replaces the earlier one, which
     * then never hears back.
     */
    private PermissionCallback pending;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /** Calls onGranted at once when all are held, else asks the user. */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // Below API 23 nothing is checked, so missing stays empty and onGranted runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pending = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Cleared before the callback so that the callback can start a new request.
        pending = null;
        // An empty result, as when the dialog is cancelled, counts as denied; [GRANTED, DENIED]
        // also ends false and calls onDenied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
