/*
 * Indeterminate progress dialog with a fixed message that a touch outside the window does not
 * dismiss.
 */
package cn.priravex.custom.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class MLoading extends ProgressDialog {

    public MLoading(Context context) {
        super(context);
        setMessage("加载中...");
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
