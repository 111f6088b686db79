/*
 * Callback receiving a permission's code when the library requests a caller-supplied rationale.
 */
package cn.garrotro.brisavan.sport.permissions;

/**
 * 自定义权限用户自定义Rationale  回调的监听
 */
public interface MiaoPermissionCustomRationaleListener {

    public void permissionCustomRationale(int permissionCode);

}
