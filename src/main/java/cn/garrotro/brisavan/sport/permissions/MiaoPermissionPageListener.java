/*
 * Callback receiving a permission code and the settings-page Intent that the manager forwards from
 * the library.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.content.Intent;

/**
 * 自定义权限页面 回调的监听
 */
public interface MiaoPermissionPageListener {

    public void pageIntent(int permissionCode, Intent intent);

}
