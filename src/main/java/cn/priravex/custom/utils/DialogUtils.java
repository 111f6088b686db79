/*
 * Builds Android Dialogs from a layout resource id and shows each one before returning it, so
 * callers get a dialog that is already on screen. The sized variants read the window's
 * LayoutParams, change them and write them back with setAttributes. They differ in size, dimming
 * and whether the back key or an outside tap dismisses the dialog.
 */
package cn.priravex.custom.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * 创建弹出框
     *
     * @param context
     * @param layID
     * @return
     */
    public static Dialog createPickerDialog(Context context, int layID) {
        Dialog pickerDialog = new Dialog(context);
        pickerDialog.setContentView(layID);
        pickerDialog.show();
        return pickerDialog;
    }

    public static Dialog createShoppingrDialog(Context context, int layID) {

        Dialog shoppingDialog = new Dialog(context);
        shoppingDialog.setContentView(layID);
        // Changes to params take effect only once they are written back with setAttributes below.
        WindowManager.LayoutParams params = shoppingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Centred on screen, with the content behind dimmed by half and the dialog fully opaque.
        params.dimAmount = 0.5f;
        params.alpha = 1f;// 透明0-1
        // A fixed 300 by 400 size, each passed through DensityUtil.dip2px before use.
        params.width = DensityUtil.dip2px(context, 300);
        params.height = DensityUtil.dip2px(context, 400);
        shoppingDialog.getWindow().setAttributes(params);
        // Not cancelable, so the back key does not dismiss it and the caller must dismiss it in
        // code.
        shoppingDialog.setCancelable(false);
        shoppingDialog.show();
        return shoppingDialog;
    }


    public static Dialog createShoppingrDialog2(Context context, int layID, int dWidth, int dHeight) {

        Dialog shoppingDialog = new Dialog(context);
        shoppingDialog.setContentView(layID);
        WindowManager.LayoutParams params = shoppingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.5f;
        params.alpha = 1f;// 透明0-1
        // Only the width is set and the height keeps the window's existing value. Both the back
        // key and an outside tap dismiss this dialog.
        params.width = DensityUtil.dip2px(context, dWidth);
        shoppingDialog.getWindow().setAttributes(params);
        shoppingDialog.setCancelable(true);
        shoppingDialog.setCanceledOnTouchOutside(true);
        shoppingDialog.show();
        return shoppingDialog;
    }

    public static Dialog createShoppingrDialog3(Context context, int layID, int dWidth, boolean isCancelable, boolean touchCancelbale) {

        Dialog shoppingDialog = new Dialog(context);
        shoppingDialog.setContentView(layID);
        WindowManager.LayoutParams params = shoppingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // dimAmount 0 leaves the content behind undimmed; cancel behaviour is set by the two
        // caller flags.
        params.dimAmount = 0f;
        params.alpha = 1f;// 透明0-1
        params.width = DensityUtil.dip2px(context, dWidth);
        shoppingDialog.getWindow().setAttributes(params);
        shoppingDialog.setCancelable(isCancelable);
        shoppingDialog.setCanceledOnTouchOutside(touchCancelbale);
        shoppingDialog.show();
        return shoppingDialog;
    }

    /**
     * 创建删除确认Dialog
     */
    public static Dialog createDeleteDialog(Context context, int layID) {
        // Same steps as createPickerDialog: a plain Dialog with the caller's layout, shown with
        // default window settings.
        Dialog pickerDialog = new Dialog(context);
        pickerDialog.setContentView(layID);
        pickerDialog.show();
        return pickerDialog;
    }

}
