package cn.priravex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.priravex.dataswap.request.Action;
import cn.priravex.ui.WelcomeActivity;

/**
 * Upgrade prompt. A newer version than the installed one gets a dialog with its change log; "立即更新"
 * opens the download address. A forced update can't be dismissed; a dismissed one lets the splash
 * go on.
 */
public class UpdateManager {

    private static UpdateManager updateManager;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param isShowMsg when true, "已经是最新版" is shown if the given version is not newer
     */
    public void checkAppUpdate(final Context context, boolean isShowMsg, final Update update) {
        if (update == null || update.getVersionCode() <= installedVersionCode(context)) {
            if (isShowMsg) {
                Toast.makeText(context, "已经是最新版", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final boolean force = update.getGrade() == Action.FORCE_UPDATE;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (update.getVersionName() == null ? "" : update.getVersionName()))
                .setMessage(TextUtils.isEmpty(update.getUpdateLog()) ? "" : update.getUpdateLog())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The splash moves on first, so the download page opened next stays on top
                        // and the next screen is there on return.
                        if (!force && context instanceof WelcomeActivity) {
                            ((WelcomeActivity) context).redirectTo();
                        }
                        if (!TextUtils.isEmpty(update.getDownloadUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (context instanceof WelcomeActivity) {
                        ((WelcomeActivity) context).redirectTo();
                    }
                }
            });
        }
        builder.show();
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
