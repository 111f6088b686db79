/*
 * A static front end over Permissions4M. It turns beans into parallel name and code arrays,
 * configures a Wrapper with adapter listeners, and calls request(). Callbacks identify a
 * permission only by its code, and the multi-permission path finds a bean again by matching that
 * code. When settings-page handling is on and no page listener is given, a MiaoPermissionDialog
 * offers to open the settings Intent. The multi-permission path keeps its dialog in a static field
 * so that only one shows at a time. For fine location that is already granted, the settings button
 * opens the system location settings instead.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.priravex.permission.joker.api.Permissions4M;
import cn.priravex.permission.joker.api.wrapper.ListenerWrapper;
import cn.priravex.permission.joker.api.wrapper.Wrapper;

import java.util.ArrayList;

/**
 * 权限管理
 */
public class MiaoPermissionsManager {

    /**
     * Assigned when the multi-permission path shows its dialog and cleared by either button. While
     * it is showing and attached, new page callbacks from that path are ignored. requestPermission
     * does not use this field.
     */
    protected static Dialog miaoPermissionDialog = null;

    /**
     * 在Activity的onRequestPermissionsResult中调用此方法
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permissions4M.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * 在Fragment的onRequestPermissionsResult中调用此方法
     */
    public static void onRequestPermissionsResult(Fragment activity, int requestCode, int[] grantResults) {
        // The platform Fragment overload passes the fragment's host Activity to the library,
        // whereas the androidx overload passes the fragment itself.
        Permissions4M.onRequestPermissionsResult(activity.getActivity(), requestCode, grantResults);
    }

    /**
     * 在Fragment的onRequestPermissionsResult中调用此方法
     */
    public static void onRequestPermissionsResult(androidx.fragment.app.Fragment activity, int requestCode, int[] grantResults) {
        Permissions4M.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Passes no page listener and disables page handling, so the library receives a null page
     * listener and the built-in dialog never appears.
     */
    public static void requestPermissions(final Activity activity,
                                          final ArrayList<MiaoPermissionBean> permissionBeans,
                                          final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                          final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener) {
        requestPermissions(activity, permissionBeans, miaoPermissionRequestListener, miaoPermissionCustomRationaleListener, (MiaoPermissionPageListener) null,false);
    }

    /**
     * Always enables page handling. With a null page listener, the built-in settings dialog is
     * shown.
     */
    public static void requestPermissions(final Activity activity,
                                          final ArrayList<MiaoPermissionBean> permissionBeans,
                                          final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                          final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener,
                                          final MiaoPermissionPageListener miaoPermissionPageListener) {
        requestPermissions(activity, permissionBeans, miaoPermissionRequestListener, miaoPermissionCustomRationaleListener, miaoPermissionPageListener,true);
    }

    /**
     * @param activity                           调用方
     * @param permissionBeans                    权限参数
     * @param miaoPermissionRequestListener      权限回调监听（包含允许，拒绝，自定义弹框）
     * @param miaoPermissionCustomRationaleListener 自定义权限Rationale
     * @param miaoPermissionPageListener            如果不设定（包含跳转页面），设定为框架自定义弹框
     * @param jumpPage                           是否处理跳转设置页面
     */
    public static void requestPermissions(final Activity activity,
                                          final ArrayList<MiaoPermissionBean> permissionBeans,
                                          final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                          final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener,
                                          final MiaoPermissionPageListener miaoPermissionPageListener,
                                          boolean jumpPage) {
        // Returns silently when the activity, the list or the request listener is missing, or when
        // the list is empty; no callback fires in that case. The custom rationale listener and the
        // page listener are optional.
        if (activity == null || permissionBeans == null || permissionBeans.size() == 0 || miaoPermissionRequestListener == null) {
            return;
        }
        // The two arrays are kept index-aligned. For example, [CAMERA(), RECORD_AUDIO()] gives
        // names [Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO] and codes [11, 16].
        String[] permissionNames = new String[permissionBeans.size()];
        int[] permissionCodes = new int[permissionBeans.size()];
        for (int i = 0; i < permissionBeans.size(); i++) {
            permissionNames[i] = permissionBeans.get(i).getPermissionName();
            permissionCodes[i] = permissionBeans.get(i).getPermissionCode();
            Log.e("aaa", "requestPermissions: "+permissionBeans.get(i).getPermissionName() );
        }

        Wrapper wrapper = Permissions4M.get(activity);
        wrapper.requestPermissions(permissionNames);
        wrapper.requestCodes(permissionCodes);
        // Each adapter relays the library's requestCode unchanged, so the caller receives a bean's
        // permissionCode, such as 11 for the camera.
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

        // When no custom rationale listener is given, none is registered on the wrapper.
        if (miaoPermissionCustomRationaleListener != null) {
            wrapper.requestCustomRationaleListener(new ListenerWrapper.PermissionCustomRationaleListener() {
                @Override
                public void permissionCustomRationale(int requestCode) {
                    miaoPermissionCustomRationaleListener.permissionCustomRationale(requestCode);
                }
            });
        }
        if (jumpPage) {
            //跳转权限的设置页面类型
            wrapper.requestPageType(0);
            wrapper.requestPage(new ListenerWrapper.PermissionPageListener() {
                @Override
                public void pageIntent(int requestCode, Intent intent) {
                    // A caller-supplied page listener gets the library's Intent as is, and no
                    // dialog is shown.
                    if(miaoPermissionPageListener!=null ){
                        miaoPermissionPageListener.pageIntent(requestCode,intent);
                    }else {
                        MiaoPermissionBean miaoPermissionBean=null;
                        // Takes the first bean whose code matches, so duplicate codes in the list
                        // always resolve to the earlier bean. An unmatched code ends the callback
                        // with nothing shown.
                        for(int j=0;j< permissionBeans.size();j++){
                            if(permissionBeans.get(j).getPermissionCode()==requestCode){
                                miaoPermissionBean=permissionBeans.get(j);
                                break;
                            }
                        }
                        // Besides the unknown-code case, the callback also stops when the shared
                        // dialog is still showing and its window is attached. For example, if page
                        // callbacks arrive for codes 11 and 16 while the dialog for 11 is up, 16
                        // is dropped.
                        if(miaoPermissionBean==null){
                            return;
                        }else if(miaoPermissionDialog !=null && miaoPermissionDialog.isShowing()
                                && miaoPermissionDialog.getWindow() != null
                                && ViewCompat.isAttachedToWindow(miaoPermissionDialog.getWindow().getDecorView())){
                            return;
                        }
                        // The positive handler reads the bean from the static field rather than
                        // the local variable, so it relies on the field still holding this dialog.
                        // That holds because no second dialog is created while this one shows. The
                        // field is cleared only after dealLocationJump, since that call reads it.
                        miaoPermissionDialog =new MiaoPermissionDialog.Builder(activity,miaoPermissionBean)
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dealLocationJump(((MiaoPermissionDialog)miaoPermissionDialog).getMiaoPermissionBean(),activity,intent);
                                        miaoPermissionDialog=null;
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        miaoPermissionDialog=null;
                                    }
                                })
                                .create();
                        ((MiaoPermissionDialog) miaoPermissionDialog).setMiaoPermissionBean(miaoPermissionBean);
                        miaoPermissionDialog.show();
                    }
                }
            });
        }else {
            wrapper.requestPage((ListenerWrapper.PermissionPageListener) null);
        }
        // Called only after all names, codes and listeners are set on the wrapper.
        wrapper.request();
    }


    /**
     * 在Rationale之后重新请求权限
     */
    public static void requestOnRationale(Activity activity,
                                          MiaoPermissionBean miaoPermissionBean) {
        // Re-requests one bean in the library's rationale mode and registers no listeners of its
        // own.
        if (activity == null || miaoPermissionBean == null) {
            return;
        }
        Permissions4M.get(activity)
                .requestOnRationale()
                .requestPermissions(miaoPermissionBean.getPermissionName())
                .requestCodes(miaoPermissionBean.getPermissionCode())
                .request();
    }

    /**
     * 在Rationale之后重新请求多个权限
     */
    public static void requestOnRationale(Activity activity,
                                          ArrayList<MiaoPermissionBean> permissionBeans) {
        // Unlike requestPermissions, an empty list is not rejected here; it produces empty arrays
        // that are still passed to request().
        if (activity == null || permissionBeans == null) {
            return;
        }
        String[] permissionNames=new String[permissionBeans.size()];
        int[] codes=new int[permissionBeans.size()];
        for(int i=0;i<permissionBeans.size();i++){
            permissionNames[i]=permissionBeans.get(i).getPermissionName();
            codes[i]=permissionBeans.get(i).getPermissionCode();
        }
        Permissions4M.get(activity)
                .requestOnRationale()
                .requestPermissions(permissionNames)
                .requestCodes(codes)
                .request();
    }




    /**
     * Handles a single bean. Settings-page handling is always on here, and there is no jumpPage
     * flag.
     */
    public static void requestPermission(final Activity activity,
                                         final MiaoPermissionBean permissionBean,
                                         final MiaoPermissionRequestListener miaoPermissionRequestListener,
                                         final MiaoPermissionCustomRationaleListener miaoPermissionCustomRationaleListener,
                                         final MiaoPermissionPageListener miaoPermissionPageListener) {
        // Returns silently when any required argument is null; the two remaining listeners are
        // optional.
        if (activity == null || permissionBean == null  || miaoPermissionRequestListener == null) {
            return;
        }

        Wrapper wrapper = Permissions4M.get(activity);
        wrapper.requestPermissions(permissionBean.getPermissionName());
        wrapper.requestCodes(permissionBean.getPermissionCode());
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
        if (miaoPermissionCustomRationaleListener != null) {
            wrapper.requestCustomRationaleListener(new ListenerWrapper.PermissionCustomRationaleListener() {
                @Override
                public void permissionCustomRationale(int requestCode) {
                    miaoPermissionCustomRationaleListener.permissionCustomRationale(requestCode);
                }
            });
        }
        wrapper.requestPageType(0);
        wrapper.requestPage(new ListenerWrapper.PermissionPageListener() {
            @Override
            public void pageIntent(int requestCode, Intent intent) {
                if(miaoPermissionPageListener!=null ){
                    miaoPermissionPageListener.pageIntent(requestCode,intent);
                }else {
                    // Uses the captured bean directly instead of looking it up by code. Because
                    // miaoPermissionDialog is not consulted, each page callback opens its own
                    // dialog.
                    new MiaoPermissionDialog.Builder(activity,permissionBean)
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dealLocationJump(permissionBean,activity,intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
        wrapper.request();
    }


    /**
     * Fine location gets special treatment. If that permission is already granted, the system
     * location settings open instead of the library's Intent. In every other case, including a
     * null bean, the library's Intent is started. Coarse location takes the general path.
     */
    private static void dealLocationJump(MiaoPermissionBean permissionBean, Activity activity, Intent intent) {
        if (permissionBean != null && permissionBean.getPermissionName().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(activity, permissionBean.getPermissionName()) == PackageManager.PERMISSION_GRANTED) {//已经有此权限
                gotoSetGPS(activity);
            }else {
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(intent);
        }
    }
    //GPS开关 去全局设置
    private static void gotoSetGPS(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the Intent start even from a non-Activity Context. If the
        // location settings screen cannot be started, the same Intent is retried with the general
        // settings action. That second start is not guarded, so a failure there propagates to the
        // caller.
        Intent intent =  new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }
}
