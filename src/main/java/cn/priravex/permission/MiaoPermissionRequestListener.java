/*
 * Callbacks for a permission request's outcome, keyed by its request code.
 */
package cn.priravex.permission;

public interface MiaoPermissionRequestListener {
    void permissionRationale(int requestCode);

    void permissionGranted(int requestCode);

    void permissionDenied(int requestCode);
}
