/*
 * Receives per-permission outcomes by code (granted, denied or rationale) as relayed by the
 * manager's request methods.
 */
package cn.garrotro.brisavan.sport.permissions;

/**
 * 自定义权限请求(监听)
 */
public interface MiaoPermissionRequestListener {

    public void permissionGranted(int permissionCode);

    public void permissionDenied(int permissionCode);

    public void permissionRationale(int permissionCode);
}
