package cn.priravex.permission;

import android.content.Intent;

/**
 * Callback interface; the caller decides how to start the given intent.
 */
public interface MiaoPermissionPageListener {
    /**
     * 处理跳转页面工作流
     * @param requestCode 请求码
     * @param intent 跳转页面Intent
     */
    void pageIntent(int requestCode, Intent intent);
}
