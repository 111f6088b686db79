/*
 * Wraps the Permissions4M builder so callers can request runtime permissions with
 * MiaoPermissionBean objects and their own listener interfaces. Each request method copies the
 * beans' names and codes into the Wrapper. It registers adapters that forward the library's
 * callbacks to the caller, then calls request() last. When the library asks to open a settings
 * page and the caller gave no page listener, a MiaoPermissionDialog asks the user first, and
 * dealLocationJump picks the screen to open. The multi-permission path keeps its dialog in the
 * static miaoPermissionDialog field so that only one such dialog is shown at a time.
 */
package cn.priravex.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.priravex.permission.joker.api.Permissions4M;
import cn.priravex.permission.joker.api.wrapper.ListenerWrapper;
import cn.priravex.permission.joker.api.wrapper.Wrapper;

import java.util.ArrayList;

public class MiaoPermissionsManager {

    /**
     * Shared by every call of the multi-permission requestPermissions. It holds the dialog that is
     * currently offered, is cleared by either button, and is checked before a new dialog is built.
     * The single-permission requestPermission never reads or writes it.
     */
    protected static Dialog miaoPermissionDialog = null;

    /**
     * Only forwards to Permissions4M; this class never reads requestCode or grantResults itself.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permissions4M.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Fragment counterpart of the Activity overload above, again a plain forward.
     */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, int[] grantResults) {
        Permissions4M.onRequestPermissionsResult(fragment, requestCode, grantResults);
    }

    /**
     * 请求多权限
     *
     * @param activity                         activity
     * @param permissionBeans                  权限数组
     * @param miaoPermissionRequestListener    回调接口
     * @param miaoPermissionCustomRationaleListener 自定义提示接口
     */
    public static void requestPermissions(final Activity activity, final ArrayList<MiaoPermissionBean> permissionBeans,
                                          final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                          final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener) {
        // Passes jumpPage false, so the wrapper gets requestPage(null) and no settings-page dialog
        // is offered.
        requestPermissions(activity, permissionBeans, miaoPermissionRequestListener, miaoPermissionCustomRationaleListener, null, false);
    }

    public static void requestPermissions(final Activity activity, final ArrayList<MiaoPermissionBean> permissionBeans,
                                          final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                          final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener,
                                          final MiaoPermissionPageListener miaoPermissionPageListener) {
        // Passes jumpPage true, so a page listener is installed; if miaoPermissionPageListener is
        // null, the default dialog is used.
        requestPermissions(activity, permissionBeans, miaoPermissionRequestListener, miaoPermissionCustomRationaleListener, miaoPermissionPageListener, true);
    }

    public static void requestPermissions(final Activity activity, final ArrayList<MiaoPermissionBean> permissionBeans,
                                          final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                          final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener,
                                          final MiaoPermissionPageListener miaoPermissionPageListener, boolean jumpPage) {
        // Null or empty input returns silently, and no listener method is called in that case.
        if (activity == null || permissionBeans == null || permissionBeans.size() == 0 || miaoPermissionRequestListener == null)
            return;

        // Parallel arrays: index i of names and codes come from the same bean, e.g. beans
        // [CAMERA/1, LOCATION/2] give names [CAMERA, LOCATION] and codes [1, 2].
        String[] permissionNames = new String[permissionBeans.size()];
        int[] permissionCodes = new int[permissionBeans.size()];

        for (int i = 0; i < permissionBeans.size(); i++) {
            permissionNames[i] = permissionBeans.get(i).getPermissionName();
            permissionCodes[i] = permissionBeans.get(i).getPermissionCode();
            Log.e("aaa", "requestPermissions: " + permissionBeans.get(i).getPermissionName());
        }

        // All wrapper setters below run before wrapper.request() at the end, so the listeners are
        // in place before the request starts.
        Wrapper wrapper = Permissions4M.get(activity);
        wrapper.requestPermissions(permissionNames);
        wrapper.requestCodes(permissionCodes);

        // permission request listener
        wrapper.requestListener(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int requestCode) {
                miaoPermissionRequestListener.permissionGranted(requestCode);
            }

            @Override
            public void permissionDenied(int requestCode) {
                miaoPermissionRequestListener.permissionDenied(requestCode);
            }

            @Override
            public void permissionRationale(int requestCode) {
                miaoPermissionRequestListener.permissionRationale(requestCode);
            }
        });

        // custom rationale listener
        if (miaoPermissionCustomRationaleListener != null) {
            // The custom-rationale adapter is registered only when the caller supplied one.
            wrapper.requestCustomRationaleListener(new ListenerWrapper.PermissionCustomRationaleListener() {
                @Override
                public void permissionCustomRationale(int requestCode) {
                    miaoPermissionCustomRationaleListener.permissionCustomRationale(requestCode);
                }
            });
        }

        // permission page listener
        if (jumpPage) {
            wrapper.requestPageType(0);
            wrapper.requestPage(new ListenerWrapper.PermissionPageListener() {
                @Override
                public void pageIntent(int requestCode, Intent intent) {
                    // A caller-supplied page listener takes over completely: it receives the
                    // intent and no dialog is built.
                    if (miaoPermissionPageListener != null) {
                        miaoPermissionPageListener.pageIntent(requestCode, intent);
                    } else {
                        MiaoPermissionBean miaoPermissionBean = null;
                        // Finds the bean whose code matches requestCode; with duplicate codes the
                        // first one wins. If no code matches, no dialog is shown.
                        for (int i = 0; i < permissionBeans.size(); i++) {
                            if (permissionBeans.get(i).getPermissionCode() == requestCode) {
                                miaoPermissionBean = permissionBeans.get(i);
                                break;
                            }
                        }
                        if (miaoPermissionBean == null) return;

                        // If a dialog is already showing and its decor view is attached, this
                        // callback is dropped. So when two permissions both trigger the page
                        // callback, the user sees one dialog, not two stacked ones.
                        if (miaoPermissionDialog != null && miaoPermissionDialog.isShowing()
                                && miaoPermissionDialog.getWindow() != null
                                && ViewCompat.isAttachedToWindow(miaoPermissionDialog.getWindow().getDecorView())) {
                            return;
                        }
                        miaoPermissionDialog = new MiaoPermissionDialog.Builder(activity, miaoPermissionBean)
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Reads the bean back from the stored dialog while the
                                        // static field still refers to it; clearing the field
                                        // before this line would make the cast dereference null.
                                        dealLocationJump(((MiaoPermissionDialog) miaoPermissionDialog).getMiaoPermissionBean(), activity, intent);
                                        miaoPermissionDialog = null;
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Clearing the field lets the next page callback show a
                                        // fresh dialog.
                                        miaoPermissionDialog = null;
                                    }
                                }).create();
                        ((MiaoPermissionDialog) miaoPermissionDialog).setMiaoPermissionBean(miaoPermissionBean);
                        miaoPermissionDialog.show();
                    }
                }
            });
        } else {
            // Without jumpPage, the page listener is explicitly set to null.
            wrapper.requestPage(null);
        }

        // request
        wrapper.request();
    }

    /**
     * 重新请求
     *
     * @param activity                         activity
     * @param miaoPermissionBeans              权限
     */
    public static void requestOnRationale(final Activity activity, final MiaoPermissionBean miaoPermissionBeans) {
        // Only a null check; this call registers no listeners and no page handling of its own.
        if (activity == null || miaoPermissionBeans == null)
            return;

        // Single-bean form of the re-request: one name paired with one code.
        Permissions4M.get(activity).requestOnRationale()
                .requestPermissions(miaoPermissionBeans.getPermissionName())
                .requestCodes(miaoPermissionBeans.getPermissionCode())
                .request();
    }

    /**
     * 重新请求
     *
     * @param activity                         activity
     * @param miaoPermissionBeans              权限数组
     */
    public static void requestOnRationale(final Activity activity, final ArrayList<MiaoPermissionBean> miaoPermissionBeans) {
        // Unlike requestPermissions, an empty list is not rejected; it yields empty arrays that
        // are passed on as they are.
        if (activity == null || miaoPermissionBeans == null)
            return;

        String[] permissionNames = new String[miaoPermissionBeans.size()];
        int[] permissionCodes = new int[miaoPermissionBeans.size()];

        // Fills the same index-paired name and code arrays as requestPermissions.
        for (int i = 0; i < miaoPermissionBeans.size(); i++) {
            permissionNames[i] = miaoPermissionBeans.get(i).getPermissionName();
            permissionCodes[i] = miaoPermissionBeans.get(i).getPermissionCode();
        }

        Permissions4M.get(activity).requestOnRationale()
                .requestPermissions(permissionNames)
                .requestCodes(permissionCodes)
                .request();
    }

    /**
     * 根据单个Permission和listener请求 带有自定义dialog
     *
     * @param activity                         activity
     * @param miaoPermissionBean     权限
     * @param miaoPermissionRequestListener    回调接口
     * @param miaoPermissionCustomRationaleListener 自定义提示接口
     * @param miaoPermissionPageListener       自定义跳转执行 为null则使用默认弹窗
     */
    public static void requestPermission(final Activity activity, final MiaoPermissionBean miaoPermissionBean, final MiaoPermissionRequestListener miaoPermissionRequestListener, final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener, final MiaoPermissionPageListener miaoPermissionPageListener) {
        // The page listener is always installed here; there is no jumpPage switch as in the
        // multi-permission path.
        if (activity == null || miaoPermissionBean == null || miaoPermissionRequestListener == null)
            return;

        Wrapper wrapper = Permissions4M.get(activity);
        wrapper.requestPermissions(miaoPermissionBean.getPermissionName());
        wrapper.requestCodes(miaoPermissionBean.getPermissionCode());

        // permission request listener
        wrapper.requestListener(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int requestCode) {
                miaoPermissionRequestListener.permissionGranted(requestCode);
            }

            @Override
            public void permissionDenied(int requestCode) {
                miaoPermissionRequestListener.permissionDenied(requestCode);
            }

            @Override
            public void permissionRationale(int requestCode) {
                miaoPermissionRequestListener.permissionRationale(requestCode);
            }
        });

        // custom rationale listener
        if (miaoPermissionCustomRationaleListener != null) {
            wrapper.requestCustomRationaleListener(new ListenerWrapper.PermissionCustomRationaleListener() {
                @Override
                public void permissionCustomRationale(int requestCode) {
                    miaoPermissionCustomRationaleListener.permissionCustomRationale(requestCode);
                }
            });
        }

        // permission page listener
        wrapper.requestPageType(0);
        // The default branch builds and shows a new dialog on every callback and does not consult
        // miaoPermissionDialog.
        wrapper.requestPage(new ListenerWrapper.PermissionPageListener() {
            @Override
            public void pageIntent(int requestCode, Intent intent) {
                if (miaoPermissionPageListener != null) {
                    miaoPermissionPageListener.pageIntent(requestCode, intent);
                } else {
                    MiaoPermissionDialog.Builder builder = new MiaoPermissionDialog.Builder(activity, miaoPermissionBean)
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Uses the captured miaoPermissionBean directly, since there
                                    // is no shared dialog field to read it from.
                                    dealLocationJump(miaoPermissionBean, activity, intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });

        // request
        wrapper.request();
    }

    /**
     * Chooses the screen to open. For ACCESS_FINE_LOCATION that is already granted it opens the
     * system location settings; otherwise it starts the library-supplied intent. Example: a
     * fine-location bean with the permission granted goes to gotoSetGPS, while a CAMERA bean
     * always starts the intent.
     */
    private static void dealLocationJump(MiaoPermissionBean miaoPermissionBean, Activity activity, Intent intent) {
        if (miaoPermissionBean != null && miaoPermissionBean.getPermissionName().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Checked at click time, so a grant that happened after the dialog appeared is taken
            // into account.
            boolean flag = ContextCompat.checkSelfPermission(activity, miaoPermissionBean.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
            if (flag) {
                gotoSetGPS(activity);
            } else {
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the location-source settings screen. If that start throws anything, it retries with
     * the general settings screen; a failure of that second attempt is not caught.
     */
    private static void gotoSetGPS(Context ctx) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is set because ctx is typed as a plain Context, which may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Throwable e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            ctx.startActivity(intent);
        }
    }

}
