package cn.priravex.permission;

/**
 * Callback interface for handling a denied permission request on the caller's side.
 */
public interface MiaoPermissionCustomRationaleListener {
    /**
     * 处理自定义拒绝权限工作流
     * @param requestCode 请求码
     */
    void permissionCustomRationale(int requestCode);
}
