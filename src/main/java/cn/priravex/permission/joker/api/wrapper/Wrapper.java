/*
 * Runs one permission request sequence. Permissions and request codes are paired by position, and
 * requestNext handles each pair in turn: it reports permissions already granted at once and asks
 * the system for the first one still missing. The system's answer comes back through
 * Permissions4MRegistry into onResult. onResult reports granted or denied, offers the settings
 * page when the system won't ask again, then resumes requestNext. index is the cursor the two
 * methods share, so a Wrapper has at most one system request pending at a time.
 */
package cn.priravex.permission.joker.api.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import cn.priravex.permission.joker.api.apply.PermissionsChecker;
import cn.priravex.permission.joker.api.support.PermissionsPageManager;

/**
 * 一次权限申请：权限与请求码一一对应，逐个申请；已授予的直接回调，
 * 曾被拒绝的先回调说明，被永久拒绝的回调设置页
 */
public class Wrapper {
    private final Activity activity;
    private String[] permissions = new String[0];
    /**
     * Permissions or codes past the length of the shorter array are never handled.
     */
    private int[] requestCodes = new int[0];
    private ListenerWrapper.PermissionRequestListener requestListener;
    private ListenerWrapper.PermissionCustomRationaleListener customRationaleListener;
    private ListenerWrapper.PermissionPageListener pageListener;
    private int pageType;
    /**
     * Once set, the rationale step is skipped for every permission of this Wrapper, not just the
     * next one.
     */
    private boolean onRationale;
    /**
     * Position of the pair being handled. It moves past each pair that is reported, handed to the
     * custom rationale listener, or answered.
     */
    private int index;

    public Wrapper(Activity activity) {
        this.activity = activity;
    }

    public Wrapper requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Wrapper requestCodes(int... codes) {
        this.requestCodes = codes;
        return this;
    }

    public Wrapper requestListener(ListenerWrapper.PermissionRequestListener listener) {
        this.requestListener = listener;
        return this;
    }

    public Wrapper requestCustomRationaleListener(ListenerWrapper.PermissionCustomRationaleListener listener) {
        this.customRationaleListener = listener;
        return this;
    }

    public Wrapper requestPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public Wrapper requestPage(ListenerWrapper.PermissionPageListener listener) {
        this.pageListener = listener;
        return this;
    }

    /**
     * 说明过理由后的再次申请：不再回调说明
     */
    public Wrapper requestOnRationale() {
        this.onRationale = true;
        return this;
    }

    public void request() {
        // A repeated request starts again from the first pair.
        index = 0;
        requestNext();
    }

    private void requestNext() {
        while (index < permissions.length && index < requestCodes.length) {
            String permission = permissions[index];
            int code = requestCodes[index];
            // A granted permission is reported with its code and the loop goes on. With three
            // permissions already granted, the listener gets three calls and no system dialog
            // appears.
            if (PermissionsChecker.isPermissionGranted(activity, permission)) {
                index++;
                if (requestListener != null) {
                    requestListener.permissionGranted(code);
                }
                continue;
            }
            // shouldShowRequestPermissionRationale is true after an earlier refusal that the user
            // did not mark as final.
            if (!onRationale && shouldShowRationale(permission)) {
                if (customRationaleListener != null) {
                    // The pair is skipped and nothing is requested. The caller explains, then can
                    // call requestOnRationale and request, which starts again from the first pair.
                    index++;
                    customRationaleListener.permissionCustomRationale(code);
                    continue;
                }
                // Without a custom listener, the rationale callback is only a notice: the request
                // below goes out straight away.
                if (requestListener != null) {
                    requestListener.permissionRationale(code);
                }
            }
            // Registered before the request so the forwarded answer finds this Wrapper. index
            // stays on this pair until onResult.
            Permissions4MRegistry.put(code, this);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
            return;
        }
    }

    private boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 系统申请结果
     */
    void onResult(int requestCode, int[] grantResults) {
        // An answer whose code is not the one now pending is ignored, as is any answer after the
        // last pair.
        if (index >= permissions.length || requestCodes[index] != requestCode) {
            return;
        }
        String permission = permissions[index];
        index++;
        // An empty results array, which the system delivers when a request is interrupted, counts
        // as a refusal.
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            if (requestListener != null) {
                requestListener.permissionGranted(requestCode);
            }
        } else {
            if (requestListener != null) {
                requestListener.permissionDenied(requestCode);
            }
            // After a refusal, a false rationale answer means the system will not show its dialog
            // for this permission again, so the settings intent is offered.
            if (pageListener != null && !shouldShowRationale(permission)) {
                pageListener.pageIntent(requestCode, PermissionsPageManager.getIntent(activity));
            }
        }
        // Goes on to the next pair whatever the answer, so one refusal doesn't stop the remaining
        // requests.
        requestNext();
    }
}
