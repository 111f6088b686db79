/*
 * Groups the three callback interfaces a Wrapper reports to. Each callback gets the request code
 * paired with the permission concerned.
 */
package cn.priravex.permission.joker.api.wrapper;

import android.content.Intent;

/**
 * 权限申请的回调
 */
public class ListenerWrapper {

    public interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        /**
         * Called when the system's answer is a refusal, including when the results array is empty.
         */
        void permissionDenied(int requestCode);

        /** 之前被拒绝过，申请前回调 */
        void permissionRationale(int requestCode);
    }

    public interface PermissionCustomRationaleListener {
        /** 之前被拒绝过：由调用方自行说明后再调用 requestOnRationale 申请 */
        void permissionCustomRationale(int requestCode);
    }

    public interface PermissionPageListener {
        /** 权限被永久拒绝：intent 打开应用的权限设置页 */
        void pageIntent(int requestCode, Intent intent);
    }
}
